/*
 * Opens, reports the type of, and closes an Android asset in one of two forms chosen by kind. When
 * kind is 0 it uses an AssetFileDescriptor from openFd, and any other value gives an InputStream
 * from open. getDataClass, openData and closeData all switch on the same field, so closeData
 * always casts to the type openData produced.
 */
package unnamed;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

public final class AssetStreamLoader extends BaseStreamLoader {

    /**
     * 0 selects the file-descriptor form; every other value, negative ones included, selects the
     * stream form.
     */
    public final int kind;

    public AssetStreamLoader(AssetManager assets, String path, int k) {
        super(0, path, assets);
        this.kind = k;
    }

    @Override
    public final Class getDataClass() {
        switch (this.kind) {
            case 0:
                return AssetFileDescriptor.class;
            default:
                return InputStream.class;
        }
    }

    @Override
    public final void closeData(Object data) throws IOException {
        switch (this.kind) {
            case 0:
                ((AssetFileDescriptor) data).close();
                return;
            default:
                ((InputStream) data).close();
                return;
        }
    }

    @Override
    public final Object openData(AssetManager assets, String path) throws IOException {
        switch (this.kind) {
            case 0:
                return assets.openFd(path);
            default:
                return assets.open(path);
        }
    }
}
