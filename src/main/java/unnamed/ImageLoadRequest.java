/*
 * Builds one image request for a URI or a resource id and loads it into an ImageView through the
 * ImageLoader held in picasso. into must run on the main thread. When there is nothing to load it
 * shows only the placeholder. When the memory cache holds a bitmap for the request key, that
 * bitmap is shown at once. Otherwise the placeholder is shown and an ImageAction is submitted.
 * Cache hits and misses go to the loader's stats handler as messages 0 and 1.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;

import java.util.concurrent.atomic.AtomicInteger;

public final class ImageLoadRequest {
    /**
     * Shared by all requests; it is incremented once for each into call that has something to
     * load.
     */
    public static final AtomicInteger nextRequestId = new AtomicInteger();
    /**
     * Request data: data holds the Uri, size the resource id and offset the priority, which into
     * fills in.
     */
    public final ComplexArray data;
    public int errorResId;
    public int placeholderResId;
    public final ImageLoader picasso;
    public boolean noFade;

    public ImageLoadRequest(ImageLoader p, Uri uri, int resourceId) {
        // Calling getClass on the loader fails fast with NullPointerException when no loader is
        // given.
        p.getClass();
        this.picasso = p;
        ComplexArray b = new ComplexArray();
        b.data = uri;
        b.size = resourceId;
        this.data = b;
    }

    public final void into(ImageView target) {
        ComplexArray data = this.data;
        System.nanoTime();
        StringBuilder stringBuilder = SharedStringBuilder.BUILDER;
        // The main-thread check comes first, so a null target on another thread reports the thread
        // problem, not the null.
        if (Looper.getMainLooper().getThread() != Thread.currentThread()) {
            Logger3.failNotMainThread("Method call should happen from the main thread.");
        } else if (target != null) {
            // No URI and resource id 0 means nothing to load. Any earlier request on the view is
            // cancelled and the placeholder is shown, or null when placeholderResId is 0.
            if (((Uri) data.data) == null && data.size == 0) {
                picasso.cancelRequest(target);
                int placeholderResId1 = this.placeholderResId;
                Drawable placeholder = placeholderResId1 != 0 ? picasso.context.getDrawable(placeholderResId1) : null;
                int fadeDuration = FadeDrawable.DURATION;
                target.setImageDrawable(placeholder);
                if (target.getDrawable() instanceof Animatable) {
                    ((Animatable) target.getDrawable()).start();
                }
            } else {
                nextRequestId.getAndIncrement();
                ComplexArray data1 = this.data;
                // Priority 0 means unset and is replaced by 2 before the request key is built; the
                // change is stored on the shared data.
                if (data1.offset == 0) {
                    data1.offset = 2;
                }
                Uri uri = (Uri) this.data.data;
                int resourceId = this.data.size;
                int priority = this.data.offset;
                ArcShape requestKey = new ArcShape(uri, resourceId, priority);

                picasso.getClass();
                StringBuilder stringBuilder2 = SharedStringBuilder.BUILDER;

                // The memory-cache key is the URI text or, with no URI, the resource id, followed
                // by a newline; e.g. resource 42 gives 42 and a newline. The shared builder is
                // cleared after use so the next key starts empty.
                if(uri != null){
                    String uriString = uri.toString();
                    stringBuilder2.ensureCapacity(uriString.length() + 50);
                    stringBuilder2.append(uriString);
                }else{
                    stringBuilder2.ensureCapacity(50);
                    stringBuilder2.append(resourceId);
                }
                stringBuilder2.append('\n');
                String key = stringBuilder2.toString();
                stringBuilder2.setLength(0);

                // A missing entry counts as a cache miss; a hit takes the entry's bitmap.
                CacheEntry entry = (CacheEntry)((LruCacheMap)picasso.cacheHolder.map).get(key);
                Bitmap itemFromMemory;
                if (entry != null){
                    itemFromMemory = entry.bitmap;
                }else {
                    itemFromMemory = null;
                }

                StatsHandler stats2 = picasso.stats;
                if (itemFromMemory != null) {
                    stats2.handler.sendEmptyMessage(0);
                } else {
                    stats2.handler.sendEmptyMessage(1);
                }

                if (itemFromMemory != null) {
                    // Any earlier request on this view is cancelled, and a running animated
                    // drawable is stopped, before the cached bitmap replaces it.
                    picasso.cancelRequest(target);
                    Context context = picasso.context;
                    boolean noFade = this.noFade;
                    int fadeDuration = FadeDrawable.DURATION;
                    Drawable drawable = target.getDrawable();
                    if (drawable instanceof Animatable) {
                        ((Animatable) drawable).stop();
                    }
                    // FadeDrawable receives the cached bitmap, the previous drawable and noFade.
                    FadeDrawable fadeDrawable = new FadeDrawable(context, itemFromMemory, drawable, 1, noFade);
                    target.setImageDrawable(fadeDrawable);
                } else {
                    int placeholderResId = this.placeholderResId;
                    Drawable placeholder = placeholderResId != 0 ? picasso.context.getDrawable(placeholderResId) : null;
                    int fadeDuration = FadeDrawable.DURATION;
                    // On a miss the placeholder is shown, and started if animated, before the load
                    // is submitted, so the view has content while the action runs.
                    target.setImageDrawable(placeholder);
                    if (target.getDrawable() instanceof Animatable) {
                        ((Animatable) target.getDrawable()).start();
                    }
                    int errorResId1 = this.errorResId;
                    boolean noFade1 = this.noFade;
                    ImageLoader p = this.picasso;
                    // The action carries the request key, the cache key, the error resource and
                    // noFade for finishing the view later.
                    picasso.submit(new ImageAction(p, target, requestKey, errorResId1, key, noFade1));
                }

            }
        } else {
            // Reached only on the main thread with a null target.
            Logger3.fail("Target must not be null.");
        }
    }
}
