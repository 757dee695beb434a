/*
 * Readable property that additionally exposes a setter for changing its value.
 */
package app.reflect;

public interface MutableProperty extends GetterProperty, BaseProperty {

    @Override
    Object call(Object... args);

    PropertySetter getSetter();

}
