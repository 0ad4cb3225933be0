package unnamed;

/**
 * Notified once for each single item added or removed.
 */
public interface ItemChangeListener {
    void onItemAdded(ListItem item);

    void onItemRemoved(ListItem item);
}
