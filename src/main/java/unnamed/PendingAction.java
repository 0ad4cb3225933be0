/*
 * A mutable record of one fragment request held back until the activity reaches STARTED. It has no
 * constructor of its own, and all four fields are public and set directly.
 */
package unnamed;

/**
 * A fragment request that Lifecycle_SpeedActiviti could not run yet because the activity was
 * below STARTED: type is "replace", "remove" or "add_preview"; id is the container, tag the
 * fragment's tag.
 */
public final class PendingAction {
    public String type;
    public int id;
    public BaseFragment fragment;
    public String tag;
}
