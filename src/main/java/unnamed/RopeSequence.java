package unnamed;

/**
 * A byte sequence made of other sequences joined end to end (a rope), rather than one buffer;
 * ByteSequence2.isRope tells the two apart.
 */
public abstract class RopeSequence extends ByteSequence2 {
}
