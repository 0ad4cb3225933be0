/*
 * Shows ten colour swatches and, when one is tapped, applies a fixed palette to four targets:
 * wallpaper, widget, name and title. onCreateView makes the fragment the click listener of every
 * swatch, so each tap lands in onClick, which picks the preset by view id. For each target,
 * onClick passes four values and key names to ColorPrefsHelper for the "widget_pref" preferences
 * file and then sets the matching static colour field on MyMethods. It finishes by handing
 * themeKeys to the hosting Speed_Activity, which onAttach must have stored before any swatch is
 * clicked.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talvotro.motorcar.MyMethods;
import com.talvotro.motorcar.Speed_Activity;
import com.talvotro.motorcar.free.R;

/**
 * The fragment is its own OnClickListener, so one onClick serves all ten swatches and tells them
 * apart only by view id. Adding a swatch needs both a setOnClickListener call in onCreateView and
 * a matching case in the switch.
 */
public class ColorWallpaperFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Host stored in onAttach. It stays null when the context is not a Speed_Activity. Every
     * swatch case calls handlePermissions on it, so clicks depend on a Speed_Activity host having
     * been attached.
     */
    public Speed_Activity activity;
    /**
     * One-element key array passed to activity.handlePermissions at the end of every swatch case.
     * The same array instance is reused on each click.
     */
    public final String[] themeKeys = {"color_theme"};

    @Override
    public final void onAttach(Context context) {
        // Fragment lifecycle overrides must call super, so this runs before the host is inspected.
        super.onAttach(context);
        // Only a Speed_Activity host is kept. Any other context is passed to ErrorReporter3, no
        // exception is thrown here, and activity keeps its previous value.
        if (context instanceof Speed_Activity) this.activity = (Speed_Activity) context;
        else ErrorReporter3.report(context + " must implement MyListFragment.OnItemSelectedListener");
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle savedInstanceState) {
        // attachToRoot is false because the framework adds the returned view to the container
        // itself. Passing true would attach it here as well.
        View view = inflater.inflate(R.layout.start_color_wallpaper, group, false);
        // All ten swatch ids (red, purple, blues, blue, cian, green, yellow, orange, brown, grey)
        // are wired to this fragment, and each has a case in onClick. The switch has no default,
        // so an id wired here without a case would be ignored on click.
        view.findViewById(R.id.red).setOnClickListener(this);
        view.findViewById(R.id.purple).setOnClickListener(this);
        view.findViewById(R.id.blues).setOnClickListener(this);
        view.findViewById(R.id.blue).setOnClickListener(this);
        view.findViewById(R.id.cian).setOnClickListener(this);
        view.findViewById(R.id.green).setOnClickListener(this);
        view.findViewById(R.id.yellow).setOnClickListener(this);
        view.findViewById(R.id.orange).setOnClickListener(this);
        view.findViewById(R.id.brown).setOnClickListener(this);
        view.findViewById(R.id.grey).setOnClickListener(this);
        return view;
    }

    // Each swatch stores a preset palette (colour, hue, alpha, brightness) for wallpaper, widget, name and title.
    @Override
    public final void onClick(View v) {
        // Mode 0 is Context.MODE_PRIVATE. requireContext throws IllegalStateException when the
        // fragment is not attached, so a click that arrives then fails here before anything is
        // written or assigned.
        SharedPreferences prefs = requireContext().getSharedPreferences("widget_pref", 0);
        // Cases differ only in the wallpaper and widget values. Each swatch has its own colour int
        // and _Color value (red 0, purple 13, blues 35, blue 41, cian 57, green 70, yellow 93,
        // orange 103, brown 117, grey 140), always paired with Alpha 73 and Bright 53. The name
        // and title lines are identical in all ten cases.
        switch (v.getId()) {
            case R.id.red:
                // The nested calls run innermost first, so one chain writes four keys in order on
                // a single editor from prefs.edit(). For this swatch that is
                // color_wallpaper="-1232664320", then color_wallpaper_Color="0", then
                // color_wallpaper_Alpha="73", then color_wallpaper_Bright="53". Each value is
                // stored as the int it spells, the same number the matching MyMethods field below
                // holds.
                ColorPrefsHelper.putLast("53", ColorPrefsHelper.put("73", ColorPrefsHelper.put("0", ColorPrefsHelper.put("-1232664320", prefs.edit(), "color_wallpaper", prefs), "color_wallpaper_Color", prefs), "color_wallpaper_Alpha", prefs), "color_wallpaper_Bright");
                // The static field mirrors the value just stored and must equal it. A preset that
                // edits only one of the two leaves the live value and the saved value out of step
                // until something reloads it.
                MyMethods.wallpaperColor = -1232664320;
                // The widget gets exactly the wallpaper's four values, in the same key order under
                // the "color_widget" prefix. When a swatch changes, both chains and both static
                // fields must change together, or wallpaper and widget drift apart.
                ColorPrefsHelper.putLast("53", ColorPrefsHelper.put("73", ColorPrefsHelper.put("0", ColorPrefsHelper.put("-1232664320", prefs.edit(), "color_widget", prefs), "color_widget_Color", prefs), "color_widget_Alpha", prefs), "color_widget_Bright");
                MyMethods.widgetColor = -1232664320;
                // The name preset (colour -1, Color 0, Alpha 0, Bright 200) is the same in every
                // case, so choosing any swatch sets the name back to this one palette.
                ColorPrefsHelper.putLast("200", ColorPrefsHelper.put("0", ColorPrefsHelper.put("0", ColorPrefsHelper.put("-1", prefs.edit(), "color_name", prefs), "color_name_Color", prefs), "color_name_Alpha", prefs), "color_name_Bright");
                MyMethods.nameColor = -1;
                // The title preset is also shared by every case: colour -989855745, Color 150,
                // Alpha 59, Bright 200. Its Alpha of 59 is the only Alpha in this method that is
                // neither 73 nor 0.
                ColorPrefsHelper.putLast("200", ColorPrefsHelper.put("59", ColorPrefsHelper.put("150", ColorPrefsHelper.put("-989855745", prefs.edit(), "color_title", prefs), "color_title_Color", prefs), "color_title_Alpha", prefs), "color_title_Bright");
                MyMethods.titleColor = -989855745;
                // Called last, after all sixteen values for the four targets have been passed on
                // and the four static fields set for this swatch.
                activity.handlePermissions(themeKeys);
                break;
            // Blue: wallpaper and widget both get -1241495161 with Color 41. Every other step
            // matches the red case in the same order.
            case R.id.blue:
                ColorPrefsHelper.putLast("53", ColorPrefsHelper.put("73", ColorPrefsHelper.put("41", ColorPrefsHelper.put("-1241495161", prefs.edit(), "color_wallpaper", prefs), "color_wallpaper_Color", prefs), "color_wallpaper_Alpha", prefs), "color_wallpaper_Bright");
                MyMethods.wallpaperColor = -1241495161;
                ColorPrefsHelper.putLast("53", ColorPrefsHelper.put("73", ColorPrefsHelper.put("41", ColorPrefsHelper.put("-1241495161", prefs.edit(), "color_widget", prefs), "color_widget_Color", prefs), "color_widget_Alpha", prefs), "color_widget_Bright");
                MyMethods.widgetColor = -1241495161;
                ColorPrefsHelper.putLast("200", ColorPrefsHelper.put("0", ColorPrefsHelper.put("0", ColorPrefsHelper.put("-1", prefs.edit(), "color_name", prefs), "color_name_Color", prefs), "color_name_Alpha", prefs), "color_name_Bright");
                MyMethods.nameColor = -1;
                ColorPrefsHelper.putLast("200", ColorPrefsHelper.put("59", ColorPrefsHelper.put("150", ColorPrefsHelper.put("-989855745", prefs.edit(), "color_title", prefs), "color_title_Color", prefs), "color_title_Alpha", prefs), "color_title_Bright");
                MyMethods.titleColor = -989855745;
                activity.handlePermissions(themeKeys);
                break;
            // Blues differs from blue only in its colour int, -1241502329, and its Color value,
            // 35. The two ids are separate swatches with separate cases, so editing one leaves the
            // other unchanged.
            case R.id.blues:
                ColorPrefsHelper.putLast("53", ColorPrefsHelper.put("73", ColorPrefsHelper.put("35", ColorPrefsHelper.put("-1241502329", prefs.edit(), "color_wallpaper", prefs), "color_wallpaper_Color", prefs), "color_wallpaper_Alpha", prefs), "color_wallpaper_Bright");
                MyMethods.wallpaperColor = -1241502329;
                ColorPrefsHelper.putLast("53", ColorPrefsHelper.put("73", ColorPrefsHelper.put("35", ColorPrefsHelper.put("-1241502329", prefs.edit(), "color_widget", prefs), "color_widget_Color", prefs), "color_widget_Alpha", prefs), "color_widget_Bright");
                MyMethods.widgetColor = -1241502329;
                ColorPrefsHelper.putLast("200", ColorPrefsHelper.put("0", ColorPrefsHelper.put("0", ColorPrefsHelper.put("-1", prefs.edit(), "color_name", prefs), "color_name_Color", prefs), "color_name_Alpha", prefs), "color_name_Bright");
                MyMethods.nameColor = -1;
                ColorPrefsHelper.putLast("200", ColorPrefsHelper.put("59", ColorPrefsHelper.put("150", ColorPrefsHelper.put("-989855745", prefs.edit(), "color_title", prefs), "color_title_Color", prefs), "color_title_Alpha", prefs), "color_title_Bright");
                MyMethods.titleColor = -989855745;
                activity.handlePermissions(themeKeys);
                break;
            // Cian: -1241489310 with Color 57 for both wallpaper and widget. wallpaperColor and
            // widgetColor below repeat that same int.
            case R.id.cian:
                ColorPrefsHelper.putLast("53", ColorPrefsHelper.put("73", ColorPrefsHelper.put("57", ColorPrefsHelper.put("-1241489310", prefs.edit(), "color_wallpaper", prefs), "color_wallpaper_Color", prefs), "color_wallpaper_Alpha", prefs), "color_wallpaper_Bright");
                MyMethods.wallpaperColor = -1241489310;
                ColorPrefsHelper.putLast("53", ColorPrefsHelper.put("73", ColorPrefsHelper.put("57", ColorPrefsHelper.put("-1241489310", prefs.edit(), "color_widget", prefs), "color_widget_Color", prefs), "color_widget_Alpha", prefs), "color_widget_Bright");
                MyMethods.widgetColor = -1241489310;
                ColorPrefsHelper.putLast("200", ColorPrefsHelper.put("0", ColorPrefsHelper.put("0", ColorPrefsHelper.put("-1", prefs.edit(), "color_name", prefs), "color_name_Color", prefs), "color_name_Alpha", prefs), "color_name_Bright");
                MyMethods.nameColor = -1;
                ColorPrefsHelper.putLast("200", ColorPrefsHelper.put("59", ColorPrefsHelper.put("150", ColorPrefsHelper.put("-989855745", prefs.edit(), "color_title", prefs), "color_title_Color", prefs), "color_title_Alpha", prefs), "color_title_Bright");
                MyMethods.titleColor = -989855745;
                activity.handlePermissions(themeKeys);
                break;
            // Green: -1238336995 with Color 70 for wallpaper and widget. Alpha 73 and Bright 53
            // stay as in every other swatch.
            case R.id.green:
                ColorPrefsHelper.putLast("53", ColorPrefsHelper.put("73", ColorPrefsHelper.put("70", ColorPrefsHelper.put("-1238336995", prefs.edit(), "color_wallpaper", prefs), "color_wallpaper_Color", prefs), "color_wallpaper_Alpha", prefs), "color_wallpaper_Bright");
                MyMethods.wallpaperColor = -1238336995;
                ColorPrefsHelper.putLast("53", ColorPrefsHelper.put("73", ColorPrefsHelper.put("70", ColorPrefsHelper.put("-1238336995", prefs.edit(), "color_widget", prefs), "color_widget_Color", prefs), "color_widget_Alpha", prefs), "color_widget_Bright");
                MyMethods.widgetColor = -1238336995;
                ColorPrefsHelper.putLast("200", ColorPrefsHelper.put("0", ColorPrefsHelper.put("0", ColorPrefsHelper.put("-1", prefs.edit(), "color_name", prefs), "color_name_Color", prefs), "color_name_Alpha", prefs), "color_name_Bright");
                MyMethods.nameColor = -1;
                ColorPrefsHelper.putLast("200", ColorPrefsHelper.put("59", ColorPrefsHelper.put("150", ColorPrefsHelper.put("-989855745", prefs.edit(), "color_title", prefs), "color_title_Color", prefs), "color_title_Alpha", prefs), "color_title_Bright");
                MyMethods.titleColor = -989855745;
                activity.handlePermissions(themeKeys);
                break;
            // Yellow: -1232637184 with Color 93. The name and title chains that follow are
            // unchanged copies of those in the red case.
            case R.id.yellow:
                ColorPrefsHelper.putLast("53", ColorPrefsHelper.put("73", ColorPrefsHelper.put("93", ColorPrefsHelper.put("-1232637184", prefs.edit(), "color_wallpaper", prefs), "color_wallpaper_Color", prefs), "color_wallpaper_Alpha", prefs), "color_wallpaper_Bright");
                MyMethods.wallpaperColor = -1232637184;
                ColorPrefsHelper.putLast("53", ColorPrefsHelper.put("73", ColorPrefsHelper.put("93", ColorPrefsHelper.put("-1232637184", prefs.edit(), "color_widget", prefs), "color_widget_Color", prefs), "color_widget_Alpha", prefs), "color_widget_Bright");
                MyMethods.widgetColor = -1232637184;
                ColorPrefsHelper.putLast("200", ColorPrefsHelper.put("0", ColorPrefsHelper.put("0", ColorPrefsHelper.put("-1", prefs.edit(), "color_name", prefs), "color_name_Color", prefs), "color_name_Alpha", prefs), "color_name_Bright");
                MyMethods.nameColor = -1;
                ColorPrefsHelper.putLast("200", ColorPrefsHelper.put("59", ColorPrefsHelper.put("150", ColorPrefsHelper.put("-989855745", prefs.edit(), "color_title", prefs), "color_title_Color", prefs), "color_title_Alpha", prefs), "color_title_Bright");
                MyMethods.titleColor = -989855745;
                activity.handlePermissions(themeKeys);
                break;
            // Orange: -1232654080 with Color 103 for both targets. The static fields below must
            // carry the same -1232654080 to match what is passed to ColorPrefsHelper.
            case R.id.orange:
                ColorPrefsHelper.putLast("53", ColorPrefsHelper.put("73", ColorPrefsHelper.put("103", ColorPrefsHelper.put("-1232654080", prefs.edit(), "color_wallpaper", prefs), "color_wallpaper_Color", prefs), "color_wallpaper_Alpha", prefs), "color_wallpaper_Bright");
                MyMethods.wallpaperColor = -1232654080;
                ColorPrefsHelper.putLast("53", ColorPrefsHelper.put("73", ColorPrefsHelper.put("103", ColorPrefsHelper.put("-1232654080", prefs.edit(), "color_widget", prefs), "color_widget_Color", prefs), "color_widget_Alpha", prefs), "color_widget_Bright");
                MyMethods.widgetColor = -1232654080;
                ColorPrefsHelper.putLast("200", ColorPrefsHelper.put("0", ColorPrefsHelper.put("0", ColorPrefsHelper.put("-1", prefs.edit(), "color_name", prefs), "color_name_Color", prefs), "color_name_Alpha", prefs), "color_name_Bright");
                MyMethods.nameColor = -1;
                ColorPrefsHelper.putLast("200", ColorPrefsHelper.put("59", ColorPrefsHelper.put("150", ColorPrefsHelper.put("-989855745", prefs.edit(), "color_title", prefs), "color_title_Color", prefs), "color_title_Alpha", prefs), "color_title_Bright");
                MyMethods.titleColor = -989855745;
                activity.handlePermissions(themeKeys);
                break;
            // Brown: -1236391138 with Color 117 for wallpaper and widget, followed by the shared
            // name and title presets.
            case R.id.brown:
                ColorPrefsHelper.putLast("53", ColorPrefsHelper.put("73", ColorPrefsHelper.put("117", ColorPrefsHelper.put("-1236391138", prefs.edit(), "color_wallpaper", prefs), "color_wallpaper_Color", prefs), "color_wallpaper_Alpha", prefs), "color_wallpaper_Bright");
                MyMethods.wallpaperColor = -1236391138;
                ColorPrefsHelper.putLast("53", ColorPrefsHelper.put("73", ColorPrefsHelper.put("117", ColorPrefsHelper.put("-1236391138", prefs.edit(), "color_widget", prefs), "color_widget_Color", prefs), "color_widget_Alpha", prefs), "color_widget_Bright");
                MyMethods.widgetColor = -1236391138;
                ColorPrefsHelper.putLast("200", ColorPrefsHelper.put("0", ColorPrefsHelper.put("0", ColorPrefsHelper.put("-1", prefs.edit(), "color_name", prefs), "color_name_Color", prefs), "color_name_Alpha", prefs), "color_name_Bright");
                MyMethods.nameColor = -1;
                ColorPrefsHelper.putLast("200", ColorPrefsHelper.put("59", ColorPrefsHelper.put("150", ColorPrefsHelper.put("-989855745", prefs.edit(), "color_title", prefs), "color_title_Color", prefs), "color_title_Alpha", prefs), "color_title_Bright");
                MyMethods.titleColor = -989855745;
                activity.handlePermissions(themeKeys);
                break;
            // Grey: -1237827001 with Color 140, the largest _Color value among the swatch presets.
            // Title's 150 is larger but is shared by every case.
            case R.id.grey:
                ColorPrefsHelper.putLast("53", ColorPrefsHelper.put("73", ColorPrefsHelper.put("140", ColorPrefsHelper.put("-1237827001", prefs.edit(), "color_wallpaper", prefs), "color_wallpaper_Color", prefs), "color_wallpaper_Alpha", prefs), "color_wallpaper_Bright");
                MyMethods.wallpaperColor = -1237827001;
                ColorPrefsHelper.putLast("53", ColorPrefsHelper.put("73", ColorPrefsHelper.put("140", ColorPrefsHelper.put("-1237827001", prefs.edit(), "color_widget", prefs), "color_widget_Color", prefs), "color_widget_Alpha", prefs), "color_widget_Bright");
                MyMethods.widgetColor = -1237827001;
                ColorPrefsHelper.putLast("200", ColorPrefsHelper.put("0", ColorPrefsHelper.put("0", ColorPrefsHelper.put("-1", prefs.edit(), "color_name", prefs), "color_name_Color", prefs), "color_name_Alpha", prefs), "color_name_Bright");
                MyMethods.nameColor = -1;
                ColorPrefsHelper.putLast("200", ColorPrefsHelper.put("59", ColorPrefsHelper.put("150", ColorPrefsHelper.put("-989855745", prefs.edit(), "color_title", prefs), "color_title_Color", prefs), "color_title_Alpha", prefs), "color_title_Bright");
                MyMethods.titleColor = -989855745;
                activity.handlePermissions(themeKeys);
                break;
            // Purple is wired second in onCreateView but handled last here. The order of cases
            // does not matter because each is chosen by id and ends in break. Its preset is
            // -1233780363 with Color 13.
            case R.id.purple:
                ColorPrefsHelper.putLast("53", ColorPrefsHelper.put("73", ColorPrefsHelper.put("13", ColorPrefsHelper.put("-1233780363", prefs.edit(), "color_wallpaper", prefs), "color_wallpaper_Color", prefs), "color_wallpaper_Alpha", prefs), "color_wallpaper_Bright");
                MyMethods.wallpaperColor = -1233780363;
                ColorPrefsHelper.putLast("53", ColorPrefsHelper.put("73", ColorPrefsHelper.put("13", ColorPrefsHelper.put("-1233780363", prefs.edit(), "color_widget", prefs), "color_widget_Color", prefs), "color_widget_Alpha", prefs), "color_widget_Bright");
                MyMethods.widgetColor = -1233780363;
                ColorPrefsHelper.putLast("200", ColorPrefsHelper.put("0", ColorPrefsHelper.put("0", ColorPrefsHelper.put("-1", prefs.edit(), "color_name", prefs), "color_name_Color", prefs), "color_name_Alpha", prefs), "color_name_Bright");
                MyMethods.nameColor = -1;
                ColorPrefsHelper.putLast("200", ColorPrefsHelper.put("59", ColorPrefsHelper.put("150", ColorPrefsHelper.put("-989855745", prefs.edit(), "color_title", prefs), "color_title_Color", prefs), "color_title_Alpha", prefs), "color_title_Bright");
                MyMethods.titleColor = -989855745;
                // Like every case, this one ends with the same handlePermissions call followed by
                // break, so no preset falls through into the next case.
                activity.handlePermissions(themeKeys);
                break;
        }
    }
}
