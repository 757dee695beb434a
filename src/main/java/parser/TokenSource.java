package parser;

/**
 * A source of tokens; MultiTypeHolder kind 12 pairs one with a buffer.
 */
public interface TokenSource {
}
