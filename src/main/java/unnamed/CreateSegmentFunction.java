/*
 * A two-argument function object that builds a new sq segment from a long id and a previous sq
 * segment. CREATE_SEGMENT is the shared instance.
 */
package unnamed;

import java.util.Objects;

public final class CreateSegmentFunction extends bv0 implements su0 {

    public static final CreateSegmentFunction CREATE_SEGMENT = new CreateSegmentFunction(2, zl.class, "createSegment",
            "createSegment(JLkotlinx/coroutines/channels/ChannelSegment;)Lkotlinx/coroutines/channels/ChannelSegment;", 1);

    @Override
    public final Object i(Object f, Object s) {
        long p1 = ((Number) f).longValue();
        sq p2 = (sq) s;
        sq a = zl.a;
        // The new segment takes the id, the previous segment and that segment's r, which must be
        // non-null or requireNonNull throws, with 0 as the last argument.
        return new sq(p1, p2, Objects.requireNonNull(p2.r), 0);
    }

    public CreateSegmentFunction(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }
}
