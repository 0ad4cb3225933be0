/*
 * Maps a saved colour-bar position to colours. pickColor interpolates the gradient, hue swaps
 * black or white for NEUTRAL, and shade blends that hue toward black at a fixed percentage for
 * each surface. Every getter reads the preference afresh, so a new pick shows on the next call
 * with no cache to clear. The View helpers apply these colours as tints. getColorStateList reads a
 * colour from a styled-attribute array.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.graphics.ColorUtils;
import androidx.core.view.ViewCompat;
import androidx.core.widget.ImageViewCompat;

/**
 * Colours of the settings screens and dialogs, taken from the desktop colour the user picked. The
 * colour picker (ColorSeekBar) stores its bar position as "color_wallpaper_Color" in
 * "widget_pref"; every colour here is that hue at some brightness, so the settings match the
 * desktop. Black and white positions (and no pick at all) give a neutral blue grey instead.
 *
 * Several names give the same colour, as the screens call them: background (getBackgroundColor and
 * its synonyms), card (getCardColor...), bar (getToolbarColor...) and accent (getAccentColor).
 */
public final class ButtonStyler {

    /** Positions on ColorSeekBar's colour bar run 0..COLOR_RANGE. */
    public static final int COLOR_RANGE = 150;

    /** ColorSeekBar's gradient stops, black to black through the hues. */
    private static final int[] GRADIENT = {
            0xff000000, 0xff9900ff, 0xff0000ff, 0xff00ff00, 0xff00ffff, 0xffff0000,
            0xffff00ff, 0xffff6600, 0xffffff00, 0xffffffff, 0xff000000};

    /** The hue used when the picked one is black or white. */
    public static final int NEUTRAL = 0xFF607D8B;
    /** The accent used with the neutral hue. */
    public static final int DEFAULT_ACCENT = 0xFF4FC3F7;

    /** Brightness (percent of the hue, the rest black) of the screen, card and bar colours. */
    private static final int BACKGROUND_BRIGHT = 12;
    /**
     * Card sits brighter than background and bar brighter still, so the three surfaces stay
     * distinguishable.
     */
    private static final int CARD_BRIGHT = 22;
    private static final int BAR_BRIGHT = 35;

    private ButtonStyler() {
    }

    /**
     * The colour at a colour-bar position, interpolated between the gradient stops as ColorSeekBar
     * does. Position 0 and COLOR_RANGE are black.
     */
    public static int pickColor(int position) {
        // Example: position 75 gives step 0.5, so p = 5.0, i = 5 and the fraction is 0, giving
        // exactly stop 5, 0xffff0000.
        float step = position / (float) COLOR_RANGE;
        int bound = GRADIENT.length - 1;
        // Positions outside 0..COLOR_RANGE clamp to the end stops, so the default 0 reads as
        // black.
        if (step <= 0f) {
            return GRADIENT[0];
        }
        if (step >= 1f) {
            return GRADIENT[bound];
        }
        float p = step * bound;
        // i is the lower stop and the fraction p runs from 0 to 1 toward stop i + 1. Because step
        // is below 1, i + 1 stays within the array.
        int i = (int) p;
        p -= i;
        int c0 = GRADIENT[i];
        int c1 = GRADIENT[i + 1];
        // Each channel is interpolated and rounded on its own. Color.rgb makes the result opaque.
        return Color.rgb(
                Math.round((Color.red(c1) - Color.red(c0)) * p) + Color.red(c0),
                Math.round((Color.green(c1) - Color.green(c0)) * p) + Color.green(c0),
                Math.round((Color.blue(c1) - Color.blue(c0)) * p) + Color.blue(c0));
    }

    /**
     * The colour at a colour-bar position with ColorSeekBar's alpha and brightness bars applied:
     * alpha is 255 minus alphaPosition; brightness 100 is the hue itself, below 100 blends toward
     * black (10 keeps 10 % of the hue) and above toward white.
     */
    public static int getAlphaColor(int position, int alphaPosition, int brightPosition, Context context) {
        int color = pickColor(position);
        // Example: brightPosition 10 blends with ratio 0.9 toward black, 150 blends halfway toward
        // white, and exactly 100 leaves the colour unchanged.
        if (brightPosition < 100) {
            color = ColorUtils.blendARGB(color, Color.BLACK, 1f - brightPosition / 100f);
        } else if (brightPosition > 100) {
            color = ColorUtils.blendARGB(color, Color.WHITE, (brightPosition - 100) / 100f);
        }
        // The alpha is clamped to 0..255, so an alphaPosition above 255 gives full transparency
        // and a negative one gives full opacity.
        return ColorUtils.setAlphaComponent(color, Math.max(0, Math.min(255, 255 - alphaPosition)));
    }

    /** Same as getAlphaColor. */
    public static int adjustColor(int position, int alphaPosition, int brightPosition, Context context) {
        return getAlphaColor(position, alphaPosition, brightPosition, context);
    }

    /** The picked hue, or NEUTRAL for black, white or no pick. */
    private static int hue(SharedPreferences prefs) {
        // An absent preference reads as position 0, which is black and so becomes NEUTRAL.
        int color = pickColor(prefs.getInt("color_wallpaper_Color", 0));
        // The comparison is exact: only positions that land on a black or white stop, such as 0
        // and COLOR_RANGE, count as neutral, while near-white interpolated colours are kept.
        if (color == Color.BLACK || color == Color.WHITE) {
            return NEUTRAL;
        }
        return color;
    }

