/*
 * Presents one of three sources as an Iterable, with kind choosing how iterator() reads source: 0
 * treats it as an OverlayManager, 1 as an ArrayList, and any other value as an IterableSource.
 * source must match kind or iterator() throws ClassCastException.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.ListIterator;
import java.util.concurrent.CopyOnWriteArrayList;

public final class SwitchIterable implements Iterable {

    public final int kind;
    public final Object source;

    public SwitchIterable(final int kind, final Object source) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Iterator iterator() {
        int kind = this.kind;
        Object source = this.source;
        switch (kind) {
            case 0: {
                while (true) {
                    ListIterator listIterator;
                    try {
                        CopyOnWriteArrayList entries = ((OverlayManager) source).entries;
                        // The list iterator starts after the last entry, the position from which
                        // previous() walks back to the first.
                        listIterator = entries.listIterator(entries.size());
                    } catch (IndexOutOfBoundsException e) {
                        // The list shrank between size() and listIterator(); try again
                        continue;
                    }
                    return new OverlayIterator(listIterator);
                }
            }
            case 1:
                return ((ArrayList) source).iterator();
            default:
                return new SourceIterator((IterableSource) source);
        }
    }
}
