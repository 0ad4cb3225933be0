/*
 * Wraps osmdroid's configuration as a lazily made singleton. getInstance builds it on first use
 * from Configuration.getInstance() and copies the debug flag and both cache sizes once. resolve
 * instead asks the provider anew on each call.
 */
package unnamed;

import android.content.Context;

import org.osmdroid.config.Configuration;
import org.osmdroid.config.IConfigurationProvider;

import java.io.File;

/**
 * The map code's settings, read from osmdroid's configuration (org.osmdroid.config.Configuration)
 * the first time they are asked for.
 */
public final class AppConfig {
    private static AppConfig instance;

    private final IConfigurationProvider source;
    /** Logs what the map's tile code does. */
    public boolean debug;
    /** Bytes the tile cache on disk may take before it is cut back. */
    public long threshold;
    /** Bytes the tile cache is cut back to once it passed threshold. */
    public long trimCacheSize;

    private AppConfig(IConfigurationProvider source) {
        this.source = source;
        this.debug = source.isDebugMode();
        this.threshold = source.getTileFileSystemCacheMaxBytes();
        this.trimCacheSize = source.getTileFileSystemCacheTrimBytes();
    }

    /**
     * synchronized, so two threads asking at once still make one instance. Changes made in
     * Configuration after that first call do not reach debug, threshold or trimCacheSize.
     */
    public static synchronized AppConfig getInstance() {
        if (instance == null) {
            instance = new AppConfig(Configuration.getInstance());
        }
        return instance;
    }

    /** The folder the map tiles are cached in; context may be null. */
    public File resolve(Context context) {
        return source.getOsmdroidTileCache(context);
    }
}
