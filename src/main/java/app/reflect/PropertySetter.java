/*
 * Joins a Kotlin mutable-property setter with the two-argument Function2 shape.
 */
package app.reflect;

import kotlin.jvm.functions.Function2;

public interface PropertySetter extends kotlin.reflect.KMutableProperty.Setter, Function2 {
}
