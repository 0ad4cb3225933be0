// Stand-in for Play Core (com.google.android.play:app-update), which no registry serves here.
package com.google.android.play.core.install;

/** Told each change of an in-app update's download and install. */
public interface InstallStateUpdatedListener {
    void onStateUpdate(InstallState state);
}
