/*
 * Settings screen that tints its views from stored colours and shows stored values from the
 * widget_pref store in checkboxes and a radio group. Each change the user makes is written back
 * through one shared editor. onCreate must run first: it creates prefEditor and sets the
 * package-name fields that Fonts compares. It also restores every checkbox before attaching this
 * activity as their listener, so restoring writes nothing. onCheckedChanged dispatches on view id:
 * the navigation and right-bar toggles rebuild system UI flags through applySystemUiVisibility,
 * and the full-screen toggle changes window flags or an insets controller depending on API level.
 */
package com.talvotro.motorcar.settings;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.talvotro.motorcar.MyMethods;
import com.talvotro.motorcar.Setting_Fonts_Widget;
import com.talvotro.motorcar.free.R;

import java.util.Objects;
import java.util.WeakHashMap;

import unnamed.ActivityHolder;
import unnamed.AlertDialog2;
import unnamed.AlertDialogParams;
import unnamed.ButtonStyler;
import unnamed.DialogBuilderWrapper;
import unnamed.DismissListener;
import unnamed.FullscreenBaseActivity;
import unnamed.InsetsControllerApi23;
import unnamed.InsetsControllerApi26;
import unnamed.InsetsControllerApi30;
import unnamed.InsetsControllerApi35;
import unnamed.InsetsControllerApi20;
import unnamed.InsetsControllerCompat;
import unnamed.InsetsListener;
import unnamed.MiscUtils;
import unnamed.OrientationChoiceListener;
import unnamed.OrientationDialogListener;
import unnamed.RadioChoiceListener;
import unnamed.SettingDialogListener;
import unnamed.ViewCompatCache;
import unnamed.ViewInsetsHelper;

/**
 * This activity is the one OnCheckedChangeListener shared by all seven checkboxes, so
 * onCheckedChanged can tell them apart only by view id.
 */
public class Setting_Interface extends FullscreenBaseActivity implements CompoundButton.OnCheckedChangeListener {

    public static final int DEFAULT_INDEX = 0;

    /**
     * Created once in onCreate and reused by every checkbox branch; each write ends with apply,
     * which updates the in-memory values at once and stores them asynchronously.
     */
    public SharedPreferences.Editor prefEditor;
    public LinearLayout selectAssistantLayout;

    /**
     * Set in onCreate to three fixed package names plus the running application's package; Fonts
     * and onCreate compare them to choose a path and a dialog title.
     */
    public String basePackage, currentPackage, freePackage, huaweiPackage;

    /**
     * finish comes first, then overridePendingTransition, so the push_open animation applies to
     * this exit.
     */
    public void Back(View view) {
        finish();
        overridePendingTransition(R.anim.push_open_in, R.anim.push_open_out);
    }

    public void Color_Car(View view) {
        startActivity(new Intent(this,Setting_Color_Car.class));
        overridePendingTransition(R.anim.push_open_in, R.anim.push_open_out);
    }

    /**
     * The fonts screen opens only when MiscUtils.enabled is true and either the current package is
     * basePackage or huaweiPackage, or MiscUtils.pending is true; onCreate checks the same
     * condition for its marker. Otherwise a three-button dialog appears, with the positive and
     * neutral buttons routed to SettingDialogListener with codes 0 and 1.
     */
    public void Fonts(View view){
        if ((currentPackage.equals(basePackage) && MiscUtils.enabled) ||
                (currentPackage.equals(huaweiPackage) && MiscUtils.enabled) ||
                (MiscUtils.pending && MiscUtils.enabled)){
            startActivity(new Intent(this,Setting_Fonts_Widget.class));
        } else {
            DialogBuilderWrapper builder = new DialogBuilderWrapper(this);
            builder.setPositiveButton("Ok", new SettingDialogListener(this,0));
            builder.setNegativeButton(R.string.close, new DismissListener(7));
            builder.setNeutralButton(R.string.website, new SettingDialogListener(this,1));
            AlertDialog2 alertDialog = builder.create();

            // basePackage or freePackage get one title string; any other package, such as
            // huaweiPackage when the gate above failed, gets the gallery variant.
            if (currentPackage.equals(basePackage) || currentPackage.equals(freePackage)){
                alertDialog.setTitle(getString(R.string.dialog_pro_title));
            } else {
                alertDialog.setTitle(getString(R.string.dialog_pro_title_gallery));
            }

            alertDialog.show();
        }
    }

    public void Logo_Set(View view) {
        startActivity(new Intent(this,Setting_Logo_Logo.class));
        overridePendingTransition(R.anim.push_open_in, R.anim.push_open_out);
    }

