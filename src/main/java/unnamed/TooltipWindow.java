/*
 * Holds seven untyped fields that its three constructors fill in unrelated ways, so each field's
 * meaning depends on which constructor ran. The Context constructor inflates a tooltip layout,
 * finds its message view and configures window layout params. The second stores seven of its eight
 * arguments. The third builds read-only collections and substitutes defaults for null inputs.
 */
package unnamed;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.talvotro.motorcar.free.R;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class TooltipWindow {
    public final Object context;
    public final Object layoutParams;
    public final Object view;
    public final Object messageView;
    public final Object rect;
    public final Object location;
    public Object windowLocation;

    /**
     * location and windowLocation are two-int arrays, one slot each for x and y.
     */
    public TooltipWindow(Context context) {
        this.layoutParams = new WindowManager.LayoutParams();
        this.rect = new Rect();
        this.location = new int[2];
        this.windowLocation = new int[2];
        this.context = context;
        this.view = LayoutInflater.from(context).inflate(R.layout.abc_tooltip, null);
        this.messageView = (TextView) ((View) this.view).findViewById(R.id.message);
        ((WindowManager.LayoutParams) this.layoutParams).setTitle(TooltipWindow.class.getSimpleName());
        ((WindowManager.LayoutParams) this.layoutParams).packageName = context.getPackageName();
        ((WindowManager.LayoutParams) this.layoutParams).type = 1002;
        ((WindowManager.LayoutParams) this.layoutParams).width = -2;
        ((WindowManager.LayoutParams) this.layoutParams).height = -2;
        ((WindowManager.LayoutParams) this.layoutParams).format = PixelFormat.TRANSLUCENT;
        ((WindowManager.LayoutParams) this.layoutParams).windowAnimations = R.style.Animation_AppCompat_Tooltip;
        ((WindowManager.LayoutParams) this.layoutParams).flags = WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
    }

    public TooltipWindow(FactoryProvider factoryProvider, RequestContext requestContext, EventLogger logger,
                         ClockSource clock, ClientVersion clientVersion, AppContextHolder applicationContext,
                         BackendRegistry backendRegistry, CallHandler workScheduler) {
        this.context = factoryProvider;
        this.view = requestContext;
        this.messageView = logger;
        this.layoutParams = clock;
        this.rect = applicationContext;
        this.location = backendRegistry;
        this.windowLocation = workScheduler;
    }

    public TooltipWindow(Set clientHealthEventSet, HashMapStore storeVersion,
                         String exceptionMessage, String transportContext, ClientOptions options) {
        // A null set becomes an empty set, a null map an empty map, and null options
        // ClientOptions.DEFAULT. context is a read-only view over the caller's set, so later
        // changes to that set show through it.
        this.context = clientHealthEventSet == null ? Collections.emptySet() : Collections.unmodifiableSet(clientHealthEventSet);
        this.messageView = storeVersion == null ? Collections.emptyMap() : storeVersion;
        this.layoutParams = exceptionMessage;
        this.rect = transportContext;
        this.location = options == null ? ClientOptions.DEFAULT : options;
        HashSet backends = new HashSet((Collection) this.context);
        Iterator flagIterator = ((Map) this.messageView).values().iterator();
        // A map holding any value makes the constructor throw, so only an empty map is accepted.
        if (flagIterator.hasNext()) {
            throw ColorPrefsHelper.unexpectedValue(flagIterator);
        }
        // view wraps a HashSet copy, so unlike context it does not change when the caller's set
        // does.
        this.view = Collections.unmodifiableSet(backends);
    }
}
