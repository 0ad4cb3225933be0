/*
 * Builds, once at class load, a dispatcher tied to the Android main looper. It wraps a one-entry
 * DispatcherFactory list in sequences and takes the first candidate. If that candidate exists and
 * the main looper is available, it wraps a handler for that looper in a HandlerDispatcher.
 * Otherwise it logs a warning and leaves mainDispatcher null.
 */
package unnamed;

import android.os.Looper;

import java.util.Arrays;
import java.util.Iterator;
import java.util.ServiceConfigurationError;

public abstract class MainDispatcherLoader {
    public static final HandlerDispatcher mainDispatcher;

    static {
        String obj;
        int i = CoroutineSettings.value;
        HandlerDispatcher dispatcher = null;
        try {
            obj = System.getProperty("kotlinx.coroutines.fast.service.loader");
        } catch (SecurityException unused) {
            obj = null;
        }
        if (obj != null) {
            Boolean.parseBoolean(obj);
        }
        Iterator factories;
        try {
            factories = Arrays.asList(new DispatcherFactory[]{new DispatcherFactory()}).iterator();
        } catch (Throwable e) {
            // A failure while building the factory list surfaces as a ServiceConfigurationError,
            // which fails class initialization.
            throw new ServiceConfigurationError(e.getMessage(), e);
        }
        factories.getClass();
        IteratorSequence sequence = new IteratorSequence(2, factories);
        Iterator candidates = ((Iterable) IteratorLists.toList(new WrappedSequence(sequence))).iterator();

        Object main = null;
        if (candidates.hasNext()) {
            main = candidates.next();
            // Further candidates are only touched; the first one is used
            if (candidates.hasNext()) {
                ((DispatcherFactory) main).getClass();
                do {
                    ((DispatcherFactory) candidates.next()).getClass();
                } while (candidates.hasNext());
            }
        }

        if ((DispatcherFactory) main != null) {
            Looper mainLooper = Looper.getMainLooper();

            if (mainLooper != null) {
                dispatcher = new HandlerDispatcher(Handlers.forLooper(mainLooper), false);
            } else {
                Logger3.warn("The main looper is not available");
            }
        } else {
            Logger3.warn("Module with the Main dispatcher is missing. Add dependency providing the Main dispatcher, e.g. 'kotlinx-coroutines-android' and ensure it has the same version as 'kotlinx-coroutines-core'");
        }
        // This stays null when no factory or no main looper was found, so readers of
        // mainDispatcher must allow for null.
        mainDispatcher = dispatcher;
    }
}