    public void Notif(View view) {
        startActivity(new Intent(this,Setting_Notif.class));
        overridePendingTransition(R.anim.push_open_in, R.anim.push_open_out);
    }

    /**
     * Returns RESULT_OK with no data to the activity that started this one for a result, then
     * closes; unlike the other handlers it sets no transition.
     */
    public void Wallpaper(View view) {
        setResult(RESULT_OK, null);
        finish();
    }

    public void Unit(View view) {
        startActivity(new Intent(this,Setting_Unit.class));
        overridePendingTransition(R.anim.push_open_in, R.anim.push_open_out);
    }

    /**
     * Reads ORIENTATION_PREF_KEY, which is -1 when it has never been stored, and shows it as a
     * single-choice list.
     */
    public void Orientation(View view) {
        SharedPreferences pref = getSharedPreferences("widget_pref", MODE_PRIVATE);
        int orientation = pref.getInt("ORIENTATION_PREF_KEY", -1);

        DialogBuilderWrapper builder = new DialogBuilderWrapper(this);
        builder.setTitle(R.string.orientation);

        final String[] values = getResources().getStringArray(R.array.orient);
        // Row i of the R.array.orient strings is matched to the stored value valuesInPref[i], so
        // only 0 and 1 can be preselected.
        final int[] valuesInPref = {0, 1};

        // no item is preselected when the stored value is unknown
        int index = -1;
        // Linear search: a stored 1 gives index 1 and a stored 0 gives index 0, while -1 or any
        // other value leaves index at -1.
        for (int i = 0; i < valuesInPref.length; i++) {
            if (valuesInPref[i] == orientation) {
                index = i;
                break;
            }
        }

        OrientationChoiceListener choiceListener = new OrientationChoiceListener(this, pref, valuesInPref);
        // The items, the choice listener and the preselected row are set directly on the builder's
        // parameter object; checkedItem takes the index found above.
        AlertDialogParams params = (AlertDialogParams) builder.value;
        params.items = values;
        params.onClickListener = choiceListener;
        params.checkedItem = index;
        params.isSingleChoice = true;
        builder.setNeutralButton(R.string.for_default, new OrientationDialogListener(this, pref));
        builder.setNegativeButton(R.string.cancel, null);
        AlertDialog2 alertDialog = builder.create();
        // requireNonNull throws if the dialog has no window, instead of skipping the themed
        // background colour that ButtonStyler reads from the preferences.
        Objects.requireNonNull(alertDialog.getWindow()).setBackgroundDrawable(
                new ColorDrawable(ButtonStyler.getWindowBackground(pref, this))
        );
        alertDialog.show();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below, or every lookup returns null.
        setContentView(R.layout.setting_interface);
        SharedPreferences prefs = getSharedPreferences("widget_pref", MODE_PRIVATE);
        // Kept in a field so onCheckedChanged can write without opening the store again.
        prefEditor = prefs.edit();

        androidx.appcompat.widget.Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        LinearLayout lnForm = findViewById(R.id.main);

        CardView cvUnit = findViewById(R.id.card1);
        CardView cvNotif = findViewById(R.id.card2);
        CardView cvWp = findViewById(R.id.card3);
        CardView cvMic = findViewById(R.id.card_mic);
        CardView cvLogo = findViewById(R.id.card_logo);
        selectAssistantLayout = findViewById(R.id.select_assistant);

        ImageButton imgBack = findViewById(R.id.bt_back);
        ButtonStyler.styleBackButton(imgBack, prefs, this);

        // The status bar and toolbar share one colour, and all five cards get the same card
        // colour, each fetched by its own call.
        getWindow().setStatusBarColor(ButtonStyler.getStatusBarColor(prefs, this));
        lnForm.setBackgroundColor(ButtonStyler.getBackgroundColor(prefs, this));
        toolbar.setBackgroundColor(ButtonStyler.getStatusBarColor(prefs, this));
        cvUnit.setCardBackgroundColor(ButtonStyler.getCardColor(prefs, this));
        cvNotif.setCardBackgroundColor(ButtonStyler.getCardColor(prefs, this));
        cvWp.setCardBackgroundColor(ButtonStyler.getCardColor(prefs, this));
        cvMic.setCardBackgroundColor(ButtonStyler.getCardColor(prefs, this));
        cvLogo.setCardBackgroundColor(ButtonStyler.getCardColor(prefs, this));

        // The assistant selector's tint comes from the stored wallpaper colour, 0 when unset,
        // passed with 20 and 10 to ButtonStyler.getAlphaColor.
        selectAssistantLayout.setBackgroundColor(ButtonStyler.getAlphaColor(prefs.getInt("color_wallpaper_Color", 0), 20, 10, this));

        Window window = getWindow();
        ActivityHolder holder = new ActivityHolder(getWindow().getDecorView());
        // Picks the controller for the running API level from the highest threshold down, so API
        // 31 gets the Api30 variant and API 22 the Api20 one; here it only turns light status bars
        // off.
        int sdk = Build.VERSION.SDK_INT;
        InsetsControllerCompat insetsController;
        if (sdk >= 35) {
            insetsController = new InsetsControllerApi35(window, holder);
        } else if (sdk >= 30) {
            insetsController = new InsetsControllerApi30(window, holder);
        } else if (sdk >= 26) {
            insetsController = new InsetsControllerApi26(window, holder);
        } else if (sdk >= 23) {
            insetsController = new InsetsControllerApi23(window, holder);
        } else {
            insetsController = new InsetsControllerApi20(window, holder);
        }
        insetsController.setLightStatusBars(false);

        basePackage = "com.talvotro.motorcar";
        huaweiPackage = "com.talvotro.motorcar.huawei";
        freePackage = "com.talvotro.motorcar.free";
        // Taken from the application context at run time, while the three names above are fixed
        // strings.
        currentPackage = getApplicationContext().getPackageName();

        // Only the else branch does anything: when the Fonts gate fails, the iv_pro image is shown
        // and the tv_pro text is set to a fixed grey.
        if ((currentPackage.equals(basePackage) && MiscUtils.enabled) || (currentPackage.equals(huaweiPackage) && MiscUtils.enabled) || (MiscUtils.pending && MiscUtils.enabled)){

        } else {
            ImageView imageView = findViewById(R.id.iv_pro);
            imageView.setVisibility(View.VISIBLE);
            TextView tvTitle = findViewById(R.id.tv_pro);
            tvTitle.setTextColor(Color.parseColor("#737575"));
        }

        // full screen
        boolean wChecked = prefs.getBoolean("wChecked", false);
        CheckBox screen = findViewById(R.id.checkBox);
        screen.setChecked(wChecked);

        // hide navigation bar
        boolean HideNav = prefs.getBoolean("hide_nav", false);
        CheckBox nav = findViewById(R.id.checkBox_nav_bar);
        nav.setChecked(HideNav);

        // hide right bar
        boolean HideRight = prefs.getBoolean("Hide_Right", false);
        CheckBox right = findViewById(R.id.checkBox_right_bar);
        right.setChecked(HideRight);

        // These three keys default to true when missing, unlike wChecked, hide_nav, Hide_Right and
        // anim_screen, which default to false.
        boolean assistance_switching = prefs.getBoolean("assistance_switching", true);
        CheckBox widget = findViewById(R.id.checkBoxWidget);
        widget.setChecked(assistance_switching);

        boolean wChecked_display = prefs.getBoolean("wChecked_display", true);
        CheckBox display = findViewById(R.id.checkBoxDisplay);
        display.setChecked(wChecked_display);

        // animation screen
        boolean anim_scr = prefs.getBoolean("anim_screen", false);
        CheckBox anim_screen = findViewById(R.id.checkBoxAnim);
        anim_screen.setChecked(anim_scr);

        boolean CheckedSlide = prefs.getBoolean("checked_slide",true);
        CheckBox checkedSlide = findViewById(R.id.checkBox_slide_bt);
        checkedSlide.setChecked(CheckedSlide);

        // Listeners are attached only after every setChecked above, so restoring saved states does
        // not call onCheckedChanged and write the same values back.
        widget.setOnCheckedChangeListener(this);
        screen.setOnCheckedChangeListener(this);
        nav.setOnCheckedChangeListener(this);
        right.setOnCheckedChangeListener(this);
        display.setOnCheckedChangeListener(this);
        anim_screen.setOnCheckedChangeListener(this);
        checkedSlide.setOnCheckedChangeListener(this);

        RadioGroup ass = findViewById(R.id.rg_ass);
        // A stored 0, 1 or 2 checks r0, r1 or r2, and a missing key counts as 1; any other value
        // leaves the group as the layout defines it.
        int sp_assistant = prefs.getInt("sp_assistant", 1);
        if (sp_assistant == 0) ass.check(R.id.r0);
        if (sp_assistant == 1) ass.check(R.id.r1);
        if (sp_assistant == 2) ass.check(R.id.r2);

        // Attached after the initial check for the same reason as the checkboxes, so restoring the
        // selection does not notify the listener.
        ass.setOnCheckedChangeListener(new RadioChoiceListener(this,2));
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        switch (compoundButton.getId()) {
            case R.id.checkBoxWidget: {
                prefEditor.putBoolean("assistance_switching", b);
                prefEditor.apply();
                break;
            }
            case R.id.checkBox_nav_bar: {
                prefEditor.putBoolean("hide_nav", b);
                prefEditor.apply();
                // applySystemUiVisibility reads both keys back from the store; apply has already
                // updated the in-memory values, so it sees the new state.
                applySystemUiVisibility();
                break;
            }
            case R.id.checkBox_right_bar: {
                prefEditor.putBoolean("Hide_Right", b);
                prefEditor.apply();
                applySystemUiVisibility();
                break;
            }
            case R.id.checkBox: {
                prefEditor.putBoolean("wChecked", b);
                prefEditor.apply();

                // On API 31 and above the insets controller hides bars with sticky behaviour or
                // shows them, and InsetsListener(11) is installed on the content view. Below API
                // 31, FLAG_FULLSCREEN is toggled: entering full screen removes the content view's
                // insets listener and zeroes its padding, and leaving installs InsetsListener(12).
                View content = findViewById(android.R.id.content);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    Window window = getWindow();
                    ActivityHolder holder = new ActivityHolder(content);
                    int sdk = Build.VERSION.SDK_INT;
                    InsetsControllerCompat insetsController;
                    if (sdk >= 35) {
                        insetsController = new InsetsControllerApi35(window, holder);
                    } else if (sdk >= 30) {
                        insetsController = new InsetsControllerApi30(window, holder);
                    } else if (sdk >= 26) {
                        insetsController = new InsetsControllerApi26(window, holder);
                    } else if (sdk >= 23) {
                        insetsController = new InsetsControllerApi23(window, holder);
                    } else {
                        insetsController = new InsetsControllerApi20(window, holder);
                    }

                    InsetsListener listener = new InsetsListener(11);
                    WeakHashMap viewMap = ViewCompatCache.entries;
                    ViewInsetsHelper.setOnApplyWindowInsetsListener(content, listener);

                    if (b) {
                        insetsController.hideSystemBars();
                        insetsController.setBehaviorSticky();
                    } else {
                        insetsController.show(1);
                    }
                } else {
                    if (b) {
                        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

                        WeakHashMap viewMap = ViewCompatCache.entries;
                        ViewInsetsHelper.setOnApplyWindowInsetsListener(content, null);
                        content.setPadding(0, 0, 0, 0);
                    } else {
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

                        InsetsListener listener = new InsetsListener(12);
                        WeakHashMap viewMap = ViewCompatCache.entries;
                        ViewInsetsHelper.setOnApplyWindowInsetsListener(content, listener);
                    }
                }
                break;
            }
            case R.id.checkBoxDisplay: {
                prefEditor.putBoolean("wChecked_display", b);
                prefEditor.apply();
                break;
            }
            case R.id.checkBoxAnim: {
                // The static field changes along with the stored key, so code reading
                // MyMethods.animScreen sees the new value without reading preferences again.
                MyMethods.animScreen = b;
                prefEditor.putBoolean("anim_screen", b);
                prefEditor.apply();
                break;
            }
            case R.id.checkBox_slide_bt: {
                prefEditor.putBoolean("checked_slide", b);
                prefEditor.apply();
                break;
            }
        }
    }

    /**
     * Rebuilds the flags from zero each time, so a flag whose key is now false is cleared, and any
     * other flags set earlier on the decor view are overwritten too. For example, hide_nav true
     * with Hide_Right false gives HIDE_NAVIGATION | IMMERSIVE_STICKY only.
     */
    public final void applySystemUiVisibility() {
        int uiOptions = 0;

        SharedPreferences preferences = getSharedPreferences("widget_pref", MODE_PRIVATE);

        boolean hideNav = preferences.getBoolean("hide_nav", false);
        boolean hideRight = preferences.getBoolean("Hide_Right", false);

        if (hideNav) {
            uiOptions |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            uiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }
        if (hideRight) {
            // Hide_Right adds the raw bit value 8 to the same mask, independent of hide_nav.
            uiOptions |= 8;
        }

        getWindow().getDecorView().setSystemUiVisibility(uiOptions);
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.push_open_in, R.anim.push_open_out);
        finish();
    }
}
