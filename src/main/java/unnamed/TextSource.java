/*
 * An immutable pair of text and hex colour, compared by content. The shared default instance holds
 * two empty strings.
 */
package unnamed;

import java.util.Objects;

/**
 * The text of an in-app message part as the message data holds it: the words and their colour
 * as a hex string. Absent values are empty strings.
 */
public final class TextSource {
    private static final TextSource DEFAULT_INSTANCE = new TextSource("", "");

    private final String text;
    private final String hexColor;

    public TextSource(String text, String hexColor) {
        // Null inputs become "", so the getters never return null and equals and hashCode need no
        // null checks. For example, new TextSource(null, null) equals the default instance.
        this.text = text == null ? "" : text;
        this.hexColor = hexColor == null ? "" : hexColor;
    }

    public static TextSource getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public String getText() {
        return text;
    }

    public String getHexColor() {
        return hexColor;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof TextSource)) {
            return false;
        }
        TextSource other = (TextSource) o;
        return text.equals(other.text) && hexColor.equals(other.hexColor);
    }

    @Override
    public int hashCode() {
        return Objects.hash(text, hexColor);
    }
}
