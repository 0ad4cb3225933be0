/*
 * Owns one EventFactory that callers build events with. processEvent then writes each event to the
 * log under the tag FA.
 */
package unnamed;

import android.util.Log;

/**
 * Takes events for an app and hands them on. With no analytics back end here, an event is logged.
 */
public class EventProcessor {
    public final EventFactory eventFactory = new EventFactory();

    public EventFactory getEventFactory() {
        return eventFactory;
    }

    public void processEvent(EventParcel event, String appId) {
        Log.i("FA", "Event " + event.name + " (" + event.origin + ") for " + appId + ": " + event.params);
    }
}
