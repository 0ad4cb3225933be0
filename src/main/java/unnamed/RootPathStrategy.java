/*
 * Maps content URIs to files below named root directories. The first path segment picks a root
 * from the roots map, the rest is resolved under it and made canonical. A result that leaves its
 * root throws SecurityException; an unknown root or a failed canonical lookup is logged and gives
 * null.
 */
package unnamed;

import android.net.Uri;


import java.io.File;
import java.io.IOException;
import java.util.HashMap;

public final class RootPathStrategy {
    public final String authority;
    /**
     * Maps root name to its directory; this class only reads it.
     */
    public final HashMap roots = new HashMap();

    public RootPathStrategy(String str) {
        this.authority = str;
    }

    public final File getFileForUri(Uri uri) {
        String encodedPath = uri.getEncodedPath();
        // Searching from index 1 skips the leading slash. Example: /cache/img/a.png gives root
        // name cache and relative path img/a.png. A path with no second slash yields -1 and
        // substring throws.
        int indexOf = encodedPath.indexOf('/', 1);
        String decode = Uri.decode(encodedPath.substring(1, indexOf));
        String decode2 = Uri.decode(encodedPath.substring(indexOf + 1));
        File file = (File) this.roots.get(decode);
        if (file != null) {
            File file2 = new File(file, decode2);
            try {
                // Resolving .. and symbolic links before the containment check stops paths like
                // ../x from passing it.
                file2 = file2.getCanonicalFile();
                String path = removeTrailingSlash(file2.getPath());
                String rootPath = removeTrailingSlash(file.getPath());
                // The resolved file must be the root itself or lie below it.
                if (!path.equals(rootPath) && !path.startsWith(rootPath.concat("/"))) {
                    throw new SecurityException("Resolved path jumped beyond configured root");
                }
                return file2;
            } catch (IOException e) {
                DiagnosticLog.log(file2, "Failed to resolve canonical path for ");
                return null;
            }
        }
        DiagnosticLog.log(uri, "Unable to find configured root for ");
        return null;
    }

    /** path without one trailing "/" (as androidx's FileProvider, whose helper is private). */
    private static String removeTrailingSlash(String path) {
        return path.length() > 0 && path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
    }
}
