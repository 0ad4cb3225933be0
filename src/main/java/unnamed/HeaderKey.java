/*
 * Wraps a header name so that keys differing only in letter case are equal and hash alike. For
 * example, "Content-Type" and "content-type" make equal keys.
 */
package unnamed;

import java.util.Locale;

/** The name of a header of a remote call; names are compared in lower case. */
public final class HeaderKey {
    public final String name;

    public HeaderKey(String name) {
        // Locale.ROOT keeps the lowering the same on every device locale. A null name throws
        // NullPointerException here.
        this.name = name.toLowerCase(Locale.ROOT);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof HeaderKey && ((HeaderKey) other).name.equals(name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    @Override
    public String toString() {
        return "Key{name='" + name + "'}";
    }
}
