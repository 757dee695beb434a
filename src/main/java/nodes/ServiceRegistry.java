package nodes;

/**
 * The first part of MultiTypeHolder kind 17, made when the holder is.
 */
public class ServiceRegistry {
}
