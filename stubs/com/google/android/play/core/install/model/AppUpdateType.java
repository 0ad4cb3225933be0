// Stand-in for Play Core (com.google.android.play:app-update), which no registry serves here.
package com.google.android.play.core.install.model;

/** How an update is installed: in the background (FLEXIBLE) or full-screen (IMMEDIATE). */
public final class AppUpdateType {
    public static final int FLEXIBLE = 0;
    public static final int IMMEDIATE = 1;

    private AppUpdateType() {
    }
}
