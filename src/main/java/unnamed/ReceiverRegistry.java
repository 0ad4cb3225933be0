/*
 * Subclasses register under a name in RECEIVERS so that release can reach every one of them at
 * shutdown; HashMap is not thread-safe, so every access holds LOCK.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Holders of resources that are let go when the device shuts down (ShutdownReceiver calls
 * release on each registered one).
 */
public abstract class ReceiverRegistry {
    public static final Object LOCK = new Object();
    /** The registered holders by name; guarded by LOCK. */
    public static final Map<String, ReceiverRegistry> RECEIVERS = new HashMap<>();

    public abstract void release();
}
