/*
 * Wraps a ByteSequence as a comparable value; ordering, equality and hashing all go to the wrapped
 * bytes, and toString prints them in hex.
 */
package unnamed;

public final class Blob implements Comparable {
    public final ByteSequence data;

    public Blob(ByteSequence byteSequence) {
        this.data = byteSequence;
    }

    @Override
    public final int compareTo(Object obj) {
        // Comparing against anything that is not a Blob throws ClassCastException.
        return BytesUtil.compare(this.data, ((Blob) obj).data);
    }

    @Override
    public final boolean equals(Object obj) {
        return (obj instanceof Blob) && this.data.equals(((Blob) obj).data);
    }

    @Override
    public final int hashCode() {
        return this.data.hashCode();
    }

    @Override
    public final String toString() {
        return "Blob { bytes=" + BytesUtil.toHex(this.data) + " }";
    }
}
