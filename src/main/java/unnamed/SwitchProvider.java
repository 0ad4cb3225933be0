/*
 * A provider whose get builds a new object on each call, chosen by kind. Kind 0 builds a
 * FusedLocationSource from a context, a closable resource and a scheduler config. Any other kind
 * builds a TransportRuntime from fresh wall and uptime clocks plus a scheduler, downloader and
 * fragment registry taken from the three providers.
 */
package unnamed;

import android.content.Context;

public final class SwitchProvider
implements ScheduledTaskListener {
    public final int kind;
    public final ValueProvider contextProvider;
    public final ValueProvider dataProvider;
    public final ScheduledTaskListener zfProvider;

    public SwitchProvider(ValueProvider contextProvider, ValueProvider dataProvider, ScheduledTaskListener zfProvider, int n) {
        this.kind = n;
        this.contextProvider = contextProvider;
        this.dataProvider = dataProvider;
        this.zfProvider = zfProvider;
    }

    @Override
    public final Object get() {
        switch (this.kind) {
            default: {
                WallTimeClock wallClock = new WallTimeClock();
                UptimeClock uptimeClock = new UptimeClock();
                // For non-zero kinds the three providers must be these concrete provider types, or
                // the casts fail.
                DefaultScheduler scheduler = (DefaultScheduler)((DefaultSchedulerProvider)this.contextProvider).get();
                Downloader downloader = (Downloader)((DownloaderProvider)this.dataProvider).get();
                FragmentRegistry fragmentRegistry = (FragmentRegistry)((FragmentRegistryProvider)this.zfProvider).get();
                return new TransportRuntime(wallClock, uptimeClock, scheduler, downloader, fragmentRegistry);
            }
            case 0: 
        }
        Context context = (Context)this.contextProvider.get();
        ClosableResource resourceHolder = (ClosableResource)this.dataProvider.get();
        // Kind 0 needs zfProvider to be a SchedulerConfigProvider; 15 is passed to
        // FusedLocationSource as given.
        return new FusedLocationSource(context, resourceHolder, (SchedulerConfig)((SchedulerConfigProvider)this.zfProvider).get(), 15);
    }
}
