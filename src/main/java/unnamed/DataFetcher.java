/*
 * Model loader contract; DataWrapper implements it for byte arrays and returns a LoadData for each
 * request.
 */
package unnamed;

/**
 * Loads a model (a file, a URL, bytes...): handles tells whether it can, buildLoadData gives the
 * cache key and fetcher for one load.
 */
public interface DataFetcher {
    boolean handles(Object model);

    LoadData buildLoadData(Object model, int width, int height, Options options);
}
