/*
 * Builds an EventParcel from its parts. Because the Bundle is copied, a null one becomes empty, so
 * the event's params are never null.
 */
package unnamed;

import android.os.Bundle;

/**
 * Makes EventParcels. The parameters are copied, so later changes to the caller's Bundle do not
 * reach the event; checkNames is kept for callers that validate names elsewhere.
 */
public class EventFactory {
    public EventParcel createEvent(String name, Bundle params, String origin, long timestampMillis, boolean checkNames) {
        return new EventParcel(name, params == null ? new Bundle() : new Bundle(params), origin, timestampMillis);
    }
}
