package unnamed;

/**
 * The Android platform as a PlatformEntry.
 */
public final class AndroidPlatformEntry implements PlatformEntry {
}