    private static int shade(SharedPreferences prefs, int bright) {
        // Example: NEUTRAL at CARD_BRIGHT keeps 22 % of each channel, so 0x60 0x7D 0x8B becomes
        // about 21, 27, 30 in decimal. Alpha blends with black's 0xFF and stays opaque.
        return ColorUtils.blendARGB(hue(prefs), Color.BLACK, 1f - bright / 100f);
    }

    // --- screen background ---

    public static int getBackgroundColor(SharedPreferences prefs, Context context) {
        return shade(prefs, BACKGROUND_BRIGHT);
    }

    public static int backgroundColor(SharedPreferences prefs, Context context) {
        return getBackgroundColor(prefs, context);
    }

    public static int getRootColor(SharedPreferences prefs, Context context) {
        return getBackgroundColor(prefs, context);
    }

    public static int getPanelColor(SharedPreferences prefs, Context context) {
        return getBackgroundColor(prefs, context);
    }

    public static int getMainColor(SharedPreferences prefs, Context context) {
        return getBackgroundColor(prefs, context);
    }

    public static int getListBackgroundColor(SharedPreferences prefs, Context context) {
        return getBackgroundColor(prefs, context);
    }

    public static int getWindowBackground(SharedPreferences prefs, Context context) {
        return getBackgroundColor(prefs, context);
    }

    // --- cards and dialogs ---

    public static int getCardColor(SharedPreferences prefs, Context context) {
        return shade(prefs, CARD_BRIGHT);
    }

    public static int getCardBackgroundColor(SharedPreferences prefs, Context context) {
        return getCardColor(prefs, context);
    }

    public static int getDialogColor(SharedPreferences prefs, Context context) {
        return getCardColor(prefs, context);
    }

    // --- toolbar, status bar and headers ---

    public static int getToolbarColor(SharedPreferences prefs, Context context) {
        return shade(prefs, BAR_BRIGHT);
    }

    public static int getPrimaryColor(SharedPreferences prefs, Context context) {
        return getToolbarColor(prefs, context);
    }

    public static int getBarColor(SharedPreferences prefs, Context context) {
        return getToolbarColor(prefs, context);
    }

    public static int getStatusBarColor(SharedPreferences prefs, Context context) {
        return getToolbarColor(prefs, context);
    }

    public static int getHeaderColor(SharedPreferences prefs, Context context) {
        return getToolbarColor(prefs, context);
    }

    public static int getTitleColor(SharedPreferences prefs, Context context) {
        return getToolbarColor(prefs, context);
    }

    // --- accent ---

    /** The hue itself, for values and highlights; light blue with the neutral hue. */
    public static int getAccentColor(SharedPreferences prefs, Context context) {
        int hue = hue(prefs);
        // Comparing with NEUTRAL means a pick that equals it exactly would also get
        // DEFAULT_ACCENT.
        return hue == NEUTRAL ? DEFAULT_ACCENT : hue;
    }

    // --- views ---

    /**
     * A button in the bar colour with white text or icon. Works for any view: the background is
     * tinted, a TextView (Button) gets white text, an ImageView (ImageButton) a white icon.
     */
    public static void styleButton(View view, SharedPreferences prefs, Context context) {
        // Null views are skipped without error.
        if (view == null) {
            return;
        }
        // Tinting keeps the view's existing background drawable and only recolours it.
        ViewCompat.setBackgroundTintList(view, ColorStateList.valueOf(getToolbarColor(prefs, context)));
        // Button extends TextView and ImageButton extends ImageView, so these checks cover both.
        // Other views get only the background tint.
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(Color.WHITE);
        } else if (view instanceof ImageView) {
            ImageViewCompat.setImageTintList((ImageView) view, ColorStateList.valueOf(Color.WHITE));
        }
    }

    public static void styleBackButton(View view, SharedPreferences prefs, Context context) {
        styleButton(view, prefs, context);
    }

    public static void applyStyle(View view, SharedPreferences prefs, Context context) {
        styleButton(view, prefs, context);
    }

    public static void apply(View view, SharedPreferences prefs, Context context) {
        styleButton(view, prefs, context);
    }

    public static void applyButtonStyle(View view, SharedPreferences prefs, Context context) {
        styleButton(view, prefs, context);
    }

    public static void style(View view, SharedPreferences prefs, Context context) {
        styleButton(view, prefs, context);
    }

    /** A title or label in the accent colour. */
    public static void styleText(TextView view, SharedPreferences prefs, Context context) {
        // Uses the accent rather than the bar colour, so with the neutral hue the text is light
        // blue.
        view.setTextColor(getAccentColor(prefs, context));
    }

    /**
     * The colour state list at index of a styled-attribute array: a resource reference is loaded
     * (so selector files work on every API level), a plain colour becomes a one-colour list, and a
     * missing attribute gives null.
     */
    public static ColorStateList getColorStateList(Context context, TypedArray attributes, int index) {
        if (attributes.hasValue(index)) {
            int resourceId = attributes.getResourceId(index, 0);
            // getResourceId gives 0 for an inline colour value, which skips straight to the plain
            // lookup below.
            if (resourceId != 0) {
                ColorStateList list = AppCompatResources.getColorStateList(context, resourceId);
                // If AppCompatResources yields null, the code falls through to TypedArray's own
                // lookup instead of returning null.
                if (list != null) {
                    return list;
                }
            }
        }
        // Also the path for inline colours and absent attributes.
        return attributes.getColorStateList(index);
    }
}
