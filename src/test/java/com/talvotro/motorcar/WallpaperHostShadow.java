/*
 * Replaces WallpaperManager in tests so that asking for the wallpaper info always reports no live
 * wallpaper.
 */
package com.talvotro.motorcar;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's wallpaper service for tests: no live wallpaper is set. Robolectric 4.18.1's own
 * WallpaperManager shadow needs a class of SDK 36 and fails to load on SDK 35.
 */
@Implements(WallpaperManager.class)
public class WallpaperHostShadow {
    @Implementation
    protected WallpaperInfo getWallpaperInfo() {
        // null is the framework's answer when no live wallpaper is set, so callers take that path.
        return null;
    }
}
