package parser;

/**
 * Input read by a parser, which can tell where reading has got to (parse errors name it).
 */
public interface InputReader {

    /** The current position, as a reader of an error message should see it. */
    String positionDescription();
}
