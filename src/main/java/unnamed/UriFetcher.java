/*
 * Loads images for ArcShape requests, with type choosing one of three sources and data holding
 * what that source needs. Type 0 reads content URIs through the Context's ContentResolver. Type 1
 * decodes Android resources, either by id or from an android.resource URI. Any other type fetches
 * a JPEG preview of a remote path through an ArchiveSource client held by a GuardedRunnable.
 * matches decides which requests a fetcher takes, load produces the result, and any failure is
 * rethrown unchanged through sneakyThrow.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.util.List;

public class UriFetcher extends Fetcher
{
    public final int type;
    public final Object data;

    public UriFetcher(final int type, final Object o) {
        super();
        this.type = type;
        this.data = o;
    }

    @Override
    public boolean matches(final ArcShape arcShape) {
        switch (type) {
            default: {
                final Uri uri = (Uri)arcShape.uri;
                // Other types accept only URIs whose scheme and host both equal the same literal.
                return "dropbox".equals(uri.getScheme()) && "dropbox".equals(uri.getHost());
            }
            case 1: {
                // A nonzero resourceId is enough on its own, even without a matching URI scheme.
                if (arcShape.resourceId != 0) {
                    return true;
                }
                return "android.resource".equals(((Uri)arcShape.uri).getScheme());
            }
            case 0: {
                return "content".equals(((Uri)arcShape.uri).getScheme());
            }
        }
    }

    @Override
    public ArcShape load(final ArcShape arcShape, final int n) {
        try {
            final Object data = this.data;
            switch (type) {
                default: {
                    try {
                        final ArchiveSource client = (ArchiveSource)((GuardedRunnable)data).client;
                        final String path = ((Uri)arcShape.uri).getPath();
                        // getClass() throws NullPointerException if the client is null, before the
                        // request is built.
                        client.getClass();
                        final PreviewArg arg = new PreviewArg(path);
                        final PreviewRequest request = new PreviewRequest(client, arg);
                        arg.format = PreviewFormat.JPEG;
                        arg.size = PreviewSize.W1024H768;
                        // arg's format and size are filled in before start() is called.
                        final Download download = request.start();
                        if (download.closed) {
                            throw new IllegalStateException("This downloader is already closed.");
                        }
                        return new ArcShape(ParcelHelper.wrapInputStreamSource(download.inputStream), 3);
                    }
                    catch (ArchiveException ex) {
                        // ArchiveException is wrapped in IOException here, and the outer catch
                        // then rethrows it through sneakyThrow.
                        throw new IOException(ex);
                    }
                }
                case 1: {
                    final Context context = (Context)data;
                    final StringBuilder sharedBuilder = SharedStringBuilder.shared;
                    final int requestedId = arcShape.resourceId;
                    final Uri uri = (Uri)arcShape.uri;
                    Resources resources;
                    // Resources come from the package named in the URI authority when no id is given
                    if (requestedId == 0 && uri != null) {
                        final String authority = uri.getAuthority();
                        if (authority == null) {
                            Logger2.reportUri(uri, "No package provided: ");
                            return null;
                        }
                        try {
                            resources = context.getPackageManager().getResourcesForApplication(authority);
                        }
                        catch (PackageManager.NameNotFoundException e) {
                            Logger2.reportUri(uri, "Unable to obtain resources for package: ");
                            return null;
                        }
                    }
                    else {
                        // This branch is reached when an id is already given or the URI is null.
                        resources = context.getResources();
                    }
                    int resourceId = arcShape.resourceId;
                    // Resolves the id from the path: either a numeric id or a type/name pair
                    if (resourceId == 0 && uri != null) {
                        final String authority = uri.getAuthority();
                        if (authority == null) {
                            Logger2.reportUri(uri, "No package provided: ");
                            return null;
                        }
                        final List<String> pathSegments = uri.getPathSegments();
                        if (pathSegments == null || pathSegments.isEmpty()) {
                            Logger2.reportUri(uri, "No path segments: ");
                            return null;
                        }
                        // A single segment must be a decimal id, e.g. a path of 2131230720 parses
                        // to that int.
                        if (pathSegments.size() == 1) {
                            try {
                                resourceId = Integer.parseInt(pathSegments.get(0));
                            }
                            catch (NumberFormatException e) {
                                Logger2.reportUri(uri, "Last path segment is not a resource ID: ");
                                return null;
                            }
                        }
                        else {
                            if (pathSegments.size() != 2) {
                                Logger2.reportUri(uri, "More than two path segments: ");
                                return null;
                            }
                            final String resourceType = pathSegments.get(0);
                            // Two segments are type then name, so a path drawable/icon looks up
                            // the name icon of type drawable in the authority's package.
                            resourceId = resources.getIdentifier(pathSegments.get(1), resourceType, authority);
                        }
                    }
                    // decodeResource returns null when the data cannot be decoded; that case is
                    // logged and load returns null.
                    final Bitmap decodeResource = BitmapFactory.decodeResource(resources, resourceId, (BitmapFactory.Options)null);
                    if (decodeResource != null) {
                        return new ArcShape(decodeResource, null, 2, 0);
                    }
                    Logger3.reportNull("bitmap == null");
                    return null;
                }
                case 0: {
                    // openInputStream can throw FileNotFoundException, a checked exception that
                    // reaches the caller undeclared through the outer catch.
                    return new ArcShape(ParcelHelper.wrapInputStreamSource(((Context)data).getContentResolver().openInputStream((Uri)arcShape.uri)), 2);
                }
            }
        }
        catch (Throwable t) {
            // Catching Throwable lets checked exceptions such as IOException leave load, whose
            // signature declares none.
            throw sneakyThrow(t);
        }
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the throwable is rethrown as is. Returning
        // RuntimeException lets callers write throw sneakyThrow(t) to end the branch.
        throw (T) thrown;
    }
}
