/*
 * Base for converter factories: subclasses must build a converter for a type and its annotations,
 * while getResponseConverter returns null unless overridden.
 */
package unnamed;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

public abstract class ConverterFactory
{
    public ValueConverter getResponseConverter(final Type type) {
        return null;
    }
    
    public abstract ValueConverter createConverter(final Type type, final Annotation[] annotations, final ConverterRegistry registry);
}
