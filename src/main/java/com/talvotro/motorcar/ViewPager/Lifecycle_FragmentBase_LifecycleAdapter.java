/*
 * Forwards lifecycle events from a LifecycleOwner to one Lifecycle_FragmentBase instance.
 * callMethods acts only when logging is false. A non-null MethodCallsLogger can veto each call by
 * name, while a null logger lets every call through.
 */
package com.talvotro.motorcar.ViewPager;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

import unnamed.LifecycleProvider;

/**
 * Routes lifecycle events to Lifecycle_FragmentBase: each event to its on-method (the old init,
 * LibOn* and cleanup), with the owner when it is a LifecycleProvider. Other events are ignored.
 * Androidx does not use it: Lifecycle_FragmentBase is a LifecycleEventObserver.
 */
public class Lifecycle_FragmentBase_LifecycleAdapter
        implements GeneratedAdapter {
    /**
     * Receives every forwarded call; it is set once in the constructor.
     */
    final Lifecycle_FragmentBase target;

    Lifecycle_FragmentBase_LifecycleAdapter(Lifecycle_FragmentBase paramLifecycle_MainActivity) {
        this.target = paramLifecycle_MainActivity;
    }

    @Override
    public void callMethods(LifecycleOwner source, Lifecycle.Event event, boolean logging, MethodCallsLogger logger) {
        // Computed once so that each branch can skip approveCall when no logger is given, instead
        // of dereferencing null.
        boolean hasLogger = logger != null;
        // A source that is not a LifecycleProvider becomes null, so the target's on-methods must
        // accept a null owner; for example, a plain LifecycleOwner gives onCreate(null).
        LifecycleProvider owner = source instanceof LifecycleProvider ? (LifecycleProvider) source : null;
        // When logging is true, no target method is called on this pass.
        if (!logging) {
            if (event == Lifecycle.Event.ON_CREATE) {
                // The logger decides using the name "init" and the value 1; if it returns false,
                // onCreate is skipped for this event.
                if ((!hasLogger)
                        || (logger.approveCall("init", 1))) {
                    this.target.onCreate(owner);
                }
            } else if (event == Lifecycle.Event.ON_START) {
                if ((!hasLogger)
                        || (logger.approveCall("LibOnStart", 1))) {
                    this.target.onStart(owner);
                }
            } else if (event == Lifecycle.Event.ON_STOP) {
                if ((!hasLogger)
                        || (logger.approveCall("LibOnStop", 1))) {
                    this.target.onStop(owner);
                }
            } else if (event == Lifecycle.Event.ON_RESUME) {
                if ((!hasLogger)
                        || (logger.approveCall("LibOnResume", 1))) {
                    this.target.onResume(owner);
                }
            } else if (event == Lifecycle.Event.ON_PAUSE) {
                if ((!hasLogger)
                        || (logger.approveCall("LibOnPause", 1))) {
                    this.target.onPause(owner);
                }
            } else if (event == Lifecycle.Event.ON_DESTROY) {
                if ((!hasLogger)
                        || (logger.approveCall("cleanup", 1))) {
                    this.target.onDestroy(owner);
                }
            }
        }
    }
}
