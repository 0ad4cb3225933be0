/*
 * Value object keyed by an action URL and an optional PairKey. equals and hashCode treat two nulls
 * as equal, so instances work as map keys even when either field is absent.
 */
package unnamed;

/**
 * What clicking an in-app message does: the address it opens (may be null) and the button that
 * shows it (null for a message that is clicked as a whole). The display looks its click listener
 * up by this value, so equal actions share one listener.
 */
public final class ButtonComponent {
    public final String actionUrl;
    public final PairKey button;

    public ButtonComponent(String actionUrl, PairKey button) {
        this.actionUrl = actionUrl;
        this.button = button;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ButtonComponent)) {
            return false;
        }
        ButtonComponent that = (ButtonComponent) obj;
        if (actionUrl == null ? that.actionUrl != null : !actionUrl.equals(that.actionUrl)) {
            return false;
        }
        return button == null ? that.button == null : button.equals(that.button);
    }

    @Override
    public int hashCode() {
        // Sum of the field hashes, with 0 for null, so it agrees with equals. Example: two actions
        // with the same URL and a null button give the same sum.
        return (actionUrl != null ? actionUrl.hashCode() : 0) + (button != null ? button.hashCode() : 0);
    }
}
