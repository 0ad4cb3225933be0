/*
 * Implements DataFetcher2 in two modes chosen by kind. Kind 0 treats data as a File and delivers
 * its contents as a ByteBuffer, and any other kind delivers data itself unchanged. Both modes
 * report data source 1, and cleanup and cancel do nothing.
 */
package unnamed;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

public final class ByteBufferLoader implements DataFetcher2 {
    public final int kind;
    public final Object data;

    private void rewind() {
    }

    private void release() {
    }

    private void prepare() {
    }

    private void finish() {
    }

    // kind 0 loads a File into a ByteBuffer, any other kind hands back the stored object
    public ByteBufferLoader(int kind, Object data) {
        this.kind = kind;
        this.data = data;
    }

    @Override
    public Class getDataClass() {
        int kind = this.kind;
        Object data = this.data;
        switch (kind) {
            case 0 -> {
                return ByteBuffer.class;
            }
            default -> {
                // The class is read from the stored object, so a null data throws
                // NullPointerException here.
                return data.getClass();
            }
        }
    }

    @Override
    public void cleanup() {
        int kind = this.kind;
    }

    @Override
    public void cancel() {
        int kind = this.kind;
    }

    @Override
    public void loadData(Priority2 priority, DataCallback callback) {
        int kind = this.kind;
        Object data = this.data;
        switch (kind) {
            case 0 -> {
                try{
                    // Data that is not a File throws ClassCastException, which the IOException
                    // handler below does not catch.
                    callback.onDataReady(com.bumptech.glide.util.ByteBufferUtil.fromFile((File) data));
                } catch (IOException e) {
                    // Level 3 is Log.DEBUG, so the failure is logged only when debug logging is
                    // enabled for that tag, but onLoadFailed is called either way.
                    if (Log.isLoggable("ByteBufferFileLoader", 3)) {
                        Log.d("ByteBufferFileLoader", "Failed to obtain ByteBuffer for file", e);
                    }
                    callback.onLoadFailed(e);
                }
            }
            default -> {
                callback.onDataReady(data);
            }
        }
    }

    @Override
    public int getDataSource() {
        switch (kind) {
            case 0 -> {
                return 1;
            }
            default -> {
                return 1;
            }
        }
    }
}
