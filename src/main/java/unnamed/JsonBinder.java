/*
 * Walks a parsed JSON value and the target type together, recursing into lists, arrays and objects
 * and creating each object by reflection. The target type alone picks the branch: list, String,
 * number, boolean, array, or an object filled field by field.
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads parsed JSON (org.json values) into plain classes the way the API bodies are declared:
 * public fields named as the JSON keys, of type String, the number types, boolean, arrays,
 * List&lt;X&gt; or another such class. Keys without a field are skipped; missing keys leave the
 * field's default.
 */
public final class JsonBinder {
    private JsonBinder() {
    }

    public static Object bind(Object json, Type type) throws JSONException, ReflectiveOperationException {
        // Both Java null and JSONObject.NULL give null, and a primitive field then keeps its
        // default.
        if (json == null || json == JSONObject.NULL) return null;
        if (type instanceof ParameterizedType) {
            ParameterizedType parameterized = (ParameterizedType) type;
            // Only List is read through its type argument; any other generic type drops its
            // arguments and is bound as its raw class.
            if (parameterized.getRawType() == List.class) {
                JSONArray array = (JSONArray) json;
                List<Object> list = new ArrayList<>(array.length());
                for (int i = 0; i < array.length(); i++) {
                    list.add(bind(array.get(i), parameterized.getActualTypeArguments()[0]));
                }
                return list;
            }
            type = parameterized.getRawType();
        }
        Class<?> cls = (Class<?>) type;
        // toString turns any JSON value into text, so the number 5 gives "5" and an object gives
        // its JSON text.
        if (cls == String.class) return json.toString();
        if (cls == double.class || cls == Double.class) return ((Number) json).doubleValue();
        if (cls == float.class || cls == Float.class) return ((Number) json).floatValue();
        if (cls == long.class || cls == Long.class) return ((Number) json).longValue();
        // Numbers are converted by narrowing, so 3.7 bound to an int gives 3.
        if (cls == int.class || cls == Integer.class) return ((Number) json).intValue();
        // The JSON value is returned as it is, so it must already be a Boolean.
        if (cls == boolean.class || cls == Boolean.class) return json;
        if (cls.isArray()) {
            JSONArray array = (JSONArray) json;
            Object result = Array.newInstance(cls.getComponentType(), array.length());
            for (int i = 0; i < array.length(); i++) {
                Array.set(result, i, bind(array.get(i), cls.getComponentType()));
            }
            return result;
        }
        JSONObject object = (JSONObject) json;
        // The class needs a no-argument constructor that can be called from here.
        Object result = cls.getDeclaredConstructor().newInstance();
        for (Field field : cls.getFields()) {
            if (Modifier.isStatic(field.getModifiers()) || !object.has(field.getName())) continue;
            Object value = bind(object.get(field.getName()), field.getGenericType());
            // A null for a primitive field is skipped, because setting it would throw; reference
            // fields take the null.
            if (value != null || !field.getType().isPrimitive()) field.set(result, value);
        }
        return result;
    }
}
