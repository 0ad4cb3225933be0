/*
 * Immutable value holding a button's TextSource and colour string, with null inputs normalized. A
 * null colour becomes empty. A null text is reported by hasText and replaced by TextSource's
 * default in getText.
 */
package unnamed;

import java.util.Objects;

/**
 * A button of an in-app message as the message data holds it: its text (may be absent) and its
 * colour as a hex string (empty when absent). The default instance stands for "no button".
 */
public final class ButtonModel {
    /**
     * Shared empty instance. It equals any other button built with null text and a null or empty
     * colour.
     */
    private static final ButtonModel DEFAULT_INSTANCE = new ButtonModel(null, "");

    private final TextSource text;
    private final String hexColor;

    public ButtonModel(TextSource text, String hexColor) {
        this.text = text;
        // Normalizing here keeps getHexColor non-null and lets equals call hexColor.equals without
        // a null check.
        this.hexColor = hexColor == null ? "" : hexColor;
    }

    public static ButtonModel getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public boolean hasText() {
        return text != null;
    }

    /** The text, or the empty default text when the button has none. */
    public TextSource getText() {
        return text != null ? text : TextSource.getDefaultInstance();
    }

    public String getHexColor() {
        return hexColor;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ButtonModel)) {
            return false;
        }
        ButtonModel other = (ButtonModel) o;
        // Compares the stored text, not getText, so a null text differs from an explicitly passed
        // default TextSource.
        return Objects.equals(text, other.text) && hexColor.equals(other.hexColor);
    }

    @Override
    public int hashCode() {
        return Objects.hash(text, hexColor);
    }
}
