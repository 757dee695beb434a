/*
 * Property2 refinement that restates call as varargs returning Object.
 */
package app.reflect;

public interface BaseProperty extends Property2 {

    @Override
    Object call(Object... args);

}
