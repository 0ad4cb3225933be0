/*
 * Handles the keyboard action on three kinds of text field, chosen by which constructor built the
 * listener and by mode. With settings set, it saves the OSM or Yandex key. Otherwise mode 0 treats
 * target as a RouteMapFragment and any other mode treats it as a NaviMapFragment. In each case
 * only actionId 6 (the IME DONE action) is consumed and closes the keyboard; other actions return
 * false so the default handling still runs.
 */
package unnamed;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.talvotro.motorcar.settings.Setting_Navigation;

public final class EditorActionListener implements TextView.OnEditorActionListener {
  public final int mode;
  public final BaseFragment target;

  /** Set only for the key fields of Setting_Navigation; target is then null. */
  public final Setting_Navigation settings;

  public EditorActionListener(int mode, BaseFragment target) {
    this.mode = mode;
    this.target = target;
    this.settings = null;
  }

  /** For a key field of Setting_Navigation: field 0 is the OSM key, 1 the Yandex key. */
  public EditorActionListener(Setting_Navigation settings, int field) {
    this.mode = field;
    this.target = null;
    this.settings = settings;
  }

  @Override
  public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    // This branch is checked first because target is null for settings listeners, so the cases
    // below cannot serve them.
    if (settings != null) {
      // DONE on a key field saves that key and closes the keyboard.
      if (actionId != 6) return false;
      if (mode == 0) settings.saveOsmKey(); else settings.saveYandexKey();
      v.clearFocus();
      InputMethodManager imm = (InputMethodManager) settings.getSystemService(Context.INPUT_METHOD_SERVICE);
      if (imm != null) imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
      return true;
    }
    switch (this.mode) {
      case 0:
        RouteMapFragment routeMapFragment = (RouteMapFragment) target;
        if (actionId == 6) {
          final InputMethodManager imm = (InputMethodManager) routeMapFragment.hostActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
          if (imm != null)
            imm.hideSoftInputFromWindow(routeMapFragment.searchField.getWindowToken(), 0);
          routeMapFragment.searchField.clearFocus();
          // The suggestion dropdown reopens only when the typed text reaches the completion
          // threshold; with a threshold of 2, "ab" shows it and "a" does not.
          if (routeMapFragment.searchField.getText().length() >= routeMapFragment.searchField.getThreshold())
            routeMapFragment.searchField.showDropDown();
          return true;
        }
        return false;
      // Every mode other than 0, not just 1, lands here and casts target to NaviMapFragment.
      default:
        NaviMapFragment naviMapFragment = (NaviMapFragment) target;
        if (actionId == 6) {
          naviMapFragment.suggestList.setVisibility(View.GONE);
          naviMapFragment.searchEditText.clearFocus();
          naviMapFragment.hideKeyboard();
          return true;
        }
        return false;
    }
  }
}
