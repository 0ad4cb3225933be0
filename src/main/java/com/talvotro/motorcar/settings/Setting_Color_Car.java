/*
 * Lets the user pick the car color. onCreate themes the screen from widget_pref and restores the
 * ColorSeekBar's color, alpha and brightness positions from the color_car_* keys. It also tints
 * the preview image with the saved color_car value through applyCarColor. Slider changes go to a
 * ResultCallback5 that holds this activity. Saves go to a ResultCallback5 that holds the single
 * preferences editor created in onCreate.
 */
package com.talvotro.motorcar.settings;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.talvotro.motorcar.SupportClass.ColorSeekBar;
import com.talvotro.motorcar.free.R;

import unnamed.ButtonStyler;
import unnamed.FullscreenBaseActivity;
import unnamed.ResultCallback5;

public class Setting_Color_Car extends FullscreenBaseActivity {

    public static final int DEFAULT_VALUE = 0;

    /**
     * Preview image of the car, assigned in onCreate and null before then; it is a public field,
     * so code outside onCreate can reach it.
     */
    public AppCompatImageView themeCarImage;

    /**
     * Layout onClick handler that closes the screen with the push_open transition pair.
     */
    public void Back(View view) {
        finish();
        overridePendingTransition(R.anim.push_open_in, R.anim.push_open_out);
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.push_open_in, R.anim.push_open_out);
        finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_color_car);
        // All keys read below live in the shared widget_pref file, the same file the theme colors
        // come from.
        SharedPreferences backgroundPreferences = getSharedPreferences("widget_pref", 0);
        ConstraintLayout mainLayout = findViewById(R.id.main);
        ImageButton backButton = findViewById(R.id.bt_back);
        mainLayout.setBackgroundColor(ButtonStyler.getBackgroundColor(backgroundPreferences, this));
        ButtonStyler.styleButton(backButton, backgroundPreferences, this);

        ColorSeekBar seekBar = findViewById(R.id.colorSlider);
        seekBar.setBarMargin(2f);
        seekBar.setShowAlphaBar(true);

        themeCarImage = findViewById(R.id.theme2car);

        // A missing key yields 0, which as an ARGB color is fully transparent. Through the SRC_IN
        // layers in applyCarColor, that leaves those layers invisible until a color has been
        // saved.
        int savedCarColor = backgroundPreferences.getInt("color_car", DEFAULT_VALUE);
        applyCarColor(themeCarImage, savedCarColor, getResources());

        // The slider positions are stored apart from the resulting color, so each thumb returns to
        // where it was left. Brightness defaults to 100, while color and alpha default to 0.
        seekBar.setColorBarPosition(backgroundPreferences.getInt("color_car_Color", DEFAULT_VALUE));
        seekBar.setAlphaBarPosition(backgroundPreferences.getInt("color_car_Alpha", DEFAULT_VALUE));
        seekBar.setBrightBarPosition(backgroundPreferences.getInt("color_car_Bright", 100));

        // One editor is created here and handed to the save listener, so every save on this screen
        // goes through the same Editor instance.
        SharedPreferences.Editor preferenceEditor = backgroundPreferences.edit();

        seekBar.setOnColorChangeListener(new ResultCallback5(22, this));
        seekBar.setOnColorSaveListener(new ResultCallback5(23, preferenceEditor));
    }
    
    /**
     * Tints the named layers of the image's LayerDrawable with colorValue, or the whole drawable
     * when it is a ColorDrawable. Any other drawable type, or a null view, leaves the image
     * unchanged.
     */
    public final void applyCarColor(AppCompatImageView imageView, int colorValue, Resources resources) {
        if (imageView == null) return;
        Drawable drawable = imageView.getDrawable();
        if (drawable instanceof LayerDrawable) {
            LayerDrawable layerDrawable = (LayerDrawable) drawable;
            String packageName = getPackageName();
            
            // Look up the layer ids by name; 0 means the layer is missing
            int baseColorMask = resources.getIdentifier("layer_base_color_mask", "id", packageName);
            int baseColorOverlay = resources.getIdentifier("layer_base_color_overlay", "id", packageName);
            int baseColorMaskOverlay = resources.getIdentifier("layer_base_color_mask_overlay", "id", packageName);
            int widgetColorMask = resources.getIdentifier("layer_widget_color_mask", "id", packageName);
            int widgetColorOverlay = resources.getIdentifier("layer_widget_color_overlay", "id", packageName);
            int widgetColorMaskOverlay = resources.getIdentifier("layer_widget_color_mask_overlay", "id", packageName);
            
            // Apply color filter to each layer that exists
            if (baseColorMask != 0) {
                // findDrawableByLayerId can still return null when the id exists as a resource but
                // no layer in this drawable carries it, hence the second check.
                Drawable layer = layerDrawable.findDrawableByLayerId(baseColorMask);
                if (layer != null) {
                    // SRC_IN keeps only the layer's alpha and fills it with colorValue, so a mask
                    // layer takes exactly the chosen color. For example, 0xFFFF0000 turns every
                    // opaque pixel of the mask pure red.
                    layer.setColorFilter(new PorterDuffColorFilter(colorValue, PorterDuff.Mode.SRC_IN));
                }
            }
            
            if (baseColorOverlay != 0) {
                Drawable layer = layerDrawable.findDrawableByLayerId(baseColorOverlay);
                if (layer != null) {
                    // OVERLAY blends colorValue with the layer's existing pixels instead of
                    // replacing them, so shading in the overlay layers stays visible under the
                    // tint.
                    layer.setColorFilter(new PorterDuffColorFilter(colorValue, PorterDuff.Mode.OVERLAY));
                }
            }
            
            if (baseColorMaskOverlay != 0) {
                Drawable layer = layerDrawable.findDrawableByLayerId(baseColorMaskOverlay);
                if (layer != null) {
                    layer.setColorFilter(new PorterDuffColorFilter(colorValue, PorterDuff.Mode.SRC_IN));
                }
            }
            
            if (widgetColorMask != 0) {
                Drawable layer = layerDrawable.findDrawableByLayerId(widgetColorMask);
                if (layer != null) {
                    layer.setColorFilter(new PorterDuffColorFilter(colorValue, PorterDuff.Mode.OVERLAY));
                }
            }
            
            if (widgetColorOverlay != 0) {
                Drawable layer = layerDrawable.findDrawableByLayerId(widgetColorOverlay);
                if (layer != null) {
                    layer.setColorFilter(new PorterDuffColorFilter(colorValue, PorterDuff.Mode.OVERLAY));
                }
            }
            
            if (widgetColorMaskOverlay != 0) {
                Drawable layer = layerDrawable.findDrawableByLayerId(widgetColorMaskOverlay);
                if (layer != null) {
                    layer.setColorFilter(new PorterDuffColorFilter(colorValue, PorterDuff.Mode.SRC_IN));
                }
            }
        } else if (drawable instanceof ColorDrawable) {
            // A plain ColorDrawable is blended rather than replaced, and the view is then
            // invalidated so it repaints with the filter.
            drawable.setColorFilter(new PorterDuffColorFilter(colorValue, PorterDuff.Mode.OVERLAY));
            imageView.invalidate();
        }
    }
}
