package unnamed;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

public final class LoaderRegistry {
    public static final ResourcePath DEFAULT_ENTRY =
            new ResourcePath(Object.class, Object.class, Object.class, Collections.singletonList(
                    new DecodeStep(Object.class, Object.class, Object.class, Collections.EMPTY_LIST,
                            new IndexedFactory(8), null)),
                    null);

    public final KeyedMap cache =
            new KeyedMap(0);
    public final AtomicReference lastValue =
            new AtomicReference<>();

    /**
     * A null path is stored as the shared DEFAULT_ENTRY. The map is locked so concurrent
     * registrations do not interleave.
     */
    public final void register(Class class_, Class class2, Class class3, ResourcePath path) {
        KeyedMap map = this.cache;
        synchronized (map) {
            map.put(new ClassTripleKey(class_, class2, class3),
                    path == null ? DEFAULT_ENTRY : path);
            return;
        }
    }
}
