/*
 * Immutable pair of the cache key and the fetcher, both held as plain objects.
 */
package unnamed;

/**
 * What a model loader gives for one load: the key the result is cached under and the fetcher
 * that reads the data.
 */
public final class LoadData<Data> {
    public final Object sourceKey;
    public final Object fetcher;

    public LoadData(Object sourceKey, Object fetcher) {
        this.sourceKey = sourceKey;
        this.fetcher = fetcher;
    }
}
