package bits;

/**
 * Bit permutation primitives on 64-bit words.
 */
public final class BitPermutations {

    private BitPermutations() {
    }

    /**
     * Swaps each bit selected by mask with the bit shift places above it, e.g. deltaSwap(0b01, 0b01, 1)
     * gives 0b10.
     */
    public static long deltaSwap(long value, long mask, int shift) {
        final long t = (value ^ (value >>> shift)) & mask;
        return value ^ t ^ (t << shift);
    }
}
