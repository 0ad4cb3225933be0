/*
 * Factory contract whose createDecoder builds a DataFetcher; the default teardown does nothing.
 */
package unnamed;

/**
 * Makes a model loader; the registry gives the loaders it may delegate to.
 */
public interface DataLoaderFactory {
    DataFetcher createDecoder(LoaderRegistry registry);

    /** Called when the factory is replaced or removed; most factories hold nothing to free. */
    default void teardown() {
    }
}
