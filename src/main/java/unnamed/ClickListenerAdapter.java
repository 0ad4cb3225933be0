/*
 * Handles every button of the day statistics screen with one listener class, choosing the
 * behaviour by kind in onClick. It reads the shown statistic views for sharing, builds the upgrade
 * and lock dialogs on the fly, and restyles whichever map fragment the activity holds. The lock
 * state is kept both in activity fields and in the lock preferences. Only kind 3 keeps state of
 * its own, the nightMap flag, so each map-button listener tracks the look independently.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.GravityCompat;

import com.google.android.gms.maps.model.MapStyleOptions;
import com.talvotro.motorcar.MyMethods;
import com.talvotro.motorcar.free.R;
import com.talvotro.motorcar.statistics_day;

import org.osmdroid.views.overlay.TilesOverlay;

/**
 * The buttons of statistics_day, by kind:
 * 0 share: sends the shown day's figures as text to an app the user picks.
 * 1 the PRO overlay (button22): the "pro" dialog (store page, or PurchasesActivity via "website").
 * 2 the slide button: opens or closes the drawer.
 * 3 layers: switches the map between its day and night look.
 * 4 lock: when the statistics are locked, unlocks them; otherwise asks for a password twice and
 *   locks them with it ("IsLocked" and "Password" in "lock_static", asked for by the drawer).
 */
public final class ClickListenerAdapter implements View.OnClickListener {
    public final statistics_day activity;
    public final int kind;
    /** Kind 3: whether the map now shows its night look; it starts as the fragments set it. */
    public boolean nightMap = !MyMethods.enabled;

    public ClickListenerAdapter(statistics_day activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        // Kinds outside 0 to 4 do nothing.
        switch (kind) {
            case 0:
                share();
                break;
            case 1:
                showProDialog();
                break;
            case 2:
                if (activity.drawerLayout.isDrawerOpen(GravityCompat.START)) {
                    activity.drawerLayout.closeDrawer(GravityCompat.START);
                } else {
                    activity.drawerLayout.openDrawer(GravityCompat.START);
                }
                break;
            case 3:
                switchMapLook();
                break;
            case 4:
                toggleLock();
                break;
        }
    }

    /**
     * Builds one text line per statistic, with the title and date first, then hands the text to
     * the system share chooser so the user picks the target app.
     */
    private void share() {
        StringBuilder text = new StringBuilder();
        text.append(activity.getString(R.string.stats_title)).append(' ').append(activity.dateText.getText()).append('\n');
        // Each line is the label, a colon and the view's current text, so units and formatting are
        // whatever the screen shows.
        line(text, R.string.stat_max_speed, activity.dSpeedStat);
        line(text, R.string.stat_distance, activity.dDistanceStat);
        line(text, R.string.stat_all_time, activity.dTimeStat);
        line(text, R.string.stat_travel_time, activity.dDrivingTimeStat);
        line(text, R.string.stat_average_speed, activity.dAverageSpeedStat);
        line(text, R.string.stat_acc_60, activity.dAcceleration60Stat);
        line(text, R.string.stat_acc_100, activity.dAcceleration100Stat);
        line(text, R.string.stat_acc_150, activity.dAcceleration150Stat);
        line(text, R.string.stat_402, activity.dConsumptionStat);
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, text.toString());
        activity.startActivity(Intent.createChooser(send, activity.getString(R.string.stats_share)));
    }

    /**
     * Appends "label: value" and a newline. label is a string resource id, and value is read at
     * call time.
     */
    private void line(StringBuilder text, int label, TextView value) {
        text.append(activity.getString(label)).append(": ").append(value.getText()).append('\n');
    }

    private void showProDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // Only the free package has the Google Play title; the others get the gallery one.
        builder.setTitle(activity.currentPackageName.equals(activity.freePackageName)
                ? R.string.dialog_pro_title : R.string.dialog_pro_title_gallery);
        // Ok and website reuse ProDialogClickListener, with kinds 0 and 1.
        builder.setPositiveButton("Ok", new ProDialogClickListener(activity, 0));
        builder.setNegativeButton(R.string.close, new DismissListener(27));
        builder.setNeutralButton(R.string.website, new ProDialogClickListener(activity, 1));
        builder.show();
    }

    private void switchMapLook() {
        // The flag flips before it is applied. For example, with MyMethods.enabled true the flag
        // starts false, so the first click selects the night look.
        nightMap = !nightMap;
        BaseFragment map = activity.mapFragment;
        // Each map type has its own night switch: a raw JSON style, setNightModeEnabled, or an
        // inverting color filter for the tile-based map.
        if (map instanceof TrackMapFragment3) {
            TrackMapFragment3 fragment = (TrackMapFragment3) map;
            // A map that is not ready yet gets no style applied.
            if (fragment.googleMap != null) {
                fragment.googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(activity,
                        nightMap ? R.raw.map_night : R.raw.map_day));
            }
        } else if (map instanceof TrackMapFragment2) {
            TrackMapFragment2 fragment = (TrackMapFragment2) map;
            if (fragment.map != null) fragment.map.setNightModeEnabled(nightMap);
        } else if (map instanceof TrackMapFragment) {
            TrackMapFragment fragment = (TrackMapFragment) map;
            if (fragment.mapView != null) {
                // osmdroid has no night tiles: the day tiles are drawn inverted.
                fragment.mapView.getOverlayManager().getTilesOverlay()
                        .setColorFilter(nightMap ? TilesOverlay.INVERT_COLORS : null);
                // The new filter shows only once the view redraws, hence invalidate.
                fragment.mapView.invalidate();
            }
        }
    }

    private void toggleLock() {
        final SharedPreferences lockPrefs = activity.getSharedPreferences("lock_static", Context.MODE_PRIVATE);
        if (activity.isLocked) {
            // The stored password is removed together with the flag, so no old password remains in
            // the preferences.
            lockPrefs.edit().putBoolean("IsLocked", false).remove("Password").apply();
            activity.isLocked = false;
            activity.lockButton.setImageResource(R.drawable.ic_lock_open);
            Toast.makeText(activity, R.string.stats_unlocked, Toast.LENGTH_SHORT).show();
            return;
        }
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Both password fields are built in code; these padding values are raw pixels.
        layout.setPadding(20, 10, 20, 10);
        // The OK lambda reads both fields through the activity when the button is pressed.
        activity.firstEditField = new EditText(activity);
        activity.firstEditField.setHint(R.string.stats_lock_password);
        // Digits only, masked as a password.
        activity.firstEditField.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        layout.addView(activity.firstEditField);
        activity.secondEditField = new EditText(activity);
        activity.secondEditField.setHint(R.string.stats_lock_repeat);
        activity.secondEditField.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        layout.addView(activity.secondEditField);
        new AlertDialog.Builder(activity)
                .setTitle(R.string.stats_lock_title)
                .setView(layout)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    String password = activity.firstEditField.getText().toString();
                    // An empty password, or two that differ, locks nothing.
                    if (password.isEmpty() || !password.equals(activity.secondEditField.getText().toString())) {
                        Toast.makeText(activity, R.string.stats_lock_mismatch, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The preferences are written before the in-memory flag and the icon change;
                    // apply writes to disk asynchronously.
                    lockPrefs.edit().putBoolean("IsLocked", true).putString("Password", password).apply();
                    activity.isLocked = true;
                    activity.lockButton.setImageResource(R.drawable.ic_lock);
                    Toast.makeText(activity, R.string.stats_locked, Toast.LENGTH_SHORT).show();
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }
}
