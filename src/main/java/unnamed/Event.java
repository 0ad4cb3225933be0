/*
 * An immutable event value holding a non-null payload and optional product data. Its code is
 * always null and its priority is always Priority.DEFAULT.
 */
package unnamed;

public final class Event {
    public Event(Object payload, ProductData productData) {
        // A null payload is reported, and then throw null raises a NullPointerException, so
        // payload is never null after construction.
        if (payload == null) {
            Logger3.reportNull("Null payload");
            throw null;
        }
        this.payload = payload;
        this.productData = productData;
    }

    public final Object payload;

    public final ProductData productData;

    @Override
    public final String toString() {
        return "Event{"
                + "code="
                + null
                + ", payload="
                + payload
                + ", priority="
                + Priority.DEFAULT
                + ", productData="
                + productData
                + "}";
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof Event) {
            Event that = (Event) o;
            // Priority is the same constant on both sides, so equality rests on the payload and a
            // null-safe productData comparison.
            return (this.payload.equals(that.payload))
                    && ((Priority.DEFAULT).equals(Priority.DEFAULT))
                    && ((this.productData == null)
                    ? (that.productData == null)
                    : this.productData.equals(that.productData));
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Each field is combined by multiplying by 1000003 and xoring, covering the fields equals
        // compares; a null productData adds 0.
        int h$ = 1;
        h$ *= 1000003;
        // the code is always null and adds nothing to the hash
        h$ *= 1000003;
        h$ ^= payload.hashCode();
        h$ *= 1000003;
        h$ ^= (Priority.DEFAULT).hashCode();
        h$ *= 1000003;
        h$ ^= (productData == null) ? 0 : productData.hashCode();
        return h$;
    }
}
