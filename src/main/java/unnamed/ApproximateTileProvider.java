package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;

import java.util.concurrent.CopyOnWriteArrayList;

public final class ApproximateTileProvider extends TileProvider {
    public final CopyOnWriteArrayList<SubTileProvider> providers = new CopyOnWriteArrayList<>();
    public int minZoom;

    public ApproximateTileProvider() {
        super(AppConfig.getInstance().threadPoolSize, AppConfig.getInstance().queueSize);
    }

    // Вырезает из тайла меньшего зума часть, попадающую в целевой тайл, и растягивает её на весь тайл
    public static Bitmap approximateTile(BitmapDrawable source, long target, int shift) {
        // shift is the number of zoom levels between source and target. Zero or less yields null.
        // So does a source too small to split, for example 256 pixels with shift 9, which gives
        // tileSize 0 at the check below.
        if (shift > 0) {
            int w = source.getBitmap().getWidth();
            Bitmap result = BitmapPool.instance.obtainBitmap(w, w);
            boolean drawn = true;
            // A pooled bitmap may still hold an old tile, so it is cleared to transparent before
            // drawing. When the pool has no bitmap of this size, a new ARGB_8888 bitmap is made
            // instead.
            if (result != null) {
                result.setHasAlpha(true);
                result.eraseColor(0);
            } else {
                result = Bitmap.createBitmap(w, w, Bitmap.Config.ARGB_8888);
            }

            Canvas c = new Canvas(result);
            RefCountedDrawable src = null;
            if (source instanceof RefCountedDrawable) src = (RefCountedDrawable) source;
            if (src != null) {
                // The usage count is raised under the drawable's own lock before its bitmap is
                // read. It is lowered again in the finally block, so the bitmap stays marked in
                // use for the whole draw, even if drawing throws.
                synchronized (src) {
                    src.usageCount++;
                }
            }

            try {
                int tileSize;
                if ((src == null || src.isBitmapValid()) && (tileSize = w >> shift) != 0) {
                    int tilesPerSide = 1 << shift;
                    // Example: w 256 and shift 2 give tileSize 64 and 4 tiles per side. Target x
                    // 13 gives 13 % 4 = 1, so the crop starts at dx 64.
                    int dx = (MapTile.getX(target) % tilesPerSide) * tileSize;
                    int dy = (MapTile.getY(target) % tilesPerSide) * tileSize;
                    Rect srcRect = new Rect(dx, dy, dx + tileSize, dy + tileSize);
                    Rect dstRect = new Rect(0, 0, w, w);
                    c.drawBitmap(source.getBitmap(), srcRect, dstRect, null);
                } else {
                    drawn = false;
                }
            } finally {
                if (src != null) {
                    src.finishUsingDrawable();
                }
            }

            if (drawn) {
                return result;
            }
        }

        return null;
    }

    @Override
    public final boolean getUsesDataConnection() {
        return false;
    }

    @Override
    public final int getMaximumZoomLevel() {
        return TileTypes.maxZoomLevel;
    }

    @Override
    public final int getMinimumZoomLevel() {
        return this.minZoom;
    }

    @Override
    public final String getName() {
        return "Offline Tile Approximation Provider";
    }

    @Override
    public final String getThreadGroupName() {
        return "approximater";
    }

    @Override
    public final TileLoaderBase getTileLoader() {
        return new TileLoader(this, 0);
    }

    @Override
    public final void setTileSource(TileSource tileSource) {
    }

    // Добавляет источник и пересчитывает минимальный зум по всем источникам
    public final void addTileProvider(SubTileProvider tileProvider) {
        this.providers.add(tileProvider);
        this.minZoom = 0;
        boolean first = true;
        // Iteration walks a snapshot of the list, and the first provider seeds the minimum. For
        // minimum zooms 5 and 3 the result is 3.
        for (SubTileProvider pr : this.providers) {
            int zoom = pr.getMinimumZoomLevel();
            if (first) {
                this.minZoom = zoom;
                first = false;
                continue;
            }
            this.minZoom = Math.min(this.minZoom, zoom);
        }
    }

    @Override
    public final void detach() {
        clearQueue();
        this.executor.shutdown();
        this.providers.clear();
    }
}
