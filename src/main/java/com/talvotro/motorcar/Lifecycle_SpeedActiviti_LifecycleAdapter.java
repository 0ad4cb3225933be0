/*
 * Forwards lifecycle events to a Lifecycle_SpeedActiviti instance. ON_CREATE calls init,
 * ON_DESTROY calls cleanup, and ON_START, ON_STOP, ON_RESUME and ON_PAUSE call the matching Lib
 * methods. It implements the lifecycle library's GeneratedAdapter contract, so the library hands
 * each event to callMethods.
 */
package com.talvotro.motorcar;

import android.arch.lifecycle.GeneratedAdapter;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MethodCallsLogger;

public class Lifecycle_SpeedActiviti_LifecycleAdapter implements GeneratedAdapter {

    final Lifecycle_SpeedActiviti mReceiver;

    Lifecycle_SpeedActiviti_LifecycleAdapter(Lifecycle_SpeedActiviti mReceiver)
    {
        this.mReceiver = mReceiver;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // Calls flagged as onAny are ignored, because no receiver method here is bound to every
        // event.
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_CREATE) {
            // When a logger is given, each method runs only if approveCall accepts its name with
            // call type 1. With no logger, every matching method runs.
            if (!hasLogger || logger.approveCall("init", 1)) {
                mReceiver.init();
            }
        } else if (event == Lifecycle.Event.ON_START) {
            if (!hasLogger || logger.approveCall("LibOnStart", 1)) {
                mReceiver.LibOnStart();
            }
        } else if (event == Lifecycle.Event.ON_STOP) {
            if (!hasLogger || logger.approveCall("LibOnStop", 1)) {
                mReceiver.LibOnStop();
            }
        } else if (event == Lifecycle.Event.ON_RESUME) {
            if (!hasLogger || logger.approveCall("LibOnResume", 1)) {
                mReceiver.LibOnResume();
            }
        } else if (event == Lifecycle.Event.ON_PAUSE) {
            if (!hasLogger || logger.approveCall("LibOnPause", 1)) {
                mReceiver.LibOnPause();
            }
        } else if (event == Lifecycle.Event.ON_DESTROY) {
            if (!hasLogger || logger.approveCall("cleanup", 1)) {
                mReceiver.cleanup();
            }
        }
    }
}
