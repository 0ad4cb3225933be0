/*
 * Immutable holder of one action URL. It turns null into the empty string, so getActionUrl never
 * returns null.
 */
package unnamed;

/**
 * The action of an in-app message as the message data holds it: the URL opened when the
 * message or its button is tapped (empty when there is none).
 */
public final class ButtonSource {
    private final String actionUrl;

    public ButtonSource(String actionUrl) {
        this.actionUrl = actionUrl == null ? "" : actionUrl;
    }

    public String getActionUrl() {
        return actionUrl;
    }
}
