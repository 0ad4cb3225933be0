/*
 * Loads one map tile as a Drawable, with the constructor's mode deciding which provider type
 * tileSource is cast to. Mode 0 scales a tile from a lower zoom, mode 1 downloads from an online
 * source and records each URL's outcome, mode 2 scans archives, and mode 3 and above fetch through
 * the provider's initializer. loadTile returns null when no tile can be produced, and modes 3 and
 * up rethrow low-memory failures as TileException. onTileLoaded handles mode 1 itself and passes
 * every other mode to the base class.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;

import java.util.Iterator;
import java.util.concurrent.Semaphore;

public final class TileLoader extends TileLoaderBase {

    /**
     * Must match the concrete type of tileSource, or the casts in loadTile and onTileLoaded throw
     * ClassCastException.
     */
    public final int mode;
    public final TileProvider tileSource;

    public TileLoader(TileProvider tileProvider, int i) {
        super(2, tileProvider);
        this.mode = i;
        this.tileSource = tileProvider;
    }

    /**
     * Returns null when the provider's tile reference is empty, and also after the archive scan.
     * Any throwable raised inside is logged and swallowed.
     */
    private final Drawable checkArchive(long mapTileIndex) {
        ArchiveTileProvider archiveTileProvider = (ArchiveTileProvider) this.tileSource;
        MapTile mapTile = (MapTile) archiveTileProvider.tileRef.get();
        if (mapTile == null) {
            return null;
        }
        try {
            AppConfig instance = AppConfig.getInstance();
            if (instance.debug) {
                Log.d("OsmDroid", "Archives - Tile doesn't exist: ".concat(TileIndexUtil.tileToString(mapTileIndex)));
            }
            synchronized (archiveTileProvider) {
                Iterator it = archiveTileProvider.archives.iterator();
                while (it.hasNext()) {
                    Object next = it.next();
                    // No archive type is ever instantiated, so any non-null entry fails the cast
                    if (next != null) {
                        throw new ClassCastException();
                    }
                }
            }
            return null;
        } catch (Throwable th) {
            Log.e("OsmDroid", "Error loading tile", th);
            return null;
        }
    }

    @Override
    public final Drawable loadTile(long mapTileIndex) throws TileException {
        Drawable drawable = null;
        switch (this.mode) {
            case 0: {
                ApproximateTileProvider approximateTileProvider = (ApproximateTileProvider) this.tileSource;
                Bitmap approximateTile = null;
                // Zoom is the top six bits of the index (index >> 58), and each pass moves up one
                // level. For a zoom-5 tile at x=10, y=7, i=1 asks for zoom-4 tile (5,3) and i=2
                // for zoom-3 tile (2,1), with zoom 0 as the last level.
                search:
                for (int i = 1; ((int) (mapTileIndex >> 58)) - i >= 0; i++) {
                    int zoomLevel = ((int) (mapTileIndex >> 58)) - i;
                    Iterator it = approximateTileProvider.providers.iterator();
                    while (it.hasNext()) {
                        TileProvider tileProvider = (TileProvider) it.next();
                        if (i > 0) {
                            // Providers are tried in list order, and those whose zoom range
                            // excludes this level are skipped. An exception from one provider is
                            // ignored so the next one can be tried.
                            if (zoomLevel >= tileProvider.getMinZoom() && zoomLevel <= tileProvider.getMaxZoom()) {
                                try {
                                    Drawable tile = tileProvider.createSource().getTile(TileIndexUtil.tileIndex(zoomLevel, TileIndexUtil.tileX(mapTileIndex) >> i, TileIndexUtil.tileY(mapTileIndex) >> i));
                                    if (tile instanceof BitmapDrawable) {
                                        // The parent bitmap is reduced to the requested tile using
                                        // the level difference i. A null result keeps searching,
                                        // and the first non-null result leaves both loops.
                                        approximateTile = ApproximateTileProvider.approximateTile((BitmapDrawable) tile, mapTileIndex, i);
                                        if (approximateTile != null) {
                                            break search;
                                        }
                                    }
                                } catch (Exception unused) {
                                }
                            }
                        }
                    }
                }
                if (approximateTile != null) {
                    drawable = new BitmapDrawable(approximateTile);
                    int[] states = LoadResult.states;
                    // Marks the drawable as an approximated tile
                    drawable.setState(new int[]{-3});
                }
                return drawable;
            }
            case 1: {
                DownloaderTileProvider downloaderTileProvider = (DownloaderTileProvider) this.tileSource;
                // A null source returns null without touching the registry.
                OnlineTileSource onlineTileSource = (OnlineTileSource) downloaderTileProvider.sourceRef.get();
                if (onlineTileSource != null) {
                    NetworkAvailabliltyCheck networkAvailabliltyCheck = downloaderTileProvider.networkCheck;
                    // A configured check that reports no network skips the download; with no check
                    // configured, the download is attempted.
                    if (networkAvailabliltyCheck != null && !networkAvailabliltyCheck.isAvailable()) {
                        if (AppConfig.getInstance().debug) {
                            Log.d("OsmDroid", "Skipping Online Tile Download Provider due to NetworkAvailabliltyCheck.");
                        }
                    } else {
                        String buildUrl = onlineTileSource.buildUrl(mapTileIndex);
                        if (!TextUtils.isEmpty(buildUrl)) {
                            ModuleRegistry moduleRegistry = downloaderTileProvider.registry;
                            CacheEntry cacheEntry;
                            synchronized (moduleRegistry.entries) {
                                cacheEntry = (CacheEntry) moduleRegistry.entries.get(buildUrl);
                            }
                            // An entry whose expiry (milliseconds derived from nanoTime) is still
                            // in the future suppresses the download and returns null. For example,
                            // expiry 5000 at time 4200 skips, while at time 5000 it tries again.
                            if (cacheEntry == null || System.nanoTime() / 1000000 >= cacheEntry.expiry) {
                                // The source is read again in case it was cleared after the first
                                // check. If it was, drawable stays null and the URL is recorded as
                                // failed below.
                                OnlineTileSource onlineTileSource2 = (OnlineTileSource) downloaderTileProvider.sourceRef.get();
                                if (onlineTileSource2 != null) {
                                    boolean acquired = true;
                                    try {
                                        // When present, the source's semaphore limits concurrent
                                        // downloads. An interrupted acquire skips the download,
                                        // leaves drawable null and leads to markFailed.
                                        Semaphore semaphore = onlineTileSource2.semaphore;
                                        if (semaphore != null) {
                                            semaphore.acquire();
                                        }
                                    } catch (InterruptedException unused2) {
                                        acquired = false;
                                    }
                                    if (acquired) {
                                        try {
                                            AppUtils appUtils = downloaderTileProvider.appUtils;
                                            DownloadOptions downloadOptions = downloaderTileProvider.options;
                                            appUtils.getClass();
                                            drawable = AppUtils.downloadTile(mapTileIndex, 0, buildUrl, downloadOptions, onlineTileSource2);
                                        } finally {
                                            // The permit is released only after a successful
                                            // acquire, and is still released if the download
                                            // throws.
                                            Semaphore semaphore2 = onlineTileSource2.semaphore;
                                            if (semaphore2 != null) {
                                                semaphore2.release();
                                            }
                                        }
                                    }
                                }
                                ModuleRegistry moduleRegistry2 = downloaderTileProvider.registry;
                                // Every attempt that reaches here is recorded by URL: failed when
                                // no drawable came back, for whatever reason, and loaded
                                // otherwise.
                                if (drawable == null) {
                                    moduleRegistry2.markFailed(buildUrl);
                                } else {
                                    moduleRegistry2.markLoaded(buildUrl);
                                }
                            }
                        }
                    }
                }
                return drawable;
            }
            case 2:
                return checkArchive(mapTileIndex);
            case 3: {
                AssetTileProvider assetTileProvider = (AssetTileProvider) this.tileSource;
                MapTile mapTile2 = (MapTile) assetTileProvider.tileRef.get();
                if (mapTile2 != null) {
                    try {
                        // A LowMemoryException becomes a TileException for the caller; any other
                        // throwable is logged and the tile is returned as null.
                        Drawable fetch = ((MapTileInitializer) assetTileProvider.initializer).fetch(mapTile2, mapTileIndex);
                        if (fetch == null) {
                            int value = LoadDefaults.value;
                        } else {
                            int value = LoadDefaults.value;
                        }
                        drawable = fetch;
                    } catch (LowMemoryException e) {
                        Log.w("OsmDroid", "LowMemoryException downloading MapTile: " + TileIndexUtil.tileToString(mapTileIndex) + " : " + e);
                        int value = LoadDefaults.value;
                        throw new TileException((Throwable) e);
                    } catch (Throwable th) {
                        Log.e("OsmDroid", "Error loading tile", th);
                    }
                }
                return drawable;
            }
            default: {
                AssetTileProvider assetTileProvider3 = (AssetTileProvider) this.tileSource;
                MapTile mapTile3 = (MapTile) assetTileProvider3.tileRef.get();
                if (mapTile3 != null) {
                    TileStateHolder tileStateHolder = (TileStateHolder) assetTileProvider3.initializer;
                    // A null initializer is logged and treated as no tile rather than as an error.
                    if (tileStateHolder != null) {
                        try {
                            Drawable image = tileStateHolder.fetchTile(mapTile3, mapTileIndex);
                            if (image == null) {
                                int value = LoadDefaults.value;
                            } else {
                                int value = LoadDefaults.value;
                            }
                            drawable = image;
                        } catch (LowMemoryException e2) {
                            Log.w("OsmDroid", "LowMemoryException downloading MapTile: " + TileIndexUtil.tileToString(mapTileIndex) + " : " + e2);
                            int value = LoadDefaults.value;
                            throw new TileException((Throwable) e2);
                        } catch (Throwable th2) {
                            Log.e("OsmDroid", "Error loading tile", th2);
                        }
                    } else {
                        Log.d("OsmDroid", "TileLoader failed to load tile due to mWriter being null (map shutdown?)");
                    }
                }
                return drawable;
            }
        }
    }

    @Override
    public void onTileLoaded(ItemBatch itemBatch, Drawable drawable) {
        switch (this.mode) {
            // Mode 1 bypasses the base handling: it removes its entry keyed by the batch
            // timestamp, passes null to the batch's source callback, and hands the drawable to
            // BitmapPool for recycling.
            case 1:
                ((DownloaderTileProvider) this.tileSource).removeEntry(itemBatch.timestamp);
                itemBatch.source.accept(itemBatch, null);
                BitmapPool.instance.recycleDrawable(drawable);
                return;
            default:
                super.onTileLoaded(itemBatch, drawable);
                return;
        }
    }
}
