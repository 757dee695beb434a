/*
 * Adds function-only flags (external, infix, inline, operator) to Callable2, and makes the member
 * a Kotlin Function.
 */
package app.reflect;

public interface FunctionMember extends Callable2, kotlin.Function {

    @Override
    Object call(Object... args);

    boolean isExternal();

    boolean isInfix();

    boolean isInline();

    boolean isOperator();

    @Override
    boolean isSuspend();

}
