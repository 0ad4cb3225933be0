/*
 * Serves map tiles from a cache. On a miss or a stale hit, it queues a request that walks a chain
 * of tile providers until one takes it. The pending map marks which tile indexes are in flight: 0
 * for a new load, 1 for a reload of an expired tile. The cache reads that map through test.
 * Providers answer through onTileLoaded or onTileExpired. A request that runs out of providers
 * ends in dispatchRequest, which reports failure for a new load and clears the pending entry.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class MapTileProvider extends TileProviderBase implements LongChecker {
    /**
     * Keyed by tile index; every access is synchronized on the map itself.
     */
    public final HashMap<Long, Integer> pending;
    public PersistentTileList storage;
    public final ArrayList<TileModuleProvider> providers;
    public final NetworkAvailability connectivity;
    public TileStateHolder state;


    @Override
    public boolean test(long t) { // Предикат для проверки номера элемента t
        // This object is registered among the cache's checkers. It answers true only while the
        // index has a pending entry.
        synchronized (pending) {
            if (pending.containsKey(t)) {
                return true;
            }
        }

        return false;
    }


    public MapTileProvider(Context context, MapTile request) {
        super(request);
        PersistentTileList ts = new PersistentTileList();
        ts.context=context;
        NetworkAvailability onlineState = new NetworkAvailability(context);
        this.pending = new HashMap<>();
        this.storage = ts;
        this.providers = new ArrayList<>();
        Collections.addAll(this.providers, new TileModuleProvider[0]);
        this.connectivity = onlineState;
        state = new TileStateHolder(0);
        // The chain is built in this order: two asset providers, an archive provider, an
        // approximating provider fed by those three, then the downloader. Requests try providers
        // in list order.
        AssetTileProvider at = new AssetTileProvider(ts, context.getAssets(), request); // это обработчик что ищет в assets
        providers.add(at);
        AssetTileProvider at0 = new AssetTileProvider(ts, request, 2);
        providers.add(at0);
        ArchiveTileProvider ma = new ArchiveTileProvider(ts, request);
        providers.add(ma);
        ApproximateTileProvider tm =  new ApproximateTileProvider();
        tm.addProvider(at);
        tm.addProvider(at0);
        tm.addProvider(ma);
        providers.add(tm);
        DownloaderTileProvider dl = new DownloaderTileProvider(request,state,connectivity);
        providers.add(dl);

        ((ArrayList) this.tileCache.indexHolders).add(new IndexHolder(1));
        ((ArrayList) this.tileCache.indexHolders).add(new IndexHolder(0));

        ((ArrayList) ((TilePreCache) tileCache.preCache).providers).add(at);
        ((ArrayList) ((TilePreCache) tileCache.preCache).providers).add(at0);
        ((ArrayList) ((TilePreCache) tileCache.preCache).providers).add(ma);
        ((ArrayList) ((TilePreCache) tileCache.preCache).providers).add(dl);
        ((ArrayList) this.tileCache.checkers).add(this);
        // Finds the first positions of dl (i) and tm (j). If tm is not ahead of dl they trade
        // places, so dl at 3 and tm at 4 become tm at 3 and dl at 4.
        int f =this.providers.size();
        // tm должен стоять в списке раньше dl, иначе меняем их местами
        int i = -1;
        int j = -1;
        for (int y = 0; y < f ; y++) {
            TileModuleProvider u = this.providers.get(y);
            if ((i == -1) && (u==dl))
            {
                i=y;
            }
            if ((j == -1) && (u==tm))
            {
                j=y;
            }
        }
        if ((i!=-1)&&(j!=-1)&&(j>=i)) {
            providers.set(i, tm);
            providers.set(j, dl);
        }
    }

    @Override
    public void onDetach() {
        // State is dropped and each provider detached before the pending requests are forgotten
        // and the storage context is released.
        this.state = null;
        synchronized (this.providers) {
            Iterator<TileModuleProvider> it = this.providers.iterator();
            while (it.hasNext()) {
                it.next().detach();
            }
        }
        synchronized (this.pending) {
            this.pending.clear();
        }
        PersistentTileList holder = this.storage;
        if (holder != null) {
            holder.context = null;
            this.storage = null;
        }
        clearCache();
        clearCache();
    }

    @Override
    public Drawable getTile(long index) {

        Drawable k = tileCache.get(index); // Тут пробуем найти в кэше

        if (k != null) {
            // -1 is the state that onTileLoaded stores, so a tile a provider loaded is returned
            // with no refresh. For other states the next test reads as (connectivity known and
            // offline) or network use off. With connectivity null, only useDataConnection decides.
            if (RefCountedDrawable.getState(k) == -1) { // Узнаем состояние того, что нашли в кэше
                return k;
            }
            // Без сети или без права на сеть найденный тайл не обновляем
            if (this.connectivity != null && !this.connectivity.isAvailable() || !useDataConnection) {
                return k;
            }
            // Диапазон уровней сетевых провайдеров
            int i = -1;
            int j = -1;
            // i ends as the lowest minZoom and j as the highest maxZoom among providers that use
            // the network. For example, ranges 0–18 and 5–20 give 0 and 20. With no such provider
            // both stay -1 and the cached tile is kept.
            Iterator<TileModuleProvider> it = this.providers.iterator();
            while (it.hasNext()) {
                TileModuleProvider a = it.next();
                if (a.usesDataConnection()) {
                    int tail = a.minZoom();
                    if ((i == -1) || (i > tail)) {
                        i = tail;
                    }
                    tail = a.maxZoom();
                    if ((j == -1) || (j < tail)) {
                        j = tail;
                    }
                }

            }
            if ((i == -1) || (j == -1)) {
                return k;
            }
            // The index shifted right by 58 gives the zoom level compared with that range. A stale
            // tile outside the range is kept, since no network provider covers it.
            int n = (int) (index >> 58);
            if ((n < i || n > j)) {
                return k;
            }

        }
        // Ставим тайл в очередь на загрузку
        synchronized (this.pending) {
            // An index that is already pending is not queued twice; k is returned, which is null
            // on a cache miss.
            if (this.pending.containsKey(index)) {
                return k;
            }
            this.pending.put(index, 0);
        }

        // The batch carries the index, the whole provider chain and this object, and
        // dispatchRequest hands it to the first provider that can take it.
        ItemBatch context = new ItemBatch(index, this.providers, this);
        dispatchRequest(context);
        return k;
    }

    @Override
    public void onTileLoaded(ItemBatch DataContext, Drawable k) {
        long n = DataContext.timestamp;
        // -1 marks the tile as loaded, so getTile will not refresh it. The pending entry is
        // removed only after the tile is cached.
        super.putTile(n, k, -1);
        super.sendMessage(0);
        if (AppConfig.getInstance().debugTileProviders) {
            Log.d("OsmDroid", "MapTileProviderBase.mapTileRequestCompleted(): ".concat(TileUtils.formatIndex(n)));
        }
        clearPending(n);
    }

    @Override
    public void onTileExpired(ItemBatch DataContext, Drawable k) {
        long n = DataContext.timestamp;
        // The expired tile is cached with its own state so it can be shown at once. The pending
        // flag becomes 1, and the same batch moves on to the next provider in its chain.
        super.putTile(n, k, RefCountedDrawable.getState(k));
        super.sendMessage(0);
        if (AppConfig.getInstance().debugTileProviders) {
            Log.d("OsmDroid", "MapTileProviderBase.mapTileRequestExpiredTile(): ".concat(TileUtils.formatIndex(n)));
        }
        synchronized (this.pending) {
            HashMap<Long, Integer> hashMap = this.pending;
            hashMap.put(n, 1); // Флаг на устаревание (дозагрузка)
        }
        dispatchRequest(DataContext);
    }

    public final void clearPending(long context) {
        synchronized (this.pending) {
            this.pending.remove(context);
        }
    }

    /**
     * Moves the batch's position past providers that are not in this object's list, that need the
     * network while network use is off, or whose zoom range excludes the tile. The first provider
     * that passes gets load.
     */
    public final void dispatchRequest(ItemBatch forwarding) {
        TileModuleProvider next;
        boolean n1 = false;
        boolean n2 = false;
        boolean k = false;
        do {
            // следующий провайдер из запроса
            List list = forwarding.providers;
            if (list != null && forwarding.position < list.size()) {
                next = (TileModuleProvider) list.get(forwarding.position++);
            } else {
                next = null;
            }
            if (next != null) {

                n1 = !this.providers.contains(next);
                // Без права на сеть сетевые провайдеры пропускаем
                n2 = !useDataConnection && next.usesDataConnection();

                int zoom = (int) (forwarding.timestamp >> 58);
                k = !(zoom <= next.maxZoom() && zoom >= next.minZoom());


            }
        } while (next != null && (n1 || n2 || k));
        if (next != null) {
            next.load(forwarding);
            return;
        }
        // When the chain is exhausted, a failure message is sent only for a new load (flag 0). A
        // reload of an expired tile, or an index with no entry, ends without a message. Either way
        // the pending entry is cleared.
        Integer nat;
        synchronized (this.pending) {
            nat = pending.get(forwarding.timestamp);
        }
        if (nat != null && nat == 0) {
            sendMessage(1);
            if (AppConfig.getInstance().debugTileProviders) {
                Log.d("OsmDroid", "MapTileProviderBase.mapTileRequestFailed(): ".concat(TileUtils.formatIndex(forwarding.timestamp)));
            }
        }

        clearPending(forwarding.timestamp);
    }

}
