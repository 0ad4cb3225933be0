/*
 * Iterates the bytes of either of two byte-string types in index order, returning each as a boxed
 * Byte. The constructor picks kind 0 or 1 and snapshots the size as limit. next reads byteAt at
 * the current position and advances, while hasNext compares that position to limit. Both kinds
 * behave alike apart from the source type, and remove is unsupported.
 */
package unnamed;

import java.util.Iterator;

public final class IndexedIterator implements Iterator {

    public final int kind;
    /**
     * Size captured at construction, so reads stop at this bound even if the source's size is not
     * consulted again.
     */
    public final int limit;
    public final Object source;
    public int pos = 0;

    public IndexedIterator(LiteralByteString literalByteString) {
        this.kind = 0;
        this.source = literalByteString;
        this.limit = literalByteString.size();
    }


    public IndexedIterator(ByteString2 byteString2) {
        this.kind = 1;
        this.source = byteString2;
        this.limit = byteString2.size();
    }

    @Override
    public final boolean hasNext() {

        switch (this.kind) {
            case 0:
                return this.pos < this.limit;
            default:
                return this.pos < this.limit;
        }
    }

    @Override
    public final Object next() {
        switch (this.kind) {
            case 0: {
                Byte value = null;
                if (this.pos < this.limit) {
                    // Advances first, then reads the previous index. With pos 0 and limit 3, this
                    // returns byteAt(0) and leaves pos at 1.
                    this.pos = this.pos + 1;
                    LiteralByteString byteString = (LiteralByteString) source;
                    value = byteString.byteAt(this.pos - 1);

                    return value;
                } else
                    ActivityUtils.noSuchElement();
                return value;
            }
            default: {
                Byte value = null;
                if (this.pos < this.limit) {
                    this.pos = this.pos + 1;
                    ByteString2 byteString = (ByteString2) source;
                    value = byteString.byteAt(this.pos - 1);

                    return value;
                } else
                    ActivityUtils.noSuchElement();
                return value;
            }
        }
    }

    @Override
    public final void remove() {

        switch (this.kind) {
            case 0: {
                throw new UnsupportedOperationException();
            }
            default: {
                throw new UnsupportedOperationException();
            }
        }
    }
}
