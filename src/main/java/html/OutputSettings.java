package html;

import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.StandardCharsets;

/**
 * How HTML is written out: its charset, and the encoder of the thread writing it.
 */
public class OutputSettings {
    public Charset charset = StandardCharsets.UTF_8;
    public final ThreadLocal<CharsetEncoder> encoderHolder = new ThreadLocal<>();
}
