/*
 * Presents a read-only window onto another list by mapping each index to the source element
 * shifted by offset.
 */
package unnamed;

import java.util.List;
import java.util.RandomAccess;

public final class SubListView extends AbstractReadOnlyList implements RandomAccess
{
    public final AbstractReadOnlyList source;
    public final int offset;
    public final int length;

    public SubListView(final AbstractReadOnlyList source, final int offset, final int n) {
        this.source = source;
        ParcelWriter.checkRangeIndexes(this.offset = offset, n, source.getSize());
        // n is the exclusive end, so offset 2 and n 5 give length 3, and get(0) reads
        // source.get(2).
        this.length = n - offset;
    }

    @Override
    public final int getSize() {
        return length;
    }

    @Override
    public final Object get(final int n) {
        final int length = this.length;
        if (n >= 0 && n < length) {
            return this.source.get(this.offset + n);
        }
        Logger3.reportIndexOutOfBounds(ColorPrefsHelper.concat(n, length, "index: ", ", size: "));
        return null;
    }

    @Override
    public final List subList(final int n, final int n2) {
        ParcelWriter.checkRangeIndexes(n, n2, this.length);
        final int offset = this.offset;
        // A nested view points straight at the source with the offsets added, so views never
        // chain. For example, offset 2 with subList(1, 3) becomes source range 3 to 5.
        return new SubListView(this.source, offset + n, offset + n2);
    }
}
