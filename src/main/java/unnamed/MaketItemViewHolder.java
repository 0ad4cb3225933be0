/*
 * Binds a layout-preview row and handles taps on its edit frame by asking SaveLoad_Service to
 * update the layout shown in that row.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.talvotro.motorcar.SaveLoad_Service;
import com.talvotro.motorcar.free.R;

public final class MaketItemViewHolder extends ViewHolderBase implements View.OnClickListener {
    public final MultiTypeAdapter adapter;
    public final FrameLayout itemFrame;

    public MaketItemViewHolder(MultiTypeAdapter multiTypeAdapter, View view) {
        super(view);
        this.adapter = multiTypeAdapter;
        ((FrameLayout) view.findViewById(R.id.maket_edit_frame)).setOnClickListener(this);
        this.itemFrame = (FrameLayout) view.findViewById(R.id.maket_item_base);
    }

    @Override
    public final void onClick(View view) {
        // adapter.data must be a BackgroundFragment, and getPosition() indexes its previewLayouts
        // list.
        BackgroundFragment backgroundFragment = (BackgroundFragment) this.adapter.data;
        ViewGroup previewLayout = (ViewGroup) backgroundFragment.previewLayouts.get(getPosition());
        SaveLoadContainer saveLoadContainer = new SaveLoadContainer();
        // The container carries SaveLoad_Service.lastCode as its id and the preview's MAKET_ID tag
        // as its name. A missing tag becomes the text "null" through String.valueOf.
        saveLoadContainer.id = SaveLoad_Service.lastCode;
        saveLoadContainer.layoutName = String.valueOf(previewLayout.getTag(R.id.MAKET_ID));
        Intent intent = new Intent(backgroundFragment.activity, SaveLoad_Service.class);
        // The service is started with actionBD 8 and action "update", with the container passed
        // under the extra key "SaveLoadConteiner".
        intent.putExtra("actionBD", 8);
        intent.putExtra("action", "update");
        intent.putExtra("SaveLoadConteiner", saveLoadContainer);
        backgroundFragment.activity.startService(intent);
    }
}
