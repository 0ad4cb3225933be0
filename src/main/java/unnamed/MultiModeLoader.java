/*
 * Fetcher configured by mode: mode 0, used by DEFAULT_INSTANCE, keys any model by an ObjectKey and
 * reads it through ByteBufferLoader mode 1; mode 1 does the same for a File through
 * ByteBufferLoader mode 0; other modes handle nothing and build null.
 */
package unnamed;

import com.bumptech.glide.signature.ObjectKey;

import java.io.File;

public final class MultiModeLoader implements DataFetcher {

    public static final MultiModeLoader DEFAULT_INSTANCE;
    public final int mode;

    public MultiModeLoader(int mode) {
        this.mode = mode;
    }

    static {
        DEFAULT_INSTANCE = new MultiModeLoader(0);
    }

    @Override
    public boolean handles(Object object) {
        switch (mode) {
            case 0: return true;
            case 1: return true;
            default: return false;
        }
    }

    @Override
    public unnamed.LoadData buildLoadData(Object object, int width, int height, Options options) {
        switch (mode) {
            case 0: return new unnamed.LoadData(new ObjectKey(object), new ByteBufferLoader(1, object));
            case 1: {
                // Throws ClassCastException for a model that is not a File, because handles
                // accepts every object in this mode.
                File file = (File) object;
                 return new unnamed.LoadData(new ObjectKey(file), new ByteBufferLoader(0, file));
            }
            default: return null;
        }
    }

}
