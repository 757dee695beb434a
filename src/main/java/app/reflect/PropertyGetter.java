/*
 * Joins a Kotlin property getter with the one-argument Function1 shape.
 */
package app.reflect;

import kotlin.jvm.functions.Function1;

public interface PropertyGetter extends kotlin.reflect.KProperty.Getter, Function1 {
}
