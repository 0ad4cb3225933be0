/*
 * Provider that builds one of three objects from a wrapped provider's value, chosen by switchId.
 * Each get call builds a new object.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public final class SwitchingProvider implements ResourceHandle {
    public final ResourceHandle provider;
    public final int switchId;

    /**
     * This constructor always uses switchId 2, the display-metrics case.
     */
    public SwitchingProvider(final ComponentHelper componentHelper, final ResourceHandle provider) {
        this.switchId = 2;
        this.provider = provider;
    }

    public SwitchingProvider(final ResourceHandle provider, final int switchId) {
        this.switchId = switchId;
        this.provider = provider;
    }

    @Override
    public final Object get() {
        switch (this.switchId) {
            case 0 : {
                final Application application = (Application) this.provider.get();
                return new ApplicationHolder(application);
            }
            case 1 : {
                final DataSource dataSource = (DataSource) this.provider.get();
                return new DataRepository(dataSource);
            }
            default : {
                // Any id other than 0 or 1 reads the default display's metrics, through the window
                // service, into a fresh DisplayMetrics.
                final Context context = (Application) this.provider.get();
                final DisplayMetrics outMetrics = new DisplayMetrics();
                ((WindowManager) context.getSystemService("window")).getDefaultDisplay().getMetrics(outMetrics);
                return outMetrics;
            }
        }
    }
}
