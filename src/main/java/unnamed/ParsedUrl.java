/*
 * Immutable host, port and text form of an Input URL, with equality and hashing based only on the
 * text form.
 */
package unnamed;

public final class ParsedUrl {
    public ParsedUrl(Input input) {
        String scheme = (String) input.scheme;
        host = (String) input.host;
        int port = input.port;
        // A port of -1 becomes 80 for http or 443 for https; any other scheme keeps -1, and scheme
        // must be non-null here.
        if (port == -1) {
            if (scheme.equals("http")) {
                port = 80;
            } else if (scheme.equals("https")) {
                port = 443;
            }
        }
        this.port = port;
        url = input.toString();
    }

    /**
     * Maps a hex digit in either case to 0 to 15, for example 'b' or 'B' to 11, and anything else
     * to -1.
     */
    public static int hexDigitValue(char c) {
        if (c >= '0' && c <= '9') {
            return c - '0';
        }
        if (c >= 'a' && c <= 'f') {
            return c - 'a' + 10;
        }
        if (c < 'A' || c > 'F') {
            return -1;
        }
        return c - 'A' + 10;
    }

    public final String host;
    public final int port;
    public final String url;

    @Override public boolean equals(Object o) {
        return (o instanceof ParsedUrl) && ((ParsedUrl) o).url.equals(url);
    }

    @Override public int hashCode() {
        return url.hashCode();
    }

    @Override
    public String toString() {
    return url;
  }

}
