/*
 * Process-wide runtime that holds two clocks, a work scheduler and an event store. initialize
 * builds the single instance once from a Context, and getInstance reads it back, reporting Not
 * initialized! before that. newTransport packs a destination into a request builder with a fixed
 * backend name and extras bytes.
 */
package unnamed;

import android.content.Context;

import java.nio.charset.Charset;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.Executor;

public final class TransportRuntime
{
    public static volatile CloseableHolder instance;
    public final Clock uptimeClock;
    public final Clock wallClock;
    public final WorkScheduler scheduler;
    public final Downloader eventStore;
    
    public TransportRuntime(final Clock uptimeClock, final Clock wallClock, final WorkScheduler scheduler, final Downloader eventStore, final FragmentRegistry fragmentRegistry) {
        this.uptimeClock = uptimeClock;
        this.wallClock = wallClock;
        this.scheduler = scheduler;
        this.eventStore = eventStore;
        ((Executor)fragmentRegistry.list).execute(new RunnableDispatcher(11, (Object)fragmentRegistry));
    }
    
    public static TransportRuntime getInstance() {
        final CloseableHolder instance = TransportRuntime.instance;
        if (instance != null) {
            return (TransportRuntime)instance.responseHolder.get();
        }
        Logger3.throwIllegalState("Not initialized!");
        return null;
    }
    
    public static void initialize(final Context context) {
        // The unlocked check skips locking once the instance is set; the second check inside the
        // lock stops two threads from both building one.
        if (TransportRuntime.instance == null) {
            synchronized (TransportRuntime.class) {
                if (TransportRuntime.instance == null) {
                    final ComponentBuilder builder = new ComponentBuilder(0);
                    context.getClass();
                    builder.context = context;
                    TransportRuntime.instance = builder.build();
                }
            }
        }
    }
    
    public final EncoderFactory newTransport(final TransportDestination destination) {
        // A non-null destination is always a TransportDestination here, so it gets a read-only
        // view of SUPPORTED_ENCODINGS.
        final Set encodings = (destination instanceof TransportDestination) ? Collections.unmodifiableSet(TransportDestination.SUPPORTED_ENCODINGS) : Collections.singleton(new Encoding("proto"));
        final GeocoderClient builder = DownloadRequest.builder();
        destination.getClass();
        builder.backendName = "cct";
        final String endPoint = destination.endPoint;
        final String apiKey = destination.apiKey;
        // Extras are 1$ plus endPoint plus a backslash plus apiKey, with a null key treated as
        // empty: endPoint E and no key give 1$E\ encoded as UTF-8.
        final StringBuilder sb = new StringBuilder();
        sb.append("1$");
        sb.append(endPoint);
        sb.append("\\");
        String s;
        if (apiKey == null) {
            s = "";
        }
        else {
            s = apiKey;
        }
        sb.append(s);
        builder.extras = sb.toString().getBytes(Charset.forName("UTF-8"));
        return new EncoderFactory(encodings, builder.build(), this);
    }
}
