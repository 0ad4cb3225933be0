/*
 * Reacts to a colour picker on behalf of one ColorPickerFragment, whose tip string names the
 * target being coloured. onColorChange publishes each live colour: it stores the colour in the
 * matching MyMethods static and broadcasts a "Color_Update" intent. onColorSave persists the
 * chosen colour and the three slider positions through the fragment's prefsEditor. Both methods
 * recognise only the four tips color_title, color_wallpaper, color_name and color_widget.
 */
package unnamed;

import android.content.Intent;
import android.util.Log;

import com.talvotro.motorcar.MyMethods;

public final class ColorPickerListener implements OnColorSaveListener, OnColorChangeListener {
    public final ColorPickerFragment owner;

    public ColorPickerListener(ColorPickerFragment obj) {
        this.owner = obj;
    }

    /**
     * The colour is stored under the tip itself, and the bar positions under the tip with _Color,
     * _Alpha and _Bright appended. For tip "color_name", the colour lands under "color_name" and
     * the alpha bar under "color_name_Alpha".
     */
    @Override
    public void onColorSave(int colorBarPosition, int alphaBarPosition, int brightBarPosition, int color) {
        ColorPickerFragment ColorPickerFragment = owner;
        String tip = ColorPickerFragment.tip;
        // An unrecognised tip writes nothing, and a null tip makes the String switch throw a
        // NullPointerException.
        switch (tip) {
            case "color_title":
                ColorPickerFragment.prefsEditor.putInt("color_title", color);
                ColorPickerFragment.prefsEditor.putInt("color_title_Color", colorBarPosition);
                ColorPickerFragment.prefsEditor.putInt("color_title_Alpha", alphaBarPosition);
                ColorPickerFragment.prefsEditor.putInt("color_title_Bright", brightBarPosition);
                ColorPickerFragment.prefsEditor.apply();
                break;
            case "color_wallpaper":
                // Only the wallpaper target logs its values.
                Log.i("ColorDebug", "colorBarPosition " + colorBarPosition + " alphaBarPosition " + alphaBarPosition + " brightBarPosition " + brightBarPosition + " color " + color);
                ColorPickerFragment.prefsEditor.putInt("color_wallpaper", color);
                ColorPickerFragment.prefsEditor.putInt("color_wallpaper_Color", colorBarPosition);
                ColorPickerFragment.prefsEditor.putInt("color_wallpaper_Alpha", alphaBarPosition);
                ColorPickerFragment.prefsEditor.putInt("color_wallpaper_Bright", brightBarPosition);
                ColorPickerFragment.prefsEditor.apply();
                break;
            case "color_name":
                ColorPickerFragment.prefsEditor.putInt("color_name", color);
                ColorPickerFragment.prefsEditor.putInt("color_name_Color", colorBarPosition);
                ColorPickerFragment.prefsEditor.putInt("color_name_Alpha", alphaBarPosition);
                ColorPickerFragment.prefsEditor.putInt("color_name_Bright", brightBarPosition);
                ColorPickerFragment.prefsEditor.apply();
                break;
            case "color_widget":
                ColorPickerFragment.prefsEditor.putInt("color_widget", color);
                ColorPickerFragment.prefsEditor.putInt("color_widget_Color", colorBarPosition);
                ColorPickerFragment.prefsEditor.putInt("color_widget_Alpha", alphaBarPosition);
                ColorPickerFragment.prefsEditor.putInt("color_widget_Bright", brightBarPosition);
                ColorPickerFragment.prefsEditor.apply();
                break;
        }
    }

    @Override
    public void onColorChange(int color) {
        // The intent is built before the switch but is sent only for a recognised tip; any other
        // tip leaves the static colours unchanged and broadcasts nothing.
        Intent intent = new Intent("Color_Update");
        intent.putExtra("action", "color_filter");
        intent.putExtra("color", color);
        Log.i("set_colorsdg6456", "set_color ");
        ColorPickerFragment ColorPickerFragment = owner;
        String tip = ColorPickerFragment.tip;
        switch (tip) {
            case "color_title":
                // The static colour is updated before the broadcast goes out, so code reading it
                // after receiving the intent sees the new value.
                MyMethods.titleColor = color;
                intent.putExtra("tip", "color_title");
                ColorPickerFragment.broadcaster.sendBroadcast(intent);
                break;
            case "color_wallpaper":
                MyMethods.wallpaperColor = color;
                intent.putExtra("tip", "color_wallpaper");
                ColorPickerFragment.broadcaster.sendBroadcast(intent);
                break;
            case "color_name":
                MyMethods.nameColor = color;
                intent.putExtra("tip", "color_name");
                ColorPickerFragment.broadcaster.sendBroadcast(intent);
                break;
            case "color_widget":
                MyMethods.widgetColor = color;
                intent.putExtra("tip", "color_widget");
                ColorPickerFragment.broadcaster.sendBroadcast(intent);
                break;
        }
    }
}
