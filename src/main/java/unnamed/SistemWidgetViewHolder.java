/*
 * Binds one entry of the adapter's list of app widget providers and turns a choice into a widget
 * element, which is handed to SaveLoad_Service or dragged. The listener is chosen once at
 * construction: a nonzero SaveLoad_Service.lastCode wires taps, and zero wires long presses that
 * start a drag. onClick either replaces the element for SaveLoad_Service.loadCounter or appends a
 * new full-size element to the container for lastCode. onLongClick packs a new element and a
 * container into a drag. Each element stores the provider's label and its package and class names.
 */
package unnamed;

import android.appwidget.AppWidgetProviderInfo;
import android.content.ClipData;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.talvotro.motorcar.SaveLoad_Service;
import com.talvotro.motorcar.Speed_Activity;
import com.talvotro.motorcar.free.R;

public final class SistemWidgetViewHolder extends ViewHolderBase implements View.OnLongClickListener, View.OnClickListener
{
    /**
     * Source of providers.widgets, which is indexed by this holder's position.
     */
    public final WidgetPreviewAdapter adapter;
    public final TextView nameView;
    public final ImageView imageView;
    
    public SistemWidgetViewHolder(final WidgetPreviewAdapter adapter, final View view) {
        super(view);
        this.adapter = adapter;
        this.nameView = (TextView)view.findViewById(R.id.name_sistem_widget);
        final ConstraintLayout constraintLayout = (ConstraintLayout)view.findViewById(R.id.panel_all_sistem_layout);
        this.imageView = (ImageView)view.findViewById(R.id.panel_all_sistem_image);
        // The chosen listener stays for this holder's life; a later change of lastCode does not
        // rewire it.
        if (SaveLoad_Service.lastCode != 0) {
            constraintLayout.setOnClickListener((View.OnClickListener)this);
        }
        else {
            constraintLayout.setOnLongClickListener((View.OnLongClickListener)this);
        }
    }
    
    @Override
    public final void onClick(final View view) {
        final WidgetProviderList providers = this.adapter.providers;
        final int position = this.getPosition();
        final AppWidgetProviderInfo appWidgetProviderInfo = (AppWidgetProviderInfo)providers.widgets.get(position);
        final int loadCounter = SaveLoad_Service.loadCounter;
        final Speed_Activity activity = providers.activity;
        // A nonzero loadCounter means an existing element is edited in place through the
        // replace_element action with actionBD 2.
        if (loadCounter != 0) {
            activity.getClass();
            final WidgetElement moduleElement = Speed_Activity.getModuleElement(loadCounter);
            moduleElement.type = "SistemWidget";
            // Only type, layout, name and provider are set. Every other field keeps the value of
            // the element fetched for loadCounter.
            moduleElement.layoutName = null;
            moduleElement.myNameParam = ((AppWidgetProviderInfo)providers.widgets.get(position)).label;
            moduleElement.string1 = appWidgetProviderInfo.provider.getPackageName();
            moduleElement.string2 = appWidgetProviderInfo.provider.getClassName();
            final Intent intent = new Intent(providers.context, (Class)SaveLoad_Service.class);
            intent.putExtra("actionBD", 2);
            intent.putExtra("action", "replace_element");
            intent.putExtra("SaveLoadModuleElement", moduleElement);
            providers.context.startService(intent);
            return;
        }
        final int lastCode = SaveLoad_Service.lastCode;
        activity.getClass();
        // Otherwise a new element is added to the container for lastCode on that container's
        // current page.
        final SaveLoadContainer moduleContainer = Speed_Activity.getModuleContainer(lastCode);
        final WidgetElement moduleElement2 = new WidgetElement();
        final int code = moduleElement2.containerId = SaveLoad_Service.lastCode;
        // Position equals the count of elements already on that page, which appends at the end:
        // with 3 elements it gets position 3.
        moduleElement2.position = providers.activity.syncModuleElements(code, moduleContainer.page).size();
        moduleElement2.layoutPosition = moduleContainer.page;
        moduleElement2.myNameParam = ((AppWidgetProviderInfo)providers.widgets.get(position)).label;
        moduleElement2.type = "SistemWidget";
        moduleElement2.string1 = appWidgetProviderInfo.provider.getPackageName();
        moduleElement2.string2 = appWidgetProviderInfo.provider.getClassName();
        // The relative bounds 0..1 span the whole container. No guideline ids yet (-1).
        moduleElement2.leftMargin = 0.0f;
        moduleElement2.topMargin = 0.0f;
        moduleElement2.rightMargin = 1.0f;
        moduleElement2.buttonMargin = 1.0f;
        moduleElement2.leftId = -1;
        moduleElement2.topId = -1;
        moduleElement2.rightId = -1;
        moduleElement2.bottomId = -1;
        final Intent intent2 = new Intent(providers.context, (Class)SaveLoad_Service.class);
        // Unlike the replace path, this intent carries actionBD 6 and no action string.
        intent2.putExtra("actionBD", 6);
        intent2.putExtra("SaveLoadModuleElement", moduleElement2);
        providers.context.startService(intent2);
    }
    
    @Override
    public final boolean onLongClick(final View view) {
        final WidgetProviderList providers = this.adapter.providers;
        final int position = this.getPosition();
        final AppWidgetProviderInfo appWidgetProviderInfo = (AppWidgetProviderInfo)providers.widgets.get(position);
        final WidgetElement moduleElement = new WidgetElement();
        // A dragged element has position and page 0 and spans its whole container, the same bounds
        // and guideline ids as a tapped new element.
        moduleElement.position = 0;
        moduleElement.layoutPosition = 0;
        moduleElement.myNameParam = ((AppWidgetProviderInfo)providers.widgets.get(position)).label;
        moduleElement.type = "SistemWidget";
        moduleElement.string1 = appWidgetProviderInfo.provider.getPackageName();
        moduleElement.string2 = appWidgetProviderInfo.provider.getClassName();
        moduleElement.leftMargin = 0.0f;
        moduleElement.topMargin = 0.0f;
        moduleElement.rightMargin = 1.0f;
        moduleElement.buttonMargin = 1.0f;
        moduleElement.leftId = -1;
        moduleElement.topId = -1;
        moduleElement.rightId = -1;
        moduleElement.bottomId = -1;
        final SaveLoadContainer moduleContainer = new SaveLoadContainer();
        moduleContainer.page = 0;
        // The container is at least 200 each way: minWidth 110 gives 200, while 320 stays 320.
        moduleContainer.width = Math.max(appWidgetProviderInfo.minWidth, 200);
        moduleContainer.height = Math.max(appWidgetProviderInfo.minHeight, 200);
        final Intent intent = new Intent();
        intent.putExtra("TipWidget", "NewWidget");
        intent.putExtra("SaveLoadConteiner", moduleContainer);
        intent.putExtra("SaveLoadModuleElement", moduleElement);
        // The intent travels as the drag's clip data, and the row view serves as both local state
        // and shadow.
        view.startDrag(ClipData.newIntent("Widget", intent), (View.DragShadowBuilder)new View.DragShadowBuilder(view), (Object)view, 0);
        // Returning true consumes the long press.
        return true;
    }
}
