/*
 * Bundles the three values a database open needs into one immutable object; a null name selects an
 * in-memory database.
 */
package unnamed;

import android.content.Context;

/**
 * What a ChannelOpener needs to open a database: the context, the file name (null for an
 * in-memory database) and the schema version.
 */
public final class OpenRequest {
    public final Context context;
    public final String name;
    public final int version;

    public OpenRequest(Context context, String name, int version) {
        this.context = context;
        this.name = name;
        this.version = version;
    }
}
