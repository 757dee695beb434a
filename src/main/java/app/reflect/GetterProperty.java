/*
 * Property read through one receiver: exposes its getter, plus its value and delegate for a given
 * receiver.
 */
package app.reflect;

import kotlin.jvm.functions.Function1;

public interface GetterProperty extends Property2, Function1 {

    @Override
    Object call(Object... args);

    PropertyGetter getGetter();

    Object get(Object receiver);

    Object getDelegate(Object receiver);
}
