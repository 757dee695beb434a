/*
 * Property that can also be invoked as a no-argument Function0.
 */
package app.reflect;

import kotlin.jvm.functions.Function0;

public interface NullaryProperty extends Property2, Function0 {

    @Override
    Object call(Object... args);

}
