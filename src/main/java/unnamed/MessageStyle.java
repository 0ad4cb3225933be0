/*
 * A value object: two styles are equal when their texts and colours both match, and two null texts
 * count as the same.
 */
package unnamed;

/**
 * A piece of text of an in-app message (a title, a body or a button label) with its colour as a
 * hex string such as "#FF000000". The text may be null; the colour is always set.
 */
public final class MessageStyle {
    public final String text;
    public final String color;

    public MessageStyle(String text, String color) {
        this.text = text;
        this.color = color;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof MessageStyle)) {
            return false;
        }
        MessageStyle that = (MessageStyle) obj;
        if (text == null ? that.text != null : !text.equals(that.text)) {
            return false;
        }
        // color must not be null: a null colour throws NullPointerException here and in hashCode.
        return color.equals(that.color);
    }

    @Override
    public int hashCode() {
        // Agrees with equals, since equal styles give equal sums, and a null text adds 0.
        return (text != null ? text.hashCode() : 0) + color.hashCode();
    }
}
