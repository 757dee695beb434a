/*
 * Kotlin-reflection-style description of a callable member. It can be invoked by position or by a
 * named-argument map, and reports its parameters, return type, type parameters, visibility and
 * modifier flags.
 */
package app.reflect;

import java.util.List;
import java.util.Map;

public interface Callable2 extends kotlin.reflect.KAnnotatedElement {
    Object call(Object... args);

    Object callBy(Map args);

    List getParameters();

    TypedMember getReturnType();

    List getTypeParameters();

    Visibility getVisibility();

    boolean isAbstract();

    boolean isFinal();

    boolean isOpen();

    boolean isSuspend();

}
