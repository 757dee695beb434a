package util.intarray;

import java.util.Arrays;

/**
 * Digit values by ASCII code: '0'-'9' give 0-9, letters of either case give 10-35, anything else -1.
 */
public final class AsciiDigits {

    public static final byte[] digits = new byte[128];

    static {
        Arrays.fill(digits, (byte) -1);
        for (int i = 0; i < 10; i++) {
            digits['0' + i] = (byte) i;
        }
        for (int i = 0; i < 26; i++) {
            digits['a' + i] = (byte) (10 + i);
            digits['A' + i] = (byte) (10 + i);
        }
    }

    private AsciiDigits() {
    }
}
