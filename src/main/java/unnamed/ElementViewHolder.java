/*
 * Handles clicks on one row of the element list in ElementEditFragment, which is the adapter's
 * data. Row 0 opens the widget panel. Any other row stands for a widget element found in
 * SaveLoad_Service.pendingFavorites through its view's WIDGET_ID tag. Clicking such a row selects
 * the element and broadcasts it, and the remove button asks SaveLoad_Service to delete it before
 * dropping the row. The selected element's id is held in the static SaveLoad_Service.loadCounter.
 */
package unnamed;

import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageButton;

import com.talvotro.motorcar.SaveLoad_Service;
import com.talvotro.motorcar.free.R;

public final class ElementViewHolder extends ViewHolderBase implements View.OnClickListener {
    public AppCompatImageButton removeButton;
    public AppCompatImageButton replaceButton;
    public final FrameLayout itemFrame;
    public final MultiTypeAdapter adapter;

    public ElementViewHolder(MultiTypeAdapter multi, View type0ViewHolder) {
        super(type0ViewHolder);
        this.adapter = multi;
        itemFrame = (FrameLayout) type0ViewHolder.findViewById(R.id.element_item_base);

        FrameLayout frameLayout = (FrameLayout) type0ViewHolder.findViewById(R.id.element_item_frame);
        frameLayout.setOnClickListener(this);

        // The row's own remove and replace buttons are wired only in portrait; in landscape these
        // fields stay null and the fragment's buttons are used instead.
        if (((ElementEditFragment) adapter.data).getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            removeButton = (type0ViewHolder.findViewById(R.id.element_edit_remove));
            replaceButton = (type0ViewHolder.findViewById(R.id.element_edit_replacement));
            removeButton.setOnClickListener(this);
            replaceButton.setOnClickListener(this);
        }
    }

    @Override
    public final void onClick(View v) {
        ElementEditFragment fragment = (ElementEditFragment) adapter.data;
        switch (v.getId()) {

            case R.id.element_item_frame:
                // Row 0 clears the selection by setting loadCounter to 0 before opening the panel.
                if (getItemPosition() == 0) {
                    SaveLoad_Service.loadCounter = 0;
                    fragment.speedActivity.applyPanelActions(null, null, "tip_widget_cl", "cl_widget", null, null, null);

                } else {

                    // loadCounter still holds the previous selection here, so that element's row
                    // can be redrawn first.
                    WidgetElement widgetElement = fragment.speedActivity.getModuleElement(SaveLoad_Service.loadCounter);
                    if (widgetElement != null) {
                        // Redraws the previously selected row. Its row is size − 1 − position;
                        // for example, 5 views and position 1 give row 3.
                        fragment.adapter.notifyChanged(fragment.previewViews.size() - 1 - widgetElement.position);
                    }
                    fragment.adapter.notifyChanged(getItemPosition());


                    // The element is found through the view's WIDGET_ID tag in pendingFavorites.
                    // The entry must exist, or reading its id throws.
                    WidgetElement _widgetElement = (WidgetElement) SaveLoad_Service.pendingFavorites.get((Integer) ((View) fragment.previewViews.get(getItemPosition())).getTag(R.id.WIDGET_ID));
                    SaveLoad_Service.loadCounter = _widgetElement.id;
                    fragment.selectedIndex = getItemPosition();


                    // In landscape, the fragment's own remove and replace buttons appear once an
                    // element is selected.
                    if (fragment.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        fragment.removeButton.setVisibility(View.VISIBLE);
                        fragment.replaceButton.setVisibility(View.VISIBLE);
                    }
                    Intent intentBroadcast = new Intent("Widget_Update");
                    intentBroadcast.putExtra("action", "pick");
                    intentBroadcast.putExtra("SaveLoadModuleElement", _widgetElement);
                    fragment.getBroadcastManager().sendBroadcast(intentBroadcast);
                }
                break;

            case R.id.element_edit_remove:
                // With two views, row 0 and one element, action 7 is sent with the element's
                // position and its whole container. With more views, action 5 is sent with just
                // the element.
                if (fragment.previewViews.size() == 2) {
                    Intent intentServdrControl = new Intent(fragment.activity, SaveLoad_Service.class);
                    intentServdrControl.putExtra("actionBD", 7);
                    WidgetElement element = (WidgetElement) SaveLoad_Service.pendingFavorites.get((Integer) ((View) fragment.previewViews.get(getItemPosition())).getTag(R.id.WIDGET_ID));
                    SaveLoadContainer container = fragment.speedActivity.getModuleContainer(element.containerId);
                    intentServdrControl.putExtra("pos", element.position);
                    intentServdrControl.putExtra("SaveLoadConteiner", container);
                    fragment.activity.startService(intentServdrControl);
                } else if (fragment.previewViews.size() > 1) {
                    Intent intentServdrControl = new Intent(fragment.activity, SaveLoad_Service.class);
                    intentServdrControl.putExtra("actionBD", 5);
                    intentServdrControl.putExtra("SaveLoadModuleElement", (WidgetElement) SaveLoad_Service.pendingFavorites.get((Integer) ((View) fragment.previewViews.get(getItemPosition())).getTag(R.id.WIDGET_ID)));
                    fragment.activity.startService(intentServdrControl);
                }
                // The row is dropped for any size, including sizes where no request went to the
                // service.
                fragment.previewViews.remove(getItemPosition());
                fragment.adapter.notifyRemoved(getItemPosition());
                break;

            case R.id.element_edit_replacement:
                // Replace opens the same panel as row 0 but leaves loadCounter as it is, so the
                // current selection stays.
                fragment.speedActivity.applyPanelActions(null, null, "tip_widget_cl", "cl_widget", null, null, null);
                break;
        }
    }
}
