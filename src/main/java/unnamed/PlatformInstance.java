/*
 * Single shared instance implementing several unrelated factory and reader interfaces. Both media
 * readers expect the descriptor argument to be a ParcelFileDescriptor and pass its FileDescriptor
 * on. createWidget chooses between remote and local module versions, and createService builds a
 * ConnectionCallback named IntegrityService.
 */
package unnamed;

import android.content.Context;
import android.media.MediaExtractor;
import android.media.MediaMetadataRetriever;
import android.os.ParcelFileDescriptor;

import java.io.FileDescriptor;
import java.io.IOException;
import java.io.InputStream;

public final class PlatformInstance implements DataLoaderFactory,
        MediaMetadataReader, ImageSource, ConfigProvider, WidgetFactory {

    public static final PlatformInstance INSTANCE = new PlatformInstance();

    @Override
    public final void readTracks(MediaExtractor extractor, Object descriptor)
            throws IOException {
        // Any other descriptor type fails the cast with a ClassCastException.
        FileDescriptor fd = ((ParcelFileDescriptor) descriptor).getFileDescriptor();
        extractor.setDataSource(fd);
    }

    @Override
    public final ModuleLoadResult createWidget(Context context, String moduleId, ModuleDescriptor descriptor) {
        ModuleLoadResult result = new ModuleLoadResult();

        // A non-zero remote version wins with selection 1 and skips the local lookup. Otherwise a
        // non-zero local version gives selection -1; if both are 0, selection keeps the value a
        // new ModuleLoadResult starts with.
        result.remoteVersion = descriptor.getRemoteVersion(context, moduleId, true);
        if (result.remoteVersion != 0) {
            result.selection = 1;
            return result;
        }

        result.localVersion = descriptor.getLocalVersion(context, moduleId);
        if (result.localVersion != 0) {
            result.selection = -1;
        }

        return result;
    }

    @Override
    public final Object createService() {
        return new ConnectionCallback("IntegrityService");
    }

    @Override
    public void readMetadata(MediaMetadataRetriever retriever, Object descriptor) {
        retriever.setDataSource(((ParcelFileDescriptor) descriptor).getFileDescriptor());
    }

    @Override
    public Object resolveStyle(ReviewTask task) {
        StyleKey key = DefaultStyles.styleKey;
        return null;
    }

    @Override
    public rq1 createFetcher(ConnectivityTracker tracker) {
        return new z43(tracker.getFactory(fx0.class, InputStream.class));
    }
}
