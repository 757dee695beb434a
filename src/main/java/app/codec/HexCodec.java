/*
 * Converts raw bytes to and from ASCII hex text, with both sides held as byte arrays. The static
 * block fills two lookup tables once, before either method runs. decodeTable maps a byte holding a
 * hex digit of either case to its value 0–15, and every other index to -1. encodeTable maps 0–15
 * to uppercase digit bytes. decodeHex reads through the first table and encodeHex through the
 * second.
 */
package app.codec;

public abstract class HexCodec {
    public static final byte[] decodeTable;
    public static final byte[] encodeTable;

    static {
        decodeTable = new byte[255];
        encodeTable = new byte[16];

        // ASCII hex digit -> value, -1 for any other byte
        int i;
        for (i = 0; i < 255; ++i) {
            decodeTable[i] = -1;
        }

        for (i = 57; i >= 48; --i) {
            decodeTable[i] = (byte) (i - 48);
        }

        for (i = 70; i >= 65; --i) {
            decodeTable[i] = (byte) (i - 55);
        }

        for (i = 102; i >= 97; --i) {
            decodeTable[i] = (byte) (i - 87);
        }

        for (i = 0; i < 10; ++i) {
            encodeTable[i] = (byte) (i + 48);
        }

        for (i = 10; i <= 15; ++i) {
            encodeTable[i] = (byte) (i + 55);
        }
    }

    public static byte[] decodeHex(byte[] hex) {
        // Null input, odd-length input and any non-hex byte all yield null. An empty array yields
        // an empty result.
        if (hex != null && hex.length % 2 == 0) {
            byte[] result = new byte[hex.length / 2];

            for (int i = 0; i < result.length; ++i) {
                // Negative bytes are never hex digits and would be invalid indexes, so they become
                // -1 before any lookup.
                byte dig0 = hex[i * 2] < 0 ? -1 : decodeTable[hex[i * 2]];
                if (dig0 == -1) return null;
                byte dig1 = hex[i * 2 + 1] < 0 ? -1 : decodeTable[hex[i * 2 + 1]];
                if (dig1 == -1) return null;
                // The first digit fills the high nibble: '4','f' gives 4<<4 | 15 = 0x4F.
                result[i] = (byte) (dig0 << 4 | dig1);
            }
            return result;
        } else {
            return null;
        }
    }

    public static byte[] encodeHex(byte[] data) {
        byte[] result = new byte[data.length * 2];

        for (int i = 0; i < data.length; ++i) {
            byte byte0 = data[i];
            int i2 = i * 2;
            // Masking with 15 after the shift drops sign extension. Byte -1 gives -1>>4 = -1, then
            // &15 = 15, so 0xFF encodes as 'F','F'. A null array throws NullPointerException at
            // data.length.
            result[i2] = encodeTable[byte0 >> 4 & 15];
            result[i2 + 1] = encodeTable[byte0 & 15];
        }

        return result;
    }
}
