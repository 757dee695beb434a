package bus.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * One tag of a {@link Subscribe} method.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface Tag {
    String value();
}
