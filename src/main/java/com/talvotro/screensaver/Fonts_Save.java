/*
 * Lets the user pick a clock font from a radio list where each option previews its own typeface.
 * onCreate tints the root view with a colour from the "widget_pref" preferences, loads the bundled
 * font assets and applies one to each preview. It then reads the stored index "selected_font" from
 * the "Setting" preferences and checks the matching button. Only after that is a
 * RadioChoiceListener attached, so later taps are handled there rather than in this class.
 */
package com.talvotro.screensaver;

import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvotro.motorcar.free.R;

import unnamed.ButtonStyler;
import unnamed.BaseActivity;
import unnamed.RadioChoiceListener;

public class Fonts_Save extends BaseActivity {
    public SharedPreferences.Editor settingsEditor;
    public SharedPreferences settings;
    public Typeface typefaceOne, typefaceTwo, typefaceThree, typefaceFour, typefaceSix, typefaceSeven, typefaceEight, typefaceRobotoThin, typefaceN1, typefaceN2, typefaceN3, typefaceN4, typefaceN5, typefaceN6, typefaceN7;
    public TextView zeroPreview, onePreview, twoPreview, threePreview, fourPreview, sixPreview, sevenPreview, eightPreview, ninePreview, n1Preview, n2Preview, n3Preview, n4Preview, n5Preview, n6Preview, n7Preview;
    /**
     * Index read from "selected_font", which is 0 when the key has never been written; 0 selects
     * the default-typeface option.
     */
    public int selectedFont;
    public Typeface zero;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.clock_fonts_dialog);

        // Mode 0 is Context.MODE_PRIVATE; this preferences file only supplies the background
        // colour and is separate from the "Setting" file that holds the font index.
        SharedPreferences prefs = getSharedPreferences("widget_pref", 0);
        RelativeLayout mainContainer = findViewById(R.id.main);
        mainContainer.setBackgroundColor(ButtonStyler.getBackgroundColor(prefs, this));



        // Option zero uses the system default rather than an asset, so it needs no font file.
        zero = Typeface.DEFAULT;


        // Each asset is loaded once per onCreate; createFromAsset throws if a path is missing from
        // the assets, which would stop this screen from opening.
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

        // These ids must exist in clock_fonts_dialog, because findViewById returns null otherwise
        // and the setTypeface calls below would throw.
        zeroPreview = findViewById(R.id.zero);
        onePreview = findViewById(R.id.one);
        twoPreview = findViewById(R.id.two);
        threePreview = findViewById(R.id.three);
        fourPreview = findViewById(R.id.four);
        sixPreview = findViewById(R.id.six);
        sevenPreview = findViewById(R.id.seven);
        eightPreview = findViewById(R.id.eight);
        ninePreview = findViewById(R.id.nine);

        n1Preview = findViewById(R.id.n1);
        n2Preview = findViewById(R.id.n2);
        n3Preview = findViewById(R.id.n3);
        n4Preview = findViewById(R.id.n4);
        n5Preview = findViewById(R.id.n5);
        n6Preview = findViewById(R.id.n6);
        n7Preview = findViewById(R.id.n7);


        zeroPreview.setTypeface(zero);
        onePreview.setTypeface(typefaceOne);
        twoPreview.setTypeface(typefaceTwo);
        threePreview.setTypeface(typefaceThree);
        fourPreview.setTypeface(typefaceFour);
        sixPreview.setTypeface(typefaceSix);
        sevenPreview.setTypeface(typefaceSeven);
        eightPreview.setTypeface(typefaceEight);
        // The "nine" option previews Roboto_Thin, not a file named after the option.
        ninePreview.setTypeface(typefaceRobotoThin);
        n1Preview.setTypeface(typefaceN1);
        n2Preview.setTypeface(typefaceN2);
        n3Preview.setTypeface(typefaceN3);
        n4Preview.setTypeface(typefaceN4);
        n5Preview.setTypeface(typefaceN5);
        n6Preview.setTypeface(typefaceN6);
        n7Preview.setTypeface(typefaceN7);

        settings = getSharedPreferences("Setting", 0);
        settingsEditor = settings.edit();

        RadioGroup rgp = findViewById(R.id.fonts);

        selectedFont = settings.getInt("selected_font", 0);

        // From 5 upward the stored index no longer matches the id names: 5 checks "six", 6
        // "seven", 7 "eight", 8 "nine", and 9 to 15 check n1 to n7, so a stored 10 checks R.id.n2.
        // A value outside 0 to 15 matches no branch and leaves the group as the layout defines it.
        if (selectedFont == 0) {
            rgp.check(R.id.zero);
        }
        if (selectedFont == 1) {
            rgp.check(R.id.one);
        }
        if (selectedFont == 2) {
            rgp.check(R.id.two);
        }
        if (selectedFont == 3) {
            rgp.check(R.id.three);
        }
        if (selectedFont == 4) {
            rgp.check(R.id.four);
        }
        if (selectedFont == 5) {
            rgp.check(R.id.six);
        }
        if (selectedFont == 6) {
            rgp.check(R.id.seven);
        }
        if (selectedFont == 7) {
            rgp.check(R.id.eight);
        }

        if (selectedFont == 8) {
            rgp.check(R.id.nine);
        }
        if (selectedFont == 9) {
            rgp.check(R.id.n1);
        }
        if (selectedFont == 10) {
            rgp.check(R.id.n2);
        }
        if (selectedFont == 11) {
            rgp.check(R.id.n3);
        }
        if (selectedFont == 12) {
            rgp.check(R.id.n4);
        }
        if (selectedFont == 13) {
            rgp.check(R.id.n5);
        }
        if (selectedFont == 14) {
            rgp.check(R.id.n6);
        }
        if (selectedFont == 15) {
            rgp.check(R.id.n7);
        }



        // Attached after the initial check so that restoring the saved choice does not reach the
        // listener; moving this above the checks would make startup fire it as if the user had
        // picked a font.
        rgp.setOnCheckedChangeListener(new RadioChoiceListener(this, 1));

    }


}
