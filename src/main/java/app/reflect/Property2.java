/*
 * Extends the Callable2 contract with lateinit and const flags for properties.
 */
package app.reflect;

public interface Property2 extends Callable2 {

    @Override
    Object call(Object... args);

    boolean isLateinit();

    boolean isConst();
}
