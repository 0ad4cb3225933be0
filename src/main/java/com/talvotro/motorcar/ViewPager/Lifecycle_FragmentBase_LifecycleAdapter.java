package com.talvotro.motorcar.ViewPager;

import android.arch.lifecycle.GeneratedAdapter;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MethodCallsLogger;

/**
 * Routes lifecycle events to Lifecycle_FragmentBase: ON_CREATE to init,
 * ON_START/ON_STOP/ON_RESUME/ON_PAUSE to the LibOn methods, and ON_DESTROY to cleanup. Other
 * events are ignored.
 */
public class Lifecycle_FragmentBase_LifecycleAdapter
        implements GeneratedAdapter {
    final Lifecycle_FragmentBase target;

    Lifecycle_FragmentBase_LifecycleAdapter(Lifecycle_FragmentBase paramLifecycle_MainActivity) {
        this.target = paramLifecycle_MainActivity;
    }

    @Override
    public void callMethods(LifecycleOwner source, Lifecycle.Event event, boolean logging, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // When logging is true, no target method is called.
        if (!logging) {
            if (event == Lifecycle.Event.ON_CREATE) {
                // Without a logger the method always runs. With one, it runs only if approveCall
                // accepts that method name.
                if ((!hasLogger)
                        || (logger.approveCall("init", 1))) {
                    this.target.init();
                }
            } else if (event == Lifecycle.Event.ON_START) {
                if ((!hasLogger)
                        || (logger.approveCall("LibOnStart", 1))) {
                    this.target.LibOnStart();
                }
            } else if (event == Lifecycle.Event.ON_STOP) {
                if ((!hasLogger)
                        || (logger.approveCall("LibOnStop", 1))) {
                    this.target.LibOnStop();
                }
            } else if (event == Lifecycle.Event.ON_RESUME) {
                if ((!hasLogger)
                        || (logger.approveCall("LibOnResume", 1))) {
                    this.target.LibOnResume();
                }
            } else if (event == Lifecycle.Event.ON_PAUSE) {
                if ((!hasLogger)
                        || (logger.approveCall("LibOnPause", 1))) {
                    this.target.LibOnPause();
                }
            } else if (event == Lifecycle.Event.ON_DESTROY) {
                if ((!hasLogger)
                        || (logger.approveCall("cleanup", 1))) {
                    this.target.cleanup();
                }
            }
        }
    }
}
