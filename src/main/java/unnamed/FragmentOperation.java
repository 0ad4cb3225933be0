/*
 * A plain holder with public mutable fields; nothing here checks that the action is one of the
 * three values.
 */
package unnamed;

/**
 * A fragment request queued by a page's fragment switcher (Lifecycle_FragmentBase) until its page
 * is resumed: the action ("add", "remove" or "replace"), the container's id and the widget
 * container it is for.
 */
public final class FragmentOperation {
    public String action;
    public int containerId;
    public SaveLoadContainer container;
}
