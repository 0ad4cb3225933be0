/*
 * Presents a list of font options for the widget, each label drawn in the font it stands for, so
 * the choice is previewed. onCreate colors the root from widget_pref, loads fifteen typefaces from
 * assets plus the system default, then reads the saved index from the Setting store and checks the
 * matching radio button. Only after that does it attach a FontChoiceListener that receives this
 * activity, whose public fields hold the loaded fonts, labels and preference editor.
 */
package com.talvotro.motorcar;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvotro.motorcar.free.R;

import unnamed.BaseActivity;
import unnamed.ButtonStyler;
import unnamed.FontChoiceListener;

public class Setting_Fonts_Widget extends BaseActivity {

    /**
     * Index used when no font has been saved; 0 is the labelZero option, shown in the system
     * default typeface.
     */
    public final static int defaultFontIndex = 0;
    /**
     * Saved font position, expected in 0 to 15; onCreate maps it to a radio button.
     */
    public int fontIndex;

    public Typeface typefaceDefault, typefaceOne, typefaceTwo, typefaceThree, typefaceFour,
            typefaceSix, typefaceSeven, typefaceEight, typefaceRobotoThin,
            typefaceN1, typefaceN2, typefaceN3, typefaceN4, typefaceN5, typefaceN6, typefaceN7;

    public TextView  labelZero, labelOne, labelTwo,
            labelThree, labelFour, labelSix, labelSeven, labelEight,
            labelNine, labelN1, labelN2, labelN3, labelN4, labelN5, labelN6, labelN7;

    public SharedPreferences Setting;
    public SharedPreferences.Editor editorSetting;

    @Override
    public final void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        setContentView(R.layout.clock_fonts_dialog);

        // Mode 0 is MODE_PRIVATE.
        SharedPreferences ButtonWidget = getSharedPreferences("widget_pref", 0);

        RelativeLayout main = findViewById(R.id.main);

        int colorRoot = ButtonStyler.getRootColor(ButtonWidget, this);
        main.setBackgroundColor(colorRoot);

        typefaceDefault = Typeface.DEFAULT;
        // createFromAsset throws if a font file is absent from assets, which would stop onCreate
        // here.
        typefaceOne = Typeface.createFromAsset(getAssets(), "fonts/one.ttf");
        typefaceTwo = Typeface.createFromAsset(getAssets(), "fonts/two.ttf");
        typefaceThree = Typeface.createFromAsset(getAssets(), "fonts/three.ttf");
        typefaceFour = Typeface.createFromAsset(getAssets(), "fonts/four.ttf");
        typefaceSix = Typeface.createFromAsset(getAssets(), "fonts/six.ttf");
        typefaceSeven = Typeface.createFromAsset(getAssets(), "fonts/seven.ttf");
        typefaceEight = Typeface.createFromAsset(getAssets(), "fonts/eight.ttf");
        typefaceRobotoThin = Typeface.createFromAsset(getAssets(), "fonts/Roboto_Thin.ttf");

        typefaceN1 = Typeface.createFromAsset(getAssets(), "fonts/n1.ttf");
        typefaceN2 = Typeface.createFromAsset(getAssets(), "fonts/n2.ttf");
        typefaceN3 = Typeface.createFromAsset(getAssets(), "fonts/n3.ttf");
        typefaceN4 = Typeface.createFromAsset(getAssets(), "fonts/n4.ttf");
        typefaceN5 = Typeface.createFromAsset(getAssets(), "fonts/n5.ttf");
        typefaceN6 = Typeface.createFromAsset(getAssets(), "fonts/n6.ttf");
        typefaceN7 = Typeface.createFromAsset(getAssets(), "fonts/n7.ttf");

        labelZero = findViewById(R.id.zero);
        labelOne = findViewById(R.id.one);
        labelTwo = findViewById(R.id.two);
        labelThree = findViewById(R.id.three);
        labelFour = findViewById(R.id.four);
        labelSix = findViewById(R.id.six);
        labelSeven = findViewById(R.id.seven);
        labelEight = findViewById(R.id.eight);
        labelNine = findViewById(R.id.nine);
        labelN1 = findViewById(R.id.n1);
        labelN2 = findViewById(R.id.n2);
        labelN3 = findViewById(R.id.n3);
        labelN4 = findViewById(R.id.n4);
        labelN5 = findViewById(R.id.n5);
        labelN6 = findViewById(R.id.n6);
        labelN7 = findViewById(R.id.n7);

        // Labels and fonts pair by position: labelNine shows Roboto_Thin, and each N label shows
        // the n font of the same number.
        labelZero.setTypeface(typefaceDefault);
        labelOne.setTypeface(typefaceOne);
        labelTwo.setTypeface(typefaceTwo);
        labelThree.setTypeface(typefaceThree);
        labelFour.setTypeface(typefaceFour);
        labelSix.setTypeface(typefaceSix);
        labelSeven.setTypeface(typefaceSeven);
        labelEight.setTypeface(typefaceEight);
        labelNine.setTypeface(typefaceRobotoThin);

        labelN1.setTypeface(typefaceN1);
        labelN2.setTypeface(typefaceN2);
        labelN3.setTypeface(typefaceN3);
        labelN4.setTypeface(typefaceN4);
        labelN5.setTypeface(typefaceN5);
        labelN6.setTypeface(typefaceN6);
        labelN7.setTypeface(typefaceN7);

        Setting = getSharedPreferences("Setting", Context.MODE_PRIVATE);
        // The editor is created here and kept in a field; nothing is written through it in this
        // method.
        editorSetting = Setting.edit();

        RadioGroup fontsRB = findViewById(R.id.fonts);

        // A missing key yields defaultFontIndex, so a first run preselects the system default
        // option.
        fontIndex = Setting.getInt("font_widget", defaultFontIndex);

        // Index 5 maps to the "six" entry; there is no "five" font
        if (fontIndex == 0) { fontsRB.check(R.id.zero); }
        // Stored values outside 0 to 15 match none of these checks, leaving no option selected.
        // Example: a saved 9 checks n1, the first of the n fonts.
        if (fontIndex == 1) { fontsRB.check(R.id.one); }
        if (fontIndex == 2) { fontsRB.check(R.id.two); }
        if (fontIndex == 3) { fontsRB.check(R.id.three); }
        if (fontIndex == 4) { fontsRB.check(R.id.four); }
        if (fontIndex == 5) { fontsRB.check(R.id.six); }
        if (fontIndex == 6) { fontsRB.check(R.id.seven); }
        if (fontIndex == 7) { fontsRB.check(R.id.eight); }
        if (fontIndex == 8) { fontsRB.check(R.id.nine); }

        if (fontIndex == 9) { fontsRB.check(R.id.n1); }
        if (fontIndex == 10) { fontsRB.check(R.id.n2); }
        if (fontIndex == 11) { fontsRB.check(R.id.n3); }
        if (fontIndex == 12) { fontsRB.check(R.id.n4); }
        if (fontIndex == 13) { fontsRB.check(R.id.n5); }
        if (fontIndex == 14) { fontsRB.check(R.id.n6); }
        if (fontIndex == 15) { fontsRB.check(R.id.n7); }

        // The listener is attached after the initial check, so preselecting the saved font does
        // not fire it as a user change.
        fontsRB.setOnCheckedChangeListener(new FontChoiceListener(2, this));
    }
}
