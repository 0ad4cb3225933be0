/*
 * Lazily finds and caches the adapter that reads and writes typeToken, passing over the factories
 * up to the serializer factory, unless reads or writes are switched off. On first use, read and
 * write run the same resolution. They choose the factory to skip past, then walk context.factories
 * to the first later factory whose create returns non-null. The result is stored in the volatile
 * delegate, which both directions share. If the skip-past factory is absent from the list, the
 * full context.getAdapter lookup is used instead.
 */
package unnamed;

import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

public final class DelegatingAdapter extends TypeAdapter {
    /**
     * Null until the first read or write resolves it. There is no lock, so two threads may both
     * resolve it; the later store wins, and later calls use whichever adapter is stored.
     */
    public volatile TypeAdapter delegate;
    public final Excluder serializer;
    /**
     * When true, read never resolves a delegate: it calls the reader's b0 and returns null.
     */
    public final boolean skipReads;
    public final boolean skipWrites;
    public final Extras context;
    public final TypeToken typeToken;

    public DelegatingAdapter(Excluder serializer, boolean skipReads, boolean skipWrites, Extras context, TypeToken typeToken) {
        this.serializer = serializer;
        this.skipReads = skipReads;
        this.skipWrites = skipWrites;
        this.context = context;
        this.typeToken = typeToken;
    }

    @Override
    public final Object read(JsonReader reader) {
        if (this.skipReads) {
            reader.b0();
            return null;
        }
        TypeAdapter delegate = this.delegate;
        if (delegate == null) {
            Extras context = this.context;
            // Starts as the serializer factory and may be swapped for the annotation factory
            // below. Every factory up to and including skipPast in context.factories is passed
            // over.
            Object skipPast = this.serializer;
            TypeToken type = this.typeToken;
            AnnotationAdapterFactory annotationFactory = context.annotationAdapterFactory;
            ConcurrentHashMap factoryCache = annotationFactory.factoryCache;
            // A factory created from the type's annotation is skipped as the annotation factory itself
            if (skipPast != AnnotationAdapterFactory.PLACEHOLDER) {
                Class rawType = type.rawType;
                // A factory already cached for this raw type is reused rather than built again.
                TypeAdapterFactory cached = (TypeAdapterFactory) factoryCache.get(rawType);
                if (cached != null) {
                    if (cached == skipPast) {
                        skipPast = annotationFactory;
                    }
                } else {
                    // Only an annotation whose value is a TypeAdapterFactory class yields a
                    // factory here. With no annotation, or with another kind of class, skipPast
                    // stays the serializer.
                    AdapterAnnotation annotation = (AdapterAnnotation) rawType.getAnnotation(AdapterAnnotation.class);
                    if (annotation != null) {
                        Class<TypeAdapterFactory> factoryType = TypeAdapterFactory.class;
                        Class adapterClass = annotation.value();
                        if (factoryType.isAssignableFrom(adapterClass)) {
                            TypeAdapterFactory created = (TypeAdapterFactory) annotationFactory.constructors.getConstructor(new TypeToken<>(adapterClass), true).construct();
                            // putIfAbsent keeps the first factory cached for the raw type. If
                            // another thread stored one in the meantime, that instance, not the
                            // newly built one, is compared with skipPast.
                            TypeAdapterFactory previous = (TypeAdapterFactory) factoryCache.putIfAbsent(rawType, created);
                            if ((previous != null ? previous : created) == skipPast) {
                                skipPast = annotationFactory;
                            }
                        }
                    }
                }
            } else {
                skipPast = annotationFactory;
            }
            // Use the first factory after the skipped one that can handle the type
            Iterator iterator = context.factories.iterator();
            // Example: factories are [A, S, B, C], skipPast is S, and B.create returns null. A and
            // S are passed over, B is tried, and C's adapter becomes the delegate.
            boolean skipPastFound = false;
            while (true) {
                if (iterator.hasNext()) {
                    TypeAdapterFactory factory = (TypeAdapterFactory) iterator.next();
                    if (!skipPastFound) {
                        if (factory == skipPast) {
                            skipPastFound = true;
                        }
                        continue;
                    }
                    delegate = factory.create(context, type);
                    if (delegate == null) {
                        continue;
                    }
                } else {
                    // skipPast was found, but no later factory handled the type. Errors.fail is
                    // called with the type and read returns null, leaving delegate unset so the
                    // next call tries again.
                    if (skipPastFound) {
                        Errors.fail(type, "GSON cannot serialize or deserialize ");
                        return null;
                    }
                    // skipPast never appeared in the list, so the full lookup for the type is
                    // used.
                    delegate = context.getAdapter(type);
                }
                this.delegate = delegate;
                break;
            }
        }
        return delegate.read(reader);
    }

    @Override
    public final void write(JsonWriter writer, Object value) {
        if (this.skipWrites) {
            writer.I();
            return;
        }
        TypeAdapter delegate = this.delegate;
        // Same resolution as in read. Whichever direction runs first fills the shared delegate for
        // the other.
        if (delegate == null) {
            Extras context = this.context;
            Object skipPast = this.serializer;
            TypeToken type = this.typeToken;
            AnnotationAdapterFactory annotationFactory = context.annotationAdapterFactory;
            ConcurrentHashMap factoryCache = annotationFactory.factoryCache;
            // A factory created from the type's annotation is skipped as the annotation factory itself
            if (skipPast != AnnotationAdapterFactory.PLACEHOLDER) {
                Class rawType = type.rawType;
                TypeAdapterFactory cached = (TypeAdapterFactory) factoryCache.get(rawType);
                if (cached != null) {
                    if (cached == skipPast) {
                        skipPast = annotationFactory;
                    }
                } else {
                    AdapterAnnotation annotation = (AdapterAnnotation) rawType.getAnnotation(AdapterAnnotation.class);
                    if (annotation != null) {
                        Class<TypeAdapterFactory> factoryType = TypeAdapterFactory.class;
                        Class adapterClass = annotation.value();
                        if (factoryType.isAssignableFrom(adapterClass)) {
                            TypeAdapterFactory created = (TypeAdapterFactory) annotationFactory.constructors.getConstructor(new TypeToken<>(adapterClass), true).construct();
                            TypeAdapterFactory previous = (TypeAdapterFactory) factoryCache.putIfAbsent(rawType, created);
                            if ((previous != null ? previous : created) == skipPast) {
                                skipPast = annotationFactory;
                            }
                        }
                    }
                }
            } else {
                skipPast = annotationFactory;
            }
            // Use the first factory after the skipped one that can handle the type
            Iterator iterator = context.factories.iterator();
            boolean skipPastFound = false;
            while (true) {
                if (iterator.hasNext()) {
                    TypeAdapterFactory factory = (TypeAdapterFactory) iterator.next();
                    if (!skipPastFound) {
                        if (factory == skipPast) {
                            skipPastFound = true;
                        }
                        continue;
                    }
                    delegate = factory.create(context, type);
                    if (delegate == null) {
                        continue;
                    }
                } else {
                    // As in read, a failed lookup leaves delegate null; here the value is simply
                    // not written.
                    if (skipPastFound) {
                        Errors.fail(type, "GSON cannot serialize or deserialize ");
                        return;
                    }
                    delegate = context.getAdapter(type);
                }
                this.delegate = delegate;
                break;
            }
        }
        delegate.write(writer, value);
    }
}
