/*
 * Handles a tap on one cell of the icon-pack picker. The cell's adapter position indexes the
 * activity's icon list. The chosen drawable name is stored under the app package in the registry's
 * preferences, or removed from them. The activity then finishes with a result that carries the
 * widget position and the drawable name. The adapter's data field must hold the picker activity,
 * since onClick casts it.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.talvotro.motorcar.MyMethods;
import com.talvotro.motorcar.free.R;
import com.talvotro.motorcar.settingsactivity.Choes_icon_for_iconPack;

/**
 * A cell of the icon pack grid (Choes_icon_for_iconPack). A tap makes the icon the app's icon:
 * the pick is kept in IconPackRegistry's overrides (the first cell, the app's own icon, removes the
 * override), and the screen returns "pos" and "drawable" (null for the app's own icon) to the
 * favourites widget that opened it.
 */
public final class AllIconsViewHolder extends ViewHolderBase implements View.OnClickListener {
    public final MultiTypeAdapter adapter;
    public final ImageView icon;

    /**
     * The holder itself is the click listener of the whole cell, so a tap anywhere on it reaches
     * onClick, not only a tap on the image.
     */
    public AllIconsViewHolder(MultiTypeAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        this.icon = itemView.findViewById(R.id.all_icons_image);
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int position = getAdapterPosition();
        // -1 is RecyclerView's NO_POSITION: the holder has no current adapter position, so there
        // is no entry to read.
        if (position == -1) {
            return;
        }
        Choes_icon_for_iconPack activity = (Choes_icon_for_iconPack) adapter.data;
        String drawableName = ((IconEntry) activity.icons.get(position)).drawableName;
        IconPackRegistry registry = IconPackRegistry.getInstance(activity);
        // Without an app package there is no key to store under, so only the result is sent back.
        if (activity.appPackage != null) {
            // A null name removes the key instead of storing null, so no override remains.
            if (drawableName == null) {
                registry.prefs.edit().remove(activity.appPackage).apply();
            } else {
                registry.prefs.edit().putString(activity.appPackage, drawableName).apply();
            }
        }
        Intent result = new Intent();
        result.putExtra("pos", activity.position);
        result.putExtra("drawable", drawableName);
        // Kept for the widget too, in case it is rebuilt before the result arrives.
        MyMethods.lastIndex = activity.getIntent().getIntExtra("fragment", -1);
        MyMethods.intent = result;
        // The result is set before finish so it goes back with the closing activity.
        activity.setResult(Activity.RESULT_OK, result);
        activity.finish();
    }
}
