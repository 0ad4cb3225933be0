/*
 * Abstract type that joins the Subscriber and Cancellable contracts without adding members.
 */
package unnamed;

public abstract class BaseSubscriber implements Subscriber, Cancellable {}
