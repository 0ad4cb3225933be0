/*
 * Interface exposing a clip item's data, its two URIs and its ClipDescription, plus a release
 * call.
 */
package unnamed;

import android.content.ClipDescription;
import android.net.Uri;

public interface ClipboardItem {
    public Object getData();

    public void release();

    public Uri getUri();

    public Uri getContentUri();

    public ClipDescription getDescription();
}
