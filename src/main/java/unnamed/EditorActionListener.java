package unnamed;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

public final class EditorActionListener implements TextView.OnEditorActionListener {
  /**
   * 0 selects RouteMapFragment, and any other value selects NaviMapFragment. target is cast to
   * match, so a mismatch throws ClassCastException.
   */
  public final int mode;
  public final BaseFragment target;

  public EditorActionListener(int mode, BaseFragment target) {
    this.mode = mode;
    this.target = target;
  }

  @Override
  public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    switch (this.mode) {
      case 0:
        RouteMapFragment routeMapFragment = (RouteMapFragment) target;
        // 6 is EditorInfo.IME_ACTION_DONE.
        if (actionId == 6) {
          final InputMethodManager imm = (InputMethodManager) routeMapFragment.hostActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
          if (imm != null)
            imm.hideSoftInputFromWindow(routeMapFragment.searchField.getWindowToken(), 0);
          routeMapFragment.searchField.clearFocus();
          // The dropdown opens only when the typed text reaches the autocomplete threshold.
          if (routeMapFragment.searchField.getText().length() >= routeMapFragment.searchField.getThreshold())
            routeMapFragment.searchField.showDropDown();
          return true;
        }
        if (RouteMapFragment.savedRouteState != null) ;
        // Other actions return false so default handling applies.
        return false;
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
