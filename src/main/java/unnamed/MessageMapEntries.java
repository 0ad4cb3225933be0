/*
 * Shared codec for map entries with string keys and message values, defaulting to
 * Options2.defaultInstance().
 */
package unnamed;

public abstract class MessageMapEntries {
    public static final MapEntryCodec stringMessageEntry =
            new MapEntryCodec(
                    FieldElement.STRING, FieldElement.MESSAGE,
                    Options2.defaultInstance());
}
