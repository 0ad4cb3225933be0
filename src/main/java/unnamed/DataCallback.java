/*
 * Receives one load's outcome: the data through onDataReady, or the cause through onLoadFailed.
 */
package unnamed;

/** Takes the result of a fetcher's load: the data, or the exception that stopped it. */
public interface DataCallback {
    void onDataReady(Object data);

    void onLoadFailed(Exception e);
}
