package nodes;

/**
 * The second part of MultiTypeHolder kind 17, made when the holder is.
 */
public class ServiceBuilder {
}
