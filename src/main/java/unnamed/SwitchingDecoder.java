/*
 * Image resource decoder whose untyped delegate and extra fields are cast differently for each
 * kind, so constructor arguments must match the chosen kind. canHandle and decode switch on the
 * same kind values. The stream path wraps the input in recycling and pooled streams, decodes
 * through a Downsampler, and returns those wrappers in a finally block, so they are released even
 * if decoding throws.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayDeque;

// kind 0 wraps decoded results with Resources, kind 1 decodes resource Uris to drawables, other kinds decode InputStreams
public final class SwitchingDecoder implements ResourceDecoder {

    public final Object delegate;
    public final Object extra;
    public final int kind;

    /**
     * Constructor for kind 0: extra holds the Resources and delegate holds the wrapped decoder.
     */
    public SwitchingDecoder(Resources resources, ResourceDecoder decoder) {
        this.kind = 0;
        this.extra = resources;
        this.delegate = decoder;
    }

    /**
     * The delegate and extra passed here must have the types that the kind's decode casts to, or
     * decode throws ClassCastException.
     */
    public SwitchingDecoder(Object delegate, int kind, Object extra) {
        this.kind = kind;
        this.delegate = delegate;
        this.extra = extra;
    }

    @Override
    public final boolean canHandle(Object source, Options options) {
        switch (this.kind) {
            case 0:
                ResourceDecoder decoder = (ResourceDecoder) this.delegate;
                return decoder.canHandle(source, options);
            case 1:
                // Kind 1 accepts only Uris with the android.resource scheme; a null scheme yields
                // false.
                String expectedScheme = "android.resource";
                Uri uri = (Uri) source;
                String actualScheme = uri.getScheme();
                return expectedScheme.equals(actualScheme);
            default:
                // Every other kind accepts any source.
                return true;
        }
    }

    @Override
    public final Resource decode(
            Object source, int width, int height, Options options) throws IOException {

        switch (this.kind) {
            case 0: {
                Resource result = ((ResourceDecoder) this.delegate).decode(source, width, height, options);
                // A null result from the delegate passes through as null instead of being wrapped.
                if (result != null) {
                    return new ResourceWrapper((Resources) this.extra, result);
                }
                return null;
            }
            case 1: {
                Uri uri = (Uri) source;
                UriDecoder uriDecoder = (UriDecoder) this.delegate;
                Resource resource = uriDecoder.decode(uri, options);
                if (resource == null) {
                    return null;
                }
                // The decoded drawable is passed to DrawableUtils.wrap with the bitmap pool and
                // the requested size.
                Drawable drawable = (Drawable) ((DrawableResource) resource).get();
                return DrawableUtils.wrap((BitmapPool2) this.extra, drawable, width, height);
            }
            default: {
                InputStream original = (InputStream) source;

                boolean isOwner;
                RecyclingInputStream stream;
                // An incoming RecyclingInputStream is reused and not released here; otherwise a
                // new one is built over the array pool and this call owns its release.
                if (original instanceof RecyclingInputStream) {
                    stream = (RecyclingInputStream) original;
                    isOwner = false;
                } else {
                    ArrayPool arrayPool = (ArrayPool) this.extra;
                    stream = new RecyclingInputStream(original, arrayPool);
                    isOwner = true;
                }

                ArrayDeque queue = PooledInputStream.pool;
                PooledInputStream pooled;
                // The pool is a shared static ArrayDeque, so access is synchronized on it; an
                // empty pool yields null and a fresh instance is created.
                synchronized (queue) {
                    pooled = (PooledInputStream) queue.poll();
                }

                if (pooled == null) {
                    pooled = new PooledInputStream();
                }

                // A reused wrapper has the current stream assigned before decoding.
                pooled.delegate = stream;

                MarkLimitedInputStream buffered = new MarkLimitedInputStream(pooled);

                DecodeCallbacks callbacks = new DecodeCallbacks(20, stream, pooled, false);

                ResourceWrapper result;
                try {
                    Downsampler downsampler = (Downsampler) this.delegate;
                    result = downsampler.decode(
                            new GeocoderClient(buffered, downsampler.bitmapPool, downsampler.arrayPool),
                            width,
                            height,
                            options,
                            callbacks);
                } finally {
                    // Runs even when decode throws: the pooled wrapper is recycled, and only a
                    // stream created above is released.
                    pooled.recycle();
                    if (isOwner) {
                        stream.release();
                    }
                }
                return result;
            }
        }
    }
}
