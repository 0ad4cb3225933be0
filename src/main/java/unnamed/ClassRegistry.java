/*
 * dispatch looks up the argument's exact runtime class in the shared static registry and returns
 * if it is absent; otherwise it calls DiagnosticLog.a(). Subclasses of a registered class are not
 * matched.
 */
package unnamed;

import java.util.HashMap;

public abstract class ClassRegistry {
    public static final HashMap registry = new HashMap();

    public static void dispatch(Object obj) {
        final Class<?> cls = obj.getClass();
        final HashMap registry = ClassRegistry.registry;
        if (!registry.containsKey(cls)) {
            return;
        }
        registry.get(cls).getClass();
        DiagnosticLog.a();
    }
}
