/*
 * An immutable record of one component's registration, with every field set once by the
 * constructor. The sets are stored as given, not copied, so later changes their owner makes to
 * them show here.
 */
package unnamed;

import java.util.Set;
import java.util.function.Supplier;

/**
 * One component a library registers: its optional name, the interfaces it provides, the
 * components it depends on, when it is made (instantiation), its type, the factory that makes
 * it and the events it publishes.
 */
public final class ComponentInfo {
    public final String name;
    public final Set providedInterfaces;
    public final Set dependencies;
    public final int instantiation;
    public final int type;
    /**
     * Called to make the instance; nothing here calls it.
     */
    public final Supplier<Object> factory;
    public final Set publishedEvents;

    public ComponentInfo(String name, Set providedInterfaces, Set dependencies, int instantiation, int type,
            Supplier<Object> factory, Set publishedEvents) {
        this.name = name;
        this.providedInterfaces = providedInterfaces;
        this.dependencies = dependencies;
        this.instantiation = instantiation;
        this.type = type;
        this.factory = factory;
        this.publishedEvents = publishedEvents;
    }
}
