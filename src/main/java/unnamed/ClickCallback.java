/*
 * Receives tap and long-press events for list items by position.
 */
package unnamed;

/** What a list hears from PageScrollListener: a tap or a long press on the item at position. */
public interface ClickCallback {
    void onItemClick(int position);

    void onItemLongClick(int position);
}
