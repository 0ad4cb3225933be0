/*
 * Annotation kept at runtime that carries a string value and a boolean flag,
 * allowUnsafeNonAsciiValues, which defaults to false.
 */
package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface AsciiValueCheck {
    
    String value();
    
    boolean allowUnsafeNonAsciiValues() default false;
    
}
