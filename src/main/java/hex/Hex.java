/*
 * Decodes a hex string into bytes through a shared MultiTypeHolder decoder. Any failure, including
 * the NullPointerException from a null input, is rethrown as HexDecodeException with the original
 * attached.
 */
package hex;

import app.appbar.MultiTypeHolder;

public abstract class Hex {
    public static final MultiTypeHolder decoder = new MultiTypeHolder(3);

    /**
     * 解码16进制字符串
     *
     * @param hex 字符串
     * @return 字节数组
     */
    public static byte[] decode(String hex) {
        try {
            return decoder.hexToBytes(hex.length(), hex);
        } catch (Exception e) {
            HexDecodeException ex = new HexDecodeException("exception decoding Hex string: " + e.getMessage());
            ex.cause = e;
            throw ex;
        }
    }
}
