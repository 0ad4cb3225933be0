/*
 * Only keeps a reference to its DelayedPopupController; it has no behavior of its own.
 */
package unnamed;

/**
 * The session controller's foreground part: the controller (a DelayedPopupController) it
 * reports to when the app comes to the foreground.
 */
public final class ShowPopupTask {
    public final DelayedPopupController controller;

    public ShowPopupTask(DelayedPopupController controller) {
        this.controller = controller;
    }
}
