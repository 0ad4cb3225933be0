/*
 * Converts Java enum constants to and from JSON strings. The constructor reflects over the enum's
 * declared fields and keeps only the constants. It fills three maps: read names (including
 * alternates) to constant, toString() text to constant, and constant to written name. read tries
 * the name map and then the toString map; write emits the constant's name.
 */
package unnamed;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashMap;

public final class EnumTypeAdapter extends TypeAdapter {
    public static final EnumTypeAdapterFactory FACTORY = new EnumTypeAdapterFactory();
    /**
     * Holds each constant's written name and every Aliases alternate; used by read first.
     */
    public final HashMap nameToConstant = new HashMap();
    /**
     * Keyed by toString(); used by read only when the name lookup misses.
     */
    public final HashMap stringToConstant = new HashMap();
    /**
     * Holds exactly one written name per constant; used by write.
     */
    public final HashMap constantToName = new HashMap();

    public EnumTypeAdapter(Class type) {
        try {
            Field fields[] = type.getDeclaredFields();
            int j = 0;
            int k = fields.length;
            // keep only the enum constants, compacted at the front of the array
            for (int i = 0; i < k; i++) {
                Field field = fields[i];
                if (field.isEnumConstant())
                    fields[j++] = field;
            }

            fields = (Field[]) Arrays.copyOf(fields, j);
            // Makes field.get work whatever the declared access of the constants.
            AccessibleObject.setAccessible(fields, true);
            k = fields.length;
            j = 0;
            while (j < k) {
                Field field = fields[j];
                // Enum constants are static fields, so the receiver is null.
                Enum constant = (Enum) field.get(null);
                String name = constant.name();
                String toString = constant.toString();
                Aliases aliases = (Aliases) field.getAnnotation(Aliases.class);
                if (aliases != null) {
                    // The Aliases value replaces name() for both reading and writing, while the
                    // alternates are accepted only on read. On a key clash between constants, the
                    // later put wins.
                    name = aliases.value();
                    String[] aliasList = aliases.alternate();
                    int i = aliasList.length;
                    for (int alias = 0; alias < i; alias++)
                        nameToConstant.put(aliasList[alias], constant);
                }
                nameToConstant.put(name, constant);
                stringToConstant.put(toString, constant);
                constantToName.put(constant, name);
                j++;
            }
        } catch (IllegalAccessException e) {
            // Any IllegalAccessException goes to Logger3.rethrow; throw null ends the constructor
            // abruptly if that call ever returns.
            Logger3.rethrow(e);
            throw null;
        }
    }

    @Override
    public final Object read(JsonReader jsonreader) {
        // 9 is the null token
        if (jsonreader.peek() == 9) {
            jsonreader.nextNull();
            return null;
        }
        String value = jsonreader.nextString();
        // Example: constant RED with @Aliases("red") and toString() "Red". The input "red" hits
        // nameToConstant, "Red" falls through to stringToConstant, and an unknown string yields
        // null.
        Enum constant = (Enum) nameToConstant.get(value);
        Object obj = constant;
        if (constant == null)
            obj = (Enum) stringToConstant.get(value);
        return obj;
    }

    @Override
    public final void write(JsonWriter jsonwriter, Object obj) {
        obj = (Enum) obj;
        String s;
        // A null constant passes null to value instead of looking it up.
        if (obj == null)
            s = null;
        else
            s = (String) constantToName.get(obj);
        jsonwriter.value(s);
    }
}
