/*
 * Annotated-element type that Callable2.getReturnType hands back as a return type.
 */
package app.reflect;

public interface TypedMember extends kotlin.reflect.KAnnotatedElement {
}
