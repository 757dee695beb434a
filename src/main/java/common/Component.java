package common;

/**
 * What a MultiTypeHolder of kind 13 may carry as its second part.
 */
public interface Component {
}
