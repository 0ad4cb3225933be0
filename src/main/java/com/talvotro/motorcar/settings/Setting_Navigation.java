/*
 * Builds the navigation settings screen: a GPS checkbox and a location-provider choice, both kept
 * in the "widget_pref" preferences, plus two map API key fields for OSM and Yandex. onCreate
 * restores every widget from preferences first and attaches listeners afterwards, so restoring
 * values does not trigger writes. Each helper listener receives this activity and an index, 0 for
 * the OSM widgets and 1 for the Yandex ones. The save and update methods read the live text fields
 * that onCreate assigns and return early while those fields are still null. Each key's layout is
 * shown only while its key field is empty.
 */
package com.talvotro.motorcar.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.talvotro.motorcar.free.R;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.material.textfield.TextInputEditText;

import java.util.Locale;

import unnamed.ActivityHolder;
import unnamed.SaveKeyClickListener;
import unnamed.EditorActionListener;
import unnamed.FullscreenBaseActivity;
import unnamed.NavigationTextWatcher;
import unnamed.InsetsControllerApi23;
import unnamed.InsetsControllerApi26;
import unnamed.InsetsControllerApi30;
import unnamed.InsetsControllerApi35;
import unnamed.InsetsControllerApi20;
import unnamed.ButtonStyler;
import unnamed.RadioProviderListener;
import unnamed.ToggleTextClickListener;

