/*
 * A list item holder for the widget picker in a SpeedPreviewFragment. At construction it wires the
 * item frame for long clicks when SaveLoad_Service.lastCode is 0, and for plain clicks otherwise.
 * A click sends a WidgetElement to SaveLoad_Service, either to replace an existing element or to
 * add one to the current container. A long click starts a drag whose intent carries a new element
 * and a sized container, and both paths copy type, name and layout from the tapped PreviewItem.
 */
package unnamed;

import android.content.ClipData;
import android.content.Intent;
import android.graphics.Point;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.talvotro.motorcar.MyMethods;
import com.talvotro.motorcar.SaveLoad_Service;
import com.talvotro.motorcar.Speed_Activity;
import com.talvotro.motorcar.free.R;

public final class WidgetViewHolder extends ViewHolderBase implements View.OnClickListener, View.OnLongClickListener {
    public final FrameLayout itemBase;
    public final TextView itemText;
    public final MultiTypeAdapter adapter;


    public WidgetViewHolder(MultiTypeAdapter multiTypeAdapter, View itemView) {
        super(itemView);
        this.adapter = multiTypeAdapter;
        this.itemBase = itemView.findViewById(R.id.cl_item_base);
        View itemFrame = itemView.findViewById(R.id.cl_item_Frame);
        // The choice is fixed when the holder is created; later changes to lastCode do not rewire
        // an existing holder.
        if (SaveLoad_Service.lastCode == 0) {
            itemFrame.setOnLongClickListener(this);
        } else {
            itemFrame.setOnClickListener(this);
        }
        this.itemText = itemView.findViewById(R.id.cl_widget_item_text);
    }

    @Override
    public final void onClick(View view) {
        SpeedPreviewFragment fragment = (SpeedPreviewFragment) this.adapter.data;
        // The adapter's data must be the SpeedPreviewFragment, and the holder's position must
        // index its items.
        WidgetElement source = ((PreviewItem) fragment.items.get(this.getPosition())).element;
        // A nonzero loadCounter means replace. The element it names takes source's type, name and
        // layout, keeps its own position and geometry, and is sent with actionBD 2.
        if (SaveLoad_Service.loadCounter != 0) {
            Speed_Activity speedActivity = fragment.speedActivity;
            int i = SaveLoad_Service.loadCounter;
            // getClass() throws a NullPointerException if speedActivity is null, before the static
            // lookup runs.
            speedActivity.getClass();
            WidgetElement target = Speed_Activity.getModuleElement(i);
            target.type = source.type;
            target.myNameParam = source.myNameParam;
            target.layoutName = source.layoutName;
            Intent replaceIntent = new Intent(fragment.hostActivity, SaveLoad_Service.class);
            replaceIntent.putExtra("actionBD", 2);
            replaceIntent.putExtra("action", "replace_element");
            replaceIntent.putExtra("SaveLoadModuleElement", target);
            fragment.hostActivity.startService(replaceIntent);
        } else {
            Speed_Activity activity = fragment.speedActivity;
            int lastCode = SaveLoad_Service.lastCode;
            activity.getClass();
            // The container for lastCode supplies the page that the new element is placed on.
            SaveLoadContainer container = Speed_Activity.getModuleContainer(lastCode);
            WidgetElement newElement = new WidgetElement();
            int code = newElement.containerId = SaveLoad_Service.lastCode;
            // The new element goes after the existing ones: a page holding 3 elements gives
            // position 3.
            newElement.position = fragment.speedActivity.syncModuleElements(code, container.page).size();
            newElement.layoutPosition = container.page;
            newElement.type = source.type;
            newElement.myNameParam = source.myNameParam;
            newElement.layoutName = source.layoutName;
            // Edges 0..1 (the whole container) and no guideline ids yet are the starting layout
            // values; onLongClick sets the same ones.
            newElement.leftMargin = 0.0f;
            newElement.topMargin = 0.0f;
            newElement.rightMargin = 1.0f;
            newElement.buttonMargin = 1.0f;
            newElement.leftId = -1;
            newElement.topId = -1;
            newElement.rightId = -1;
            newElement.bottomId = -1;
            Intent intent = new Intent(fragment.hostActivity, SaveLoad_Service.class);
            // Adding uses actionBD 6 with no action string, while replacing uses 2 with
            // replace_element.
            intent.putExtra("actionBD", 6);
            intent.putExtra("SaveLoadModuleElement", newElement);
            fragment.hostActivity.startService(intent);
        }
        // When MyMethods.isActive is false, the pending replace or add codes are zeroed and the
        // panel actions are removed, so the next click starts from a cleared state.
        if (!MyMethods.isActive) {
            SaveLoad_Service.startAttempts = 0;
            SaveLoad_Service.lastCode = 0;
            SaveLoad_Service.loadCounter = 0;
            fragment.speedActivity.applyPanelActions(null, "remove", "remove", "remove", null, null, null);
        }
    }

