/*
 * Builds a debug string by reflection over the class's declared fields, skipping static fields
 * and, when asked, fields that hold null.
 */
package unnamed;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/** Writes an object as "ClassName{field=value, ...}" from its own non-static fields. */
public final class ObjectPrinter {
    public static final ObjectPrinter DEFAULT = new ObjectPrinter();

    /** skipNulls leaves out fields whose value is null. */
    public String print(boolean skipNulls, Object object) {
        StringBuilder out = new StringBuilder(object.getClass().getSimpleName()).append('{');
        String separator = "";
        // Only fields declared on the object's own class are read, so inherited fields are left
        // out; the order is whatever getDeclaredFields returns.
        for (Field field : object.getClass().getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            field.setAccessible(true);
            Object value;
            try {
                value = field.get(object);
            } catch (IllegalAccessException e) {
                continue;
            }
            if (value == null && skipNulls) {
                continue;
            }
            out.append(separator).append(field.getName()).append('=').append(value);
            // The separator becomes ", " only after the first printed field, so skipped fields
            // leave no stray comma.
            separator = ", ";
        }
        return out.append('}').toString();
    }
}
