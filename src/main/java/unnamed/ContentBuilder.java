/*
 * Declares setters for a URI, integer flags and a Bundle of extras, plus build, which returns a
 * ContentWrapper.
 */
package unnamed;

import android.net.Uri;
import android.os.Bundle;

public interface ContentBuilder {
    void setData(Uri uri);

    void setFlags(int flags);

    void setExtras(Bundle extras);

    ContentWrapper build();
}
