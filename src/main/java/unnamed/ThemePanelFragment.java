/*
 * Fragment showing a top panel with a wallpaper button and a color button that act as a two-way
 * toggle. onAttach rejects any host that is not a Speed_Activity. onCreateView inflates the
 * layout, registers this fragment as the click listener and marks the wallpaper button as
 * selected. onClick then tints the clicked button and clears the other, so exactly one of the pair
 * carries the selected tint.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.talvotro.motorcar.Speed_Activity;
import com.talvotro.motorcar.free.R;

public class ThemePanelFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Tint for the selected button; the default tint has alpha 00, so SRC_ATOP over it leaves the
     * background unchanged.
     */
    public final int selectedColor = Color.parseColor("#ff6095E8");
    public final int defaultColor = Color.parseColor("#00ffffff");

    /**
     * These fields are set in onCreateView, and onClick relies on them, so clicks can only arrive
     * after the view exists.
     */
    public Button wallpaperButton, colorButton;


    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);

        // The host activity must be Speed_Activity
        if (!(context instanceof Speed_Activity)) {
            // Fails attachment at once rather than later when activity-specific calls would be
            // made.
            throw new ClassCastException(context + " must implement MyListFragment.OnItemSelectedListener");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.edit_top_panel_ches, container, false);

        wallpaperButton = (Button) view.findViewById(R.id.top_panel_walpaper);
        wallpaperButton.setOnClickListener(this);
        colorButton = (Button) view.findViewById(R.id.top_panel_color);
        colorButton.setOnClickListener(this);


        // Wallpaper is the initial selection when the view is created.
        wallpaperButton.getBackground().setColorFilter(selectedColor, PorterDuff.Mode.SRC_ATOP);
        colorButton.getBackground().setColorFilter(defaultColor, PorterDuff.Mode.SRC_ATOP);

        Button removeSettingItemcv = (Button) view.findViewById(R.id.setting_exit);
        removeSettingItemcv.setOnClickListener(this);

        return view;
    }

    @Override
    public final void onClick(View view) {
        int id = view.getId();
        switch (id) {
            // Both filters are set on each click so the previously selected button loses its tint.
            case R.id.top_panel_walpaper:

                wallpaperButton.getBackground().setColorFilter(selectedColor, PorterDuff.Mode.SRC_ATOP);
                colorButton.getBackground().setColorFilter(defaultColor, PorterDuff.Mode.SRC_ATOP);


                Log.i("SSS", ":  Кнопка обои");
                break;
            case R.id.top_panel_color:


                wallpaperButton.getBackground().setColorFilter(defaultColor, PorterDuff.Mode.SRC_ATOP);
                colorButton.getBackground().setColorFilter(selectedColor, PorterDuff.Mode.SRC_ATOP);

                Log.i("SSS", ":  Кнопка цвет");
                break;
        }
    }
}