    @Override
    public final boolean onLongClick(View view) {
        int screenWidth;
        int screenHeight;
        SpeedPreviewFragment fragment = (SpeedPreviewFragment) this.adapter.data;
        int position = this.getPosition();
        WidgetElement source = ((PreviewItem) fragment.items.get(position)).element;
        WidgetElement newElement = new WidgetElement();
        // A dragged new element starts at position 0 on page 0; containerId is not set here.
        newElement.position = 0;
        newElement.layoutPosition = 0;
        newElement.type = source.type;
        newElement.myNameParam = source.myNameParam;
        newElement.layoutName = source.layoutName;
        newElement.leftMargin = 0.0f;
        newElement.topMargin = 0.0f;
        newElement.rightMargin = 1.0f;
        newElement.buttonMargin = 1.0f;
        newElement.leftId = -1;
        newElement.topId = -1;
        newElement.rightId = -1;
        newElement.bottomId = -1;
        SaveLoadContainer saveLoadContainer = new SaveLoadContainer();
        saveLoadContainer.page = 0;
        String widgetType = source.type;
        int[] size = new int[2];
        // The screen size comes from the default display; without a window manager, a fixed 1200
        // by 800 is used.
        WindowManager windowManager = (WindowManager) fragment.hostActivity.getSystemService("window");
        if (windowManager != null) {
            Display defaultDisplay = windowManager.getDefaultDisplay();
            Point point = new Point();
            defaultDisplay.getSize(point);
            int pointX = point.x;
            screenHeight = point.y;
            screenWidth = pointX;
        } else {
            screenHeight = 800;
            screenWidth = 1200;
        }
        // Sizes are fractions of the shorter screen side. With a 1080 by 2000 screen the shorter
        // side is 1080, so the default is 432 by 432, the _h favourites are 810 by 162, the
        // vertical favourites are 162 by 810, and w_weather is 216 by 216.
        float min = Math.min(screenWidth, screenHeight);
        size[0] = (int) (0.4f * min);
        size[1] = (int) (min * 0.4f);
        // Any type not listed keeps the default 40 percent square.
        switch (widgetType) {
            case "o_favorite_h":
            case "favorite_contacts_h":
                size[0] = (int) (0.75f * min);
                size[1] = (int) (min * 0.15f);
                break;
            case "favorite_contacts":
            case "o_favorite":
                size[0] = (int) (0.15f * min);
                size[1] = (int) (min * 0.75f);
                break;
            case "w_weather":
                size[0] = (int) (min * 0.2f);
                size[1] = size[0];
                break;
        }
        saveLoadContainer.width = size[0];
        saveLoadContainer.height = size[1];
        Intent dragIntent = new Intent();
        dragIntent.putExtra("TipWidget", "NewWidget");
        dragIntent.putExtra("SaveLoadConteiner", saveLoadContainer);
        dragIntent.putExtra("SaveLoadModuleElement", newElement);
        ClipData clipData = ClipData.newIntent("Widget", dragIntent);
        View dragView = this.itemBase;
        // The item base view serves as both the drag shadow and the local state, and the long
        // click is always consumed.
        dragView.startDrag(clipData, new View.DragShadowBuilder(dragView), dragView, 0);
        return true;
    }
}
