// Stand-in for Yandex MapKit (com.yandex.android:maps.mobile), which no registry serves here.
package com.yandex.mapkit.search;

/** A running search. cancel() stops its answer from reaching the listener. */
public class Session {

    /** Told of the search's answer or of its error. */
    public interface SearchListener {
        void onSearchResponse(Response response);

        void onSearchError(com.yandex.runtime.Error error);
    }

    private volatile boolean cancelled;

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
