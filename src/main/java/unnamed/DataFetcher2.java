package unnamed;

/**
 * Reads the data of one load (a file's bytes, a resource...) and hands it to a callback.
 */
public interface DataFetcher2 {
    /** The class of the data loadData delivers. */
    Class getDataClass();

    /** Frees what loadData opened; called once the data is no longer needed. */
    void cleanup();

    /** Asks a running load to stop early, where the fetcher can. */
    void cancel();

    /** Loads the data and reports it (or the failure) to callback. */
    void loadData(Priority2 priority, DataCallback callback);

    /** Where the data comes from: 1 is local (this device). */
    int getDataSource();
}
