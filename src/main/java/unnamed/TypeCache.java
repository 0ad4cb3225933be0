/*
 * Builds readable names of fields, methods and constructors for error messages. It also adds a
 * pointer to a troubleshooting guide when the module system refused an access.
 */
package unnamed;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Text for error messages about reflected members.
 */
public final class TypeCache {
    private TypeCache() {
    }

    /** For example "com.example.Point#Point(int, int)". */
    public static String describeConstructor(Constructor<?> constructor) {
        StringBuilder sb = new StringBuilder(constructor.getDeclaringClass().getName())
                .append('#').append(constructor.getDeclaringClass().getSimpleName());
        appendParameters(sb, constructor.getParameterTypes());
        return sb.toString();
    }

    /** "field 'Class#name'", "method 'Class#name(params)'" or "constructor 'Class#Class(params)'". */
    public static String describe(AccessibleObject object, boolean uppercaseFirstLetter) {
        String description;
        if (object instanceof Field) {
            Field field = (Field) object;
            description = "field '" + field.getDeclaringClass().getName() + "#" + field.getName() + "'";
        } else if (object instanceof Method) {
            Method method = (Method) object;
            StringBuilder sb = new StringBuilder(method.getDeclaringClass().getName()).append('#').append(method.getName());
            appendParameters(sb, method.getParameterTypes());
            description = "method '" + sb + "'";
        } else if (object instanceof Constructor) {
            description = "constructor '" + describeConstructor((Constructor<?>) object) + "'";
        } else {
            // Any other member type is shown by its toString, after the placeholder.
            description = "<unknown AccessibleObject> " + object;
        }
        // Only the first letter changes: "method 'A#b()'" becomes "Method 'A#b()'". The
        // placeholder starts with '<' and stays as it is.
        if (uppercaseFirstLetter && Character.isLowerCase(description.charAt(0))) {
            description = Character.toUpperCase(description.charAt(0)) + description.substring(1);
        }
        return description;
    }

    /** A pointer to the troubleshooting guide when the module system refused the access. */
    public static String troubleshootingSuffix(Exception e) {
        // The class name must match exactly, so a subclass, like any other exception, gets the
        // empty suffix.
        if (e.getClass().getName().equals("java.lang.reflect.InaccessibleObjectException")) {
            return "\nSee https://github.com/google/gson/blob/main/Troubleshooting.md#reflection-inaccessible";
        }
        return "";
    }

    private static void appendParameters(StringBuilder sb, Class<?>[] parameters) {
        sb.append('(');
        for (int i = 0; i < parameters.length; i++) {
            if (i > 0) {
                sb.append(", ");
            }
            // Only simple names are written, so classes of the same name from different packages
            // read alike.
            sb.append(parameters[i].getSimpleName());
        }
        sb.append(')');
    }
}
