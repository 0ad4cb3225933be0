/*
 * Keeps a running byte count of the on-disk tile cache in the static startTime and trims the cache
 * to a limit. initialize walks a folder tree and adds every file's size. finishInit lists the
 * folder AppConfig resolves, deletes files oldest-modified first and subtracts each deleted size,
 * stopping once the count is at or under trimCacheSize. finishInit relies on that count, so
 * initialize has to have run first.
 */
package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The map tile cache on disk. Its init thread (PriorityThread mode 3) counts how many bytes the
 * cached tiles take and, when that passes the configured maximum, deletes the oldest tiles.
 */
public class MapTileInitializer {
    /** Bytes the cached tiles take on disk, as counted by initialize. */
    public static long startTime;

    /** Adds the size of every file under dir (and its subfolders) to startTime. */
    public static void initialize(File dir) {
        List<File> files = new ArrayList<>();
        collectFiles(dir, files);
        for (File file : files) {
            startTime += file.length();
        }
    }

    /**
     * Deletes the least recently written tiles until the cache takes no more than the trim size
     * (AppConfig.trimCacheSize).
     */
    public static void finishInit() {
        AppConfig config = AppConfig.getInstance();
        File dir = config.resolve(null);
        synchronized (MapTileInitializer.class) {
            List<File> files = new ArrayList<>();
            collectFiles(dir, files);
            // Oldest lastModified first: files written at times 10, 30 and 20 are tried in the
            // order 10, 20, 30.
            files.sort(Comparator.comparingLong(File::lastModified));
            for (File file : files) {
                // Checked before each deletion, so a cache already within the limit loses nothing.
                if (startTime <= config.trimCacheSize) {
                    break;
                }
                long length = file.length();
                // A file that fails to delete keeps its size in the count, and the loop moves on
                // to the next one.
                if (file.delete()) {
                    startTime -= length;
                }
            }
        }
    }

    /** Adds every file under dir to out; a missing or unreadable folder adds nothing. */
    private static void collectFiles(File dir, List<File> out) {
        // listFiles returns null for a path that is not a folder or cannot be read, which ends
        // this branch of the walk.
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                collectFiles(child, out);
            } else {
                out.add(child);
            }
        }
    }
}