public class Setting_Navigation extends FullscreenBaseActivity implements
        CompoundButton.OnCheckedChangeListener {

    public SharedPreferences prefs;
    public TextInputEditText osmKeyEdit;
    public TextInputEditText yandexKeyEdit;
    public Button osmKeyButton;
    public Button yandexKeyButton;
    public TextView osmKeyLabel;
    public TextView yandexKeyLabel;
    public LinearLayout osmLayout;
    public LinearLayout yandexLayout;

    /**
     * Closes the screen with the push animation pair; onBackPressed uses the same pair, so both
     * ways out look alike.
     */
    public void Back(View v) {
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
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Opens the same "widget_pref" file that onCreate keeps in prefs, so the value written
        // here is the one read back at the next start.
        SharedPreferences sp =
                getSharedPreferences("widget_pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sp.edit();

        int id = buttonView.getId();

        // Only the GPS box has this activity as its listener, so any other id writes nothing.
        if (id == R.id.checkBox_gps) {
            ed.putBoolean("wChecked_gps", isChecked);
            ed.apply();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_navigation);
        // prefs must be set before the styling calls, the checkbox restore and key loading below,
        // and before either save method runs.
        prefs = getSharedPreferences("widget_pref", MODE_PRIVATE);

        Toolbar mToolbar = findViewById(R.id.toolbar);
        setToolbar(mToolbar);

        LinearLayout background = findViewById(R.id.main);
        CardView cvNavi = findViewById(R.id.card_navi);
        CardView cvLogo = findViewById(R.id.card_logo);
        CardView cvYandex = findViewById(R.id.card_yandex);
        ButtonStyler.styleBackButton(findViewById(R.id.bt_back), prefs, this);

        getWindow().setStatusBarColor(ButtonStyler.getPrimaryColor(prefs, this));
        background.setBackgroundColor(ButtonStyler.getBackgroundColor(prefs, this));
        mToolbar.setBackgroundColor(ButtonStyler.getPrimaryColor(prefs, this));
        cvNavi.setCardBackgroundColor(ButtonStyler.getCardColor(prefs, this));
        cvLogo.setCardBackgroundColor(ButtonStyler.getCardColor(prefs, this));
        cvYandex.setCardBackgroundColor(ButtonStyler.getCardColor(prefs, this));

        Window window = getWindow();
        ActivityHolder holder = new ActivityHolder(getWindow().getDecorView());
        int sdk = Build.VERSION.SDK_INT;
        // Pick the window controller matching the running API level
        (sdk >= 35 ? new InsetsControllerApi35(window, holder)
                : sdk >= 30 ? new InsetsControllerApi30(window, holder)
                : sdk >= 26 ? new InsetsControllerApi26(window, holder)
                : sdk >= 23 ? new InsetsControllerApi23(window, holder)
                : new InsetsControllerApi20(window, holder)).setLightStatusBars(false);

        // A missing key defaults to true, so GPS shows as checked on a first launch.
        boolean chek_gps = prefs.getBoolean("wChecked_gps", true);
        CheckBox checkBox_gps = findViewById(R.id.checkBox_gps);
        // setChecked runs before this activity is registered as the listener, so restoring the
        // saved state does not call onCheckedChanged and write the same value back.
        checkBox_gps.setChecked(chek_gps);
        checkBox_gps.setOnCheckedChangeListener(this);

        SharedPreferences sp = getSharedPreferences("widget_pref", Context.MODE_PRIVATE);

        // Инициализируем RadioButton
        RadioGroup providerGroup = findViewById(R.id.radio_group_provider);
        RadioButton yandexRadio = findViewById(R.id.radio_yandex);
        RadioButton fusedRadio = findViewById(R.id.radio_fused);
        RadioButton systemRadio = findViewById(R.id.radio_system);

        // Определяем доступность RadioButton
        String locale = Locale.getDefault().getLanguage();
        // The Yandex option is offered only for these language codes; a device set to "en" hides
        // the Yandex radio, while one set to "kk" shows it.
        boolean isYandexAvailable = locale.equals("ru") || locale.equals("uk") || locale.equals("be") || locale.equals("kk") ||
                locale.equals("uz") || locale.equals("az") || locale.equals("hy") || locale.equals("ka") ||
                locale.equals("ky") || locale.equals("tg") || locale.equals("tk") || locale.equals("mo");
        // The fused option is listed only while Google Play services are available.
        boolean isFusedAvailable = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS;

        yandexRadio.setVisibility(isYandexAvailable ? View.VISIBLE : View.GONE);
        fusedRadio.setVisibility(isFusedAvailable ? View.VISIBLE : View.GONE);

        // Загружаем настройку провайдера
        String currentProvider = sp.getString("location_provider", "auto");
        // "auto", which is also the default when nothing is stored, is shown as the system option;
        // this mapped value is not written back.
        if ("auto".equals(currentProvider)) {
            currentProvider = "system";
        }

        // Устанавливаем значение по умолчанию
        if ("yandex".equals(currentProvider) && isYandexAvailable) {
            providerGroup.check(R.id.radio_yandex);
        } else if ("fused".equals(currentProvider) && isFusedAvailable) {
            providerGroup.check(R.id.radio_fused);
        } else {
            // A stored choice whose radio is hidden falls through to system; for example, "fused"
            // stored on a device without Play services checks radio_system. The group listener is
            // attached only after this check, so this first selection is not reported to
            // RadioProviderListener.
            providerGroup.check(R.id.radio_system); // Системный как запасной
        }

        // Обработчик выбора провайдера
        providerGroup.setOnCheckedChangeListener(new RadioProviderListener(this, 1, sp));

        // Assigning these fields here makes the null guards in the save and update methods pass
        // from now on.
        osmKeyEdit = findViewById(R.id.edit_text_osm);
        osmKeyLabel = findViewById(R.id.textView15);
        osmKeyButton = findViewById(R.id.bt_map_key);
        osmLayout = findViewById(R.id.ll_osm);

        yandexKeyEdit = findViewById(R.id.edit_text_yandex);
        yandexKeyLabel = findViewById(R.id.tv_yandex);
        yandexKeyButton = findViewById(R.id.bt_yandex_key);
        yandexLayout = findViewById(R.id.ll_yandex);

        // --- OSM ---
        osmKeyLabel.setMaxLines(2);
        // Long key labels are cut to two lines, with an ellipsis at the end.
        osmKeyLabel.setEllipsize(TextUtils.TruncateAt.END);

        TextView toggleText = findViewById(R.id.toggleText);
        toggleText.setOnClickListener(new ToggleTextClickListener(this, toggleText, 0));

        String savedOsmKey = prefs.getString("osm_api_key", "");
        // An empty saved key leaves the field as the layout defines it; the visibility sync after
        // it runs in both cases.
        if (!savedOsmKey.isEmpty()) osmKeyEdit.setText(savedOsmKey);
        updateOsmVisibility();

        // The watcher and the editor-action listener are attached after setText, so restoring the
        // saved key does not fire them.
        osmKeyEdit.addTextChangedListener(new NavigationTextWatcher(this, 0));
        osmKeyEdit.setOnEditorActionListener(new EditorActionListener(this, 0));

        // --- Yandex ---
        yandexKeyLabel.setMaxLines(2);
        yandexKeyLabel.setEllipsize(TextUtils.TruncateAt.END);

        TextView toggleTextYa = findViewById(R.id.toggleText_yandex);
        toggleTextYa.setOnClickListener(new ToggleTextClickListener(this, toggleTextYa, 1));

        String savedYandexKey = prefs.getString("yandex_api_key", "");
        // The Yandex field follows the same order as OSM: restore the text, sync visibility, then
        // attach listeners.
        if (!savedYandexKey.isEmpty()) yandexKeyEdit.setText(savedYandexKey);
        updateYandexVisibility();

        yandexKeyEdit.addTextChangedListener(new NavigationTextWatcher(this, 1));
        yandexKeyEdit.setOnEditorActionListener(new EditorActionListener(this, 1));

        osmKeyButton.setOnClickListener(new SaveKeyClickListener(this, 0));
        yandexKeyButton.setOnClickListener(new SaveKeyClickListener(this, 1));
    }

    /**
     * Stores the trimmed text even when it is empty; "" reads back the same as a missing key at
     * load, so clearing the field clears the saved key.
     */
    public final void saveOsmKey() {
        if (osmKeyEdit == null) return;
        String key = osmKeyEdit.getText().toString().trim();
        SharedPreferences.Editor ed = prefs.edit();
        ed.putString("osm_api_key", key);
        ed.apply();
        updateOsmVisibility();
    }

    public final void saveYandexKey() {
        if (yandexKeyEdit == null) return;
        String key = yandexKeyEdit.getText().toString().trim();
        SharedPreferences.Editor ed = prefs.edit();
        ed.putString("yandex_api_key", key);
        ed.apply();
        updateYandexVisibility();
    }

    /**
     * Trims before testing, so a field holding only spaces counts as empty: "  " makes osmLayout
     * VISIBLE, while "abc" makes it GONE.
     */
    public final void updateOsmVisibility() {
        if (osmKeyEdit == null) return;
        String key = osmKeyEdit.getText().toString().trim();
        int vis = key.isEmpty() ? View.VISIBLE : View.GONE;
        if (osmLayout != null) osmLayout.setVisibility(vis);
    }

    /**
     * Yandex counterpart of updateOsmVisibility, with the same trimming and the same null guards.
     */
    public final void updateYandexVisibility() {
        if (yandexKeyEdit == null) return;
        String key = yandexKeyEdit.getText().toString().trim();
        int vis = key.isEmpty() ? View.VISIBLE : View.GONE;
        if (yandexLayout != null) yandexLayout.setVisibility(vis);
    }
}
