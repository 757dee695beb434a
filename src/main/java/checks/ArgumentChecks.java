package checks;

import com.google.common.base.Preconditions;

/**
 * Argument checks that throw IllegalArgumentException, handed on to Guava's Preconditions.
 */
public final class ArgumentChecks {

    private ArgumentChecks() {
    }

    /**
     * Fails with the message when expression is false.
     */
    public static void checkArgument(boolean expression, Object message) {
        Preconditions.checkArgument(expression, message);
    }

    /**
     * Fails when expression is false, with the %s in template replaced by value.
     */
    public static void checkArgument(String template, long value, boolean expression) {
        Preconditions.checkArgument(expression, template, value);
    }
}
