/*
 * Shows two lines of text on a TextSurface over a two-second run, in a font loaded from the
 * assets. play first settles the typeface, then builds one Paint per line through paint, which
 * sets that typeface, the colour and a size given in sp and turned into pixels for the surface's
 * display. It adds the two lines to the surface and only then starts it.
 */
package com.talvotro.motorcar.splash;

import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.TypedValue;

import com.talvotro.motorcar.free.R;

import su.levenetc.android.textsurface.TextSurface;

/**
 * The animated start splash: the app's name, then a short tagline, fade and slide in one after the
 * other on the TextSurface, in the thin Roboto font from the assets.
 */
public final class SplashTextAnimation {

    /** The whole run; each line takes an equal part of it. */
    public static final long DURATION_MS = 2000L;

    private SplashTextAnimation() {
    }

    public static void play(TextSurface textSurface, AssetManager assets) {
        Typeface typeface;
        try {
            // Typeface.createFromAsset throws a RuntimeException when the font file is missing or
            // cannot be read, so the splash still shows, in the default typeface.
            typeface = Typeface.createFromAsset(assets, "fonts/Roboto_Thin.ttf");
        } catch (RuntimeException missingFont) {
            typeface = Typeface.DEFAULT;
        }
        // The lines are added in this order, so the name comes before the tagline; both strings
        // are read through the surface's own context.
        textSurface.addText(textSurface.getContext().getString(R.string.app_name), paint(textSurface, typeface, 48, Color.WHITE));
        textSurface.addText(textSurface.getContext().getString(R.string.splash_tagline), paint(textSurface, typeface, 20, Color.LTGRAY));
        // Starts the run only after both texts have been added.
        textSurface.play(DURATION_MS);
    }

    private static Paint paint(TextSurface textSurface, Typeface typeface, float sizeSp, int color) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTypeface(typeface);
        paint.setColor(color);
        // An sp size is scaled by the display's scaledDensity, so 48 sp with a scaledDensity of 2
        // gives a text size of 96 px.
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sizeSp,
                textSurface.getResources().getDisplayMetrics()));
        return paint;
    }
}
