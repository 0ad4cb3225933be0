package unnamed;

/**
 * Turns a decoded resource into a resource of another kind (for example a bitmap into its
 * compressed bytes) as the last step of an image load.
 */
public interface ResourceTranscoder {

    /** Gives the transcoded resource; the source resource may be recycled by the call. */
    Poolable transcode(Poolable resource, Options options);
}
