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

/**
 * A row for one widget provider. A tap or a long press turns the provider into a "SistemWidget"
 * module element.
 */
public final class SistemWidgetViewHolder extends ViewHolderBase implements View.OnLongClickListener, View.OnClickListener
{
    public final WidgetPreviewAdapter adapter;
    public final TextView nameView;
    public final ImageView imageView;
    
    public SistemWidgetViewHolder(final WidgetPreviewAdapter adapter, final View view) {
        super(view);
        this.adapter = adapter;
        this.nameView = (TextView)view.findViewById(R.id.name_sistem_widget);
        final ConstraintLayout constraintLayout = (ConstraintLayout)view.findViewById(R.id.panel_all_sistem_layout);
        this.imageView = (ImageView)view.findViewById(R.id.panel_all_sistem_image);
        // The listener is chosen once, at construction. A nonzero lastCode enables tap-to-add;
        // otherwise only long-press dragging is offered.
        if (SaveLoad_Service.lastCode != 0) {
            constraintLayout.setOnClickListener((View.OnClickListener)this);
        }
        else {
            constraintLayout.setOnLongClickListener((View.OnLongClickListener)this);
        }
    }
    
    /**
     * A nonzero loadCounter replaces the element it names (actionBD 2). Otherwise a new element is
     * added to the container for lastCode (actionBD 6).
     */
    @Override
    public final void onClick(final View view) {
        final WidgetProviderList providers = this.adapter.providers;
        final int position = this.getPosition();
        final AppWidgetProviderInfo appWidgetProviderInfo = (AppWidgetProviderInfo)providers.widgetInfos.get(position);
        final int loadCounter = SaveLoad_Service.loadCounter;
        final Speed_Activity activity = providers.activity;
        if (loadCounter != 0) {
            activity.getClass();
            final ModuleElement moduleElement = Speed_Activity.getModuleElement(loadCounter);
            moduleElement.type = "SistemWidget";
            // Only type, data, label and provider are set. Every other field keeps the value of
            // the element fetched for loadCounter.
            moduleElement.data = null;
            moduleElement.label = ((AppWidgetProviderInfo)providers.widgetInfos.get(position)).label;
            moduleElement.packageName = appWidgetProviderInfo.provider.getPackageName();
            moduleElement.className = appWidgetProviderInfo.provider.getClassName();
            final Intent intent = new Intent(providers.context, (Class)SaveLoad_Service.class);
            intent.putExtra("actionBD", 2);
            intent.putExtra("action", "replace_element");
            intent.putExtra("SaveLoadModuleElement", moduleElement);
            providers.context.startService(intent);
            return;
        }
        final int lastCode = SaveLoad_Service.lastCode;
        activity.getClass();
        final WidgetInfo moduleContainer = Speed_Activity.getModuleContainer(lastCode);
        final ModuleElement moduleElement2 = new ModuleElement();
        final int code = moduleElement2.code = SaveLoad_Service.lastCode;
        // The position equals the count of elements already synced for the container, so the new
        // one goes last. With 3 existing, it gets position 3.
        moduleElement2.position = providers.activity.syncModuleElements(code, moduleContainer.id).size();
        moduleElement2.containerId = moduleContainer.id;
        moduleElement2.label = ((AppWidgetProviderInfo)providers.widgetInfos.get(position)).label;
        moduleElement2.type = "SistemWidget";
        moduleElement2.packageName = appWidgetProviderInfo.provider.getPackageName();
        moduleElement2.className = appWidgetProviderInfo.provider.getClassName();
        // The relative bounds 0..1 span the whole container. All absolute bounds are set to -1.
        moduleElement2.left = 0.0f;
        moduleElement2.top = 0.0f;
        moduleElement2.right = 1.0f;
        moduleElement2.bottom = 1.0f;
        moduleElement2.absLeft = -1;
        moduleElement2.absTop = -1;
        moduleElement2.absRight = -1;
        moduleElement2.absBottom = -1;
        final Intent intent2 = new Intent(providers.context, (Class)SaveLoad_Service.class);
        intent2.putExtra("actionBD", 6);
        intent2.putExtra("SaveLoadModuleElement", moduleElement2);
        providers.context.startService(intent2);
    }
    
    /**
     * Builds an unsaved element and container, with ids and position 0, and starts a drag carrying
     * both in an intent.
     */
    @Override
    public final boolean onLongClick(final View view) {
        final WidgetProviderList providers = this.adapter.providers;
        final int position = this.getPosition();
        final AppWidgetProviderInfo appWidgetProviderInfo = (AppWidgetProviderInfo)providers.widgetInfos.get(position);
        final ModuleElement moduleElement = new ModuleElement();
        moduleElement.position = 0;
        moduleElement.containerId = 0;
        moduleElement.label = ((AppWidgetProviderInfo)providers.widgetInfos.get(position)).label;
        moduleElement.type = "SistemWidget";
        moduleElement.packageName = appWidgetProviderInfo.provider.getPackageName();
        moduleElement.className = appWidgetProviderInfo.provider.getClassName();
        moduleElement.left = 0.0f;
        moduleElement.top = 0.0f;
        moduleElement.right = 1.0f;
        moduleElement.bottom = 1.0f;
        moduleElement.absLeft = -1;
        moduleElement.absTop = -1;
        moduleElement.absRight = -1;
        moduleElement.absBottom = -1;
        final WidgetInfo moduleContainer = new WidgetInfo();
        moduleContainer.id = 0;
        // Each container side is at least 200. A minWidth of 110 gives 200, and 250 stays 250.
        moduleContainer.width = Math.max(appWidgetProviderInfo.minWidth, 200);
        moduleContainer.height = Math.max(appWidgetProviderInfo.minHeight, 200);
        final Intent intent = new Intent();
        intent.putExtra("TipWidget", "NewWidget");
        intent.putExtra("SaveLoadConteiner", moduleContainer);
        intent.putExtra("SaveLoadModuleElement", moduleElement);
        // The row view is passed as the drag's local state. Returning true consumes the long
        // press.
        view.startDrag(ClipData.newIntent("Widget", intent), (View.DragShadowBuilder)new View.DragShadowBuilder(view), (Object)view, 0);
        return true;
    }
}
