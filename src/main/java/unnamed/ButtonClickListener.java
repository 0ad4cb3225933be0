/*
 * Shared click listener whose action field decides what a view click does and what types the
 * untyped target and argument must have. Action 0 runs a ClickHandler and then calls perform(1) on
 * its ActionTarget. Action 1 asks navi_yandex_service to build a route, but only when the
 * fragment's package and the MiscUtils flags allow it and the stored API key equals
 * MyMethods.currentApiKey; otherwise it shows a dialog for the case that blocked it. Any other
 * action submits a map search for a tapped suggestion. As a dialog listener it only dismisses the
 * dialog. A target or argument of the wrong type for the action fails at the cast in
 * onClick(View).
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;
import android.view.View;

import com.talvotro.motorcar.MyMethods;
import com.talvotro.motorcar.Navigation.navi_yandex_service;
import com.talvotro.motorcar.free.R;
import com.yandex.mapkit.map.VisibleRegionUtils;
import com.yandex.mapkit.search.SearchOptions;
import com.yandex.mapkit.search.SuggestItem;

public final class ButtonClickListener implements View.OnClickListener, DialogInterface.OnClickListener
{
    /**
     * Selects the branch in onClick(View): 0 and 1 have their own branches, and every other value
     * falls through to the suggestion search.
     */
    public final int action;
    public final Object target;
    public final Object argument;

    /**
     * target and argument are stored as Object, and the casts in onClick(View) fix their expected
     * types for each action.
     */
    public ButtonClickListener(Object target, int action, Object argument) {
        this.action = action;
        this.target = target;
        this.argument = argument;
    }

    /** A dialog button that only closes its dialog; kind tells which dialog it belongs to. */
    public ButtonClickListener(int kind) {
        // Used as a dialog button listener, and onClick(DialogInterface, int) never reads any of
        // the three fields.
        this(null, kind, null);
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Every dialog button wired to this listener just closes its dialog, whichever button was
        // pressed.
        dialog.dismiss();
    }

    @Override
    public final void onClick(View v)
    {
        switch (action) {
            case 0:
                // The ClickHandler runs first, and only afterwards is the owner told through
                // perform(1).
                ActionTarget owner = (ActionTarget)target;
                ClickHandler task = (ClickHandler)argument;
                task.onClick(v);
                owner.perform(1);
                return;
            case 1:
                NaviMapFragment fragment = (NaviMapFragment)target;
                View clickedView = (View)argument;
                // Because && binds tighter than ||, this reads as: MiscUtils.enabled is set and
                // either the current package equals one of the fragment's two listed package names
                // or MiscUtils.pending is set; when it fails, the pro dialog below is shown
                // instead.
                if(fragment.currentPackageName.equals(fragment.mainPackageName) && MiscUtils.enabled
                        || fragment.currentPackageName.equals(fragment.huaweiPackageName) && MiscUtils.enabled
                        || MiscUtils.pending && MiscUtils.enabled) {
                    // The key is read from the private "widget_pref" preferences, and a missing
                    // entry yields the empty string, which leads to the dialog asking the user to
                    // enter a key.
                    SharedPreferences prefs = fragment.hostActivity.getSharedPreferences("widget_pref", Context.MODE_PRIVATE);
                    String key1 = prefs.getString("yandex_api_key", "");
                    if(!key1.isEmpty()){
                        // The log line records only whether the keys match, not the key text.
                        Log.e("yandex_api_key54353","key1 "+(key1.equals(MyMethods.currentApiKey) ? "matches" : "differs")+" |Yandex_key|");
                        if(key1.equals(MyMethods.currentApiKey)){
                            // With no destination point chosen, a matching key does nothing.
                            if(navi_yandex_service.destinationPoint != null)
                            {
                                // The service gets the action BUILD_ROUTE, with the destination's
                                // latitude and longitude as the extras "lat" and "lon".
                                Intent i = new Intent(fragment.hostActivity, navi_yandex_service.class);
                                i.setAction("BUILD_ROUTE");
                                i.putExtra("lat", navi_yandex_service.destinationPoint.getLatitude());
                                i.putExtra("lon", navi_yandex_service.destinationPoint.getLongitude());
                                // Запускаем сервис
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    NotificationChannelFactory.startForeground(fragment.hostActivity, i);
                                } else {
                                    fragment.hostActivity.startService(i);
                                }
                            }

                        }else{
                            // A stored key that differs from the current one shows a dialog whose
                            // title and message both use R.string.restart, with an OK button that
                            // has no handler.
                            AlertDialogBuilder dialog = new AlertDialogBuilder(clickedView.getContext());
                            ((AlertDialogParams)dialog.params).title = fragment.getString(R.string.restart);
                            ((AlertDialogParams)dialog.params).message = fragment.getString(R.string.restart);
                            dialog.setPositiveText(fragment.getString(R.string.ok), null);
                            dialog.show();
                        }
                    }else{
                        // When no key is stored, the dialog offers a settings button handled by
                        // DialogClickHandler(7, clickedView) and a cancel button with no handler.
                        AlertDialogBuilder dialog = new AlertDialogBuilder(clickedView.getContext());
                        ((AlertDialogParams)dialog.params).title = fragment.getString(R.string.not_key);
                        ((AlertDialogParams)dialog.params).message = fragment.getString(R.string.my_key_yandex);
                        dialog.setConfirmText(fragment.getString(R.string.settings_enter), new DialogClickHandler(7,clickedView));
                        dialog.setNegativeText(fragment.getString(R.string.map_cancel), null);
                        dialog.show();
                    }
                }else{
                    // A three-button dialog: OK and website go to ProDialogAction with 0 and 1,
                    // and close goes to DismissListener(20).
                    AlertDialogBuilder dialog = new AlertDialogBuilder(fragment.hostActivity);
                    dialog.setConfirmText("Ok", new ProDialogAction(fragment, 0));
                    dialog.setSecondaryButton(R.string.close, new DismissListener(20));
                    dialog.setTertiaryButton(R.string.website, new ProDialogAction(fragment, 1));

                    AlertDialog2 proDialog = dialog.create();

                    // The main and free package names get the plain pro title, and any other
                    // package gets the gallery variant.
                    if (fragment.currentPackageName.equals(fragment.mainPackageName) || fragment.currentPackageName.equals(fragment.freePackageName)) {
                        proDialog.setTitle(fragment.getString(R.string.dialog_pro_title));
                    } else {
                        proDialog.setTitle(fragment.getString(R.string.dialog_pro_title_gallery));
                    }
                    proDialog.show();
                }
                return;
            default:
                // In this branch target is the suggestion list's ItemAdapter and argument is the
                // tapped SuggestItem.
                ItemAdapter adapter = (ItemAdapter)target;
                SuggestItem suggestItem = (SuggestItem)argument;

                LayoutChangeListener listener = (LayoutChangeListener) adapter.data;
                // adapter.data leads to the fragment; when it is null, the tap is ignored.
                if (listener != null) {
                    NaviMapFragment mapFragment = listener.fragment;
                    String queryText = suggestItem.getSearchText();
                    // The search uses the suggestion's search text, is limited to the polygon of
                    // the map's current visible region, and reports to a YandexSearchListener; the
                    // session is kept on the fragment.
                    mapFragment.searchSession = mapFragment.searchManager.submit(
                            queryText,
                            VisibleRegionUtils.toPolygon(mapFragment.mapView.getMapWindow().getMap().getVisibleRegion()),
                            new SearchOptions(),
                            new YandexSearchListener(mapFragment)
                    );
                    // The suggestion list is hidden once the search has been submitted.
                    mapFragment.suggestList.setVisibility(View.GONE);
                }
        }
    }
}
