/*
 * Binds one row of a widget edit list and handles its two click targets, reading all shared state
 * from the fragment stored in adapter.data. The remove button starts SaveLoad_Service with an
 * intent that names the row and its pending container. A click on the edit frame either starts
 * widget choosing for the last row or makes this row the selected page. Both edit-frame cases
 * broadcast the container with action replace_widget through the fragment's broadcast manager.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.recyclerview.widget.RecyclerView;

import com.talvotro.motorcar.SaveLoad_Service;
import com.talvotro.motorcar.Speed_Activity;
import com.talvotro.motorcar.free.R;

public final class WidgetEditHolder extends ViewHolderBase implements View.OnClickListener {

    public final MultiTypeAdapter adapter;
    public final AppCompatImageButton removeButton;
    public final FrameLayout baseFrame;

    public WidgetEditHolder(MultiTypeAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        removeButton = itemView.findViewById(R.id.element_item_remove);
        baseFrame = itemView.findViewById(R.id.widget_item_base);
        itemView.findViewById(R.id.widget_edit_frame).setOnClickListener(this);
        removeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        WidgetEditFragment2 fragment = (WidgetEditFragment2) adapter.data;
        Speed_Activity activity;
        int id = view.getId();
        if (id == R.id.element_item_remove) {
            intent = new Intent(fragment.hostActivity, SaveLoad_Service.class);
            intent.putExtra("actionBD", 7);
            // When exactly two layouts are present, pos is sent as -1 instead of the row position.
            if (fragment.layouts.size() == 2) {
                intent.putExtra("pos", -1);
            } else {
                intent.putExtra("pos", getItemPosition());
            }

            activity = fragment.editActivity;
            ViewGroup viewGroup = (ViewGroup) fragment.layouts.get(getItemPosition());
            Integer tag = (Integer) viewGroup.getTag(R.id.MAKET_ID);
            // These calls make a missing tag or activity throw NullPointerException before the
            // service is started.
            tag.getClass();
            activity.getClass();
            // The pending container is looked up by the layout's MAKET_ID tag and sent under the
            // extra key SaveLoadConteiner.
            intent.putExtra("SaveLoadConteiner", (SaveLoadContainer) SaveLoad_Service.pendingWidgets.get(tag));

            fragment.hostActivity.startService(intent);
        } else if (id == R.id.widget_edit_frame) {
            // The last item opens the widget picker; any other item becomes the selected widget.
            if (getItemPosition() == fragment.layouts.size() - 1) {
                // The page is set to the last index before the container is broadcast, so
                // receivers get the last row as the current page.
                fragment.saveLoadContainer.page = fragment.layouts.size() - 1;
                // This builds the same action extra that the other branch sets by hand, so
                // receivers of Widget_Update treat both the same way.
                intent = ColorPrefsHelper.intentWithExtra("Widget_Update", "action", "replace_widget");
                intent.putExtra("SaveLoadConteiner", fragment.saveLoadContainer);

                fragment.broadcastManager.sendBroadcast(intent);
                fragment.editActivity.applyPanelActions(null, null, "tip_widget_cl", "cl_widget", null, null, null);
            } else if (fragment.saveLoadContainer.page != getItemPosition()) {
                // Both the previous and the new row are notified, so each rebinds against the
                // updated page.
                int oldSelected = fragment.saveLoadContainer.page;
                fragment.widgetAdapter.notifyItemChanged(oldSelected);

                // page holds a row index, so it is changed between the two notifications that
                // refresh the old and new rows.
                fragment.saveLoadContainer.page = getItemPosition();
                fragment.widgetAdapter.notifyItemChanged(getItemPosition());

                intent = new Intent("Widget_Update");
                intent.putExtra("action", "replace_widget");
                intent.putExtra("SaveLoadConteiner", fragment.saveLoadContainer);
                fragment.broadcastManager.sendBroadcast(intent);

                RecyclerView recyclerView = fragment.recyclerView;
                // With no list or no layout manager yet, only the scroll is skipped; the
                // selection and broadcast above still happen.
                if (recyclerView != null && recyclerView.getLayoutManager() != null) {
                    // Scrolls the list so the newly selected row comes into view.
                    fragment.recyclerView.getLayoutManager().smoothScrollToPosition(fragment.recyclerView, null, getItemPosition());
                }
            }
        }
    }
}
