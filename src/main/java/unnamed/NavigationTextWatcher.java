/*
 * Reacts to edits in Setting_Navigation's key fields by refreshing the matching visibility and
 * then saving that key, with the constructor's mode choosing which field.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.talvotro.motorcar.settings.Setting_Navigation;

public final class NavigationTextWatcher implements TextWatcher {

    public final Setting_Navigation navigation;
    /**
     * 0 selects the OSM handlers; any other value selects the Yandex handlers.
     */
    public final int mode;

    public NavigationTextWatcher(Setting_Navigation settingNavigation, int i) {
        this.mode = i;
        this.navigation = settingNavigation;
    }

    private final void clearEditable(Editable editable) {
    }

    private final void onTextEdited(int i, int i2, int i3, CharSequence charSequence) {
    }

    private final void onTextReplaced(int i, int i2, int i3, CharSequence charSequence) {
    }

    private final void updateFromEditable(Editable editable) {
    }

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable editable) {
        // This switch and the one in beforeTextChanged have no cases, so both callbacks do nothing
        // in every mode.
        switch (this.mode) {
        }
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        switch (this.mode) {
        }
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        Setting_Navigation setting_Navigation = this.navigation;
        switch (this.mode) {
            case 0:
                // This runs on every text change, so the key is saved after each keystroke rather
                // than once editing ends.
                setting_Navigation.updateOsmVisibility();
                setting_Navigation.saveOsmKey();
                return;
            default:
                setting_Navigation.updateYandexVisibility();
                setting_Navigation.saveYandexKey();
                return;
        }
    }
}
