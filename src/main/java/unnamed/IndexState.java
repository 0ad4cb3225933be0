/*
 * Immutable value that pairs a sequence number with a required offset; equality, hashing and the
 * text form all use both fields.
 */
package unnamed;

public final class IndexState {
  public final long sequenceNumber;
  public final ff offset;

  public IndexState(long sequenceNumber, ff offset) {
    this.sequenceNumber = sequenceNumber;
    if (offset != null) {
      this.offset = offset;
    } else {
      // A null offset is rejected at construction, so equals and hashCode can dereference offset
      // without checking it.
      Assertions.throwNullPointer("Null offset");
      throw null;
    }
  }

  public final boolean equals(Object obj) {
    if (obj == this) {
      return true;
    } else {
      if (obj instanceof IndexState) {
        IndexState other = (IndexState) obj;
        if (this.sequenceNumber == other.sequenceNumber && this.offset.equals(other.offset)) {
          return true;
        }
      }

      return false;
    }
  }

  public final int hashCode() {
    long value = this.sequenceNumber;
    // Folds the long's high 32 bits into the low ones. For sequenceNumber 5 the high half is zero,
    // so h is 5.
    int h = (int) (value ^ value >>> 32);
    return (h ^ 1000003) * 1000003 ^ this.offset.hashCode();
  }

  public final String toString() {
    return "IndexState{sequenceNumber=" + this.sequenceNumber + ", offset=" + this.offset + "}";
  }
}
