/*
 * Implements a function registered as require that takes one argument, turns it into an id string
 * and returns the API implementation for that id. Implementations come from factories in the
 * registry and are created on first use. Results that are eq3 are cached in moduleCache, so later
 * calls with the same id return the same object.
 */
package unnamed;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

public final class RequireFunction extends eq3 {
  public final HashMap moduleCache = new HashMap();
  public final x30 registry;

  public RequireFunction(x30 registry) {
    super("require");
    this.registry = registry;
  }

  @Override
  public final qq3 a(k93 context, List args) {
    gx0.o("require", 1, args);
    qq3 apiId = (qq3) args.get(0);
    String id = ((ad3) context.n).L(context, apiId).f();

    HashMap cache = this.moduleCache;
    qq3 impl = (qq3) cache.get(id);
    if (impl == null && !cache.containsKey(id)) {
      HashMap factories = this.registry.a;
      if (factories.containsKey(id)) {
        Callable factory = (Callable) factories.get(id);

        qq3 created;
        try {
          created = (qq3) factory.call();
        } catch (Exception e) {
          // A throwing factory is reported through Assertions.fail and the call returns null.
          // Nothing is cached, so the next call with this id tries the factory again.
          Assertions.fail(IntentFactory.build("Failed to create API implementation: ", id));
          return null;
        }

        impl = created;
      } else {
        // An id with no registered factory resolves to qq3.c instead of failing.
        impl = qq3.c;
      }

      // Only function implementations are cached
      if (impl instanceof eq3) {
        cache.put(id, (eq3) impl);
      }
    }

    return impl;
  }
}
