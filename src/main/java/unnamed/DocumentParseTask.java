/*
 * Decodes one stored document from raw protobuf bytes, stamps it with the given read time and, if
 * it passes the optional filter, adds it to a map owned by the caller. Several tasks can fill the
 * same map, so each insert locks on that map.
 */
package unnamed;

import java.util.HashMap;

public final class DocumentParseTask implements Runnable {

    public final DocumentFilter filter;
    public final HashMap results;
    public final GeocoderClient reader;
    public final int versionSeconds;
    public final byte[] rawBytes;
    public final int versionNanos;

    public DocumentParseTask(final GeocoderClient reader, final byte[] rawBytes, final int versionSeconds, final int versionNanos, final DocumentFilter filter, final HashMap results) {
        this.reader = reader;
        this.rawBytes = rawBytes;
        this.versionSeconds = versionSeconds;
        this.versionNanos = versionNanos;
        this.filter = filter;
        this.results = results;
    }

    @Override
    public final void run() {
        final GeocoderClient geocoderClient = reader;
        final byte[] rawBytes = this.rawBytes;
        final int versionSeconds = this.versionSeconds;
        final int versionNanos = this.versionNanos;
        final DocumentFilter predicate = filter;
        final HashMap results = this.results;
        MutableDocument decodeDocument;
        try {
            // The client's serializer must be a MigrationRunner for this cast to succeed; parse
            // failures caught here go to Logger4.fail.
            decodeDocument = ((MigrationRunner) geocoderClient.serializer).decodeMaybeDocument(MaybeDocumentProto.parseFrom(rawBytes));
            // The read time comes from the seconds and nanoseconds passed in, not from the bytes.
            decodeDocument.readTime = new ReadTimeVersion(new EpochTime(versionSeconds, versionNanos));
        } catch (BaseException cause) {
            Logger4.fail("MaybeDocument failed to parse: %s", new Object[]{cause});
            // not reached: fail() always throws
            throw null;
        }
        // A null filter accepts every document. The map is keyed by document key, so a later
        // document with the same key replaces the earlier one.
        if (predicate == null || (Boolean) predicate.apply(decodeDocument)) {
            synchronized (results) {
                results.put(decodeDocument.key, decodeDocument);
            }
        }
    }
}
