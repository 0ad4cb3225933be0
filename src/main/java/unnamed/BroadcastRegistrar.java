/*
 * Gives LocalBroadcaster a second type name with three static factories. Each call builds a new
 * wrapper around the given context; get and forContext only forward to getInstance.
 */
package unnamed;

import android.content.Context;

/**
 * The in-process broadcast bus under the name some screens and services use; it is the same bus
 * as LocalBroadcaster (one LocalBroadcastManager per application).
 */
public class BroadcastRegistrar extends LocalBroadcaster {

    public BroadcastRegistrar(Context context) {
        super(context);
    }

    public static BroadcastRegistrar getInstance(Context context) {
        return new BroadcastRegistrar(context);
    }

    public static BroadcastRegistrar get(Context context) {
        return getInstance(context);
    }

    public static BroadcastRegistrar forContext(Context context) {
        return getInstance(context);
    }
}
