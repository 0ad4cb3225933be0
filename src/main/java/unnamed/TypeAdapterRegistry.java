/*
 * Registry of serializers keyed by class, split into built-in defaults and user-registered custom
 * adapters. Each put into one map removes the key from the other, so a class is held in at most
 * one of them. Shared serializer instances are static and reused by every registry.
 */
package unnamed;

import java.util.Date;
import java.util.HashMap;

public final class TypeAdapterRegistry implements TypeAdapterFactory2
{

    public static final MapEntryEncoder NULL_SERIALIZER = new MapEntryEncoder(0);
    public static final ValueSerializer STRING_SERIALIZER = new ValueSerializer(0);
    public static final ValueSerializer BOOLEAN_SERIALIZER = new ValueSerializer(1);
    public static final DateSerializer DATE_SERIALIZER = new DateSerializer();

    public final HashMap customAdapters = new HashMap();
    public final HashMap defaultAdapters = new HashMap();
    public final MapEntryEncoder nullSerializer;
    public boolean nullsAllowed = false;

    /**
     * String, Boolean and Date start with default serializers; registering a custom adapter for
     * any of them replaces it.
     */
    public TypeAdapterRegistry()
    {
        this.defaultAdapters.put(String.class, STRING_SERIALIZER);
        this.customAdapters.remove(String.class);
        defaultAdapters.put(Boolean.class, BOOLEAN_SERIALIZER);
        customAdapters.remove(Boolean.class);
        defaultAdapters.put(Date.class, DATE_SERIALIZER);
        customAdapters.remove(Date.class);
        this.nullSerializer = NULL_SERIALIZER;
    }

    public final TypeAdapterFactory2 registerTypeAdapter(final Class class1, final TypeAdapter2 typeAdapter2)
    {
        this.customAdapters.put(class1, typeAdapter2);
        this.defaultAdapters.remove(class1);
        // Returns this so registrations can be chained.
        return this;
    }
}
