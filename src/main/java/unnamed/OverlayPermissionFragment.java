/*
 * Shows one page of the permission queue asking for the overlay grant and reports back to
 * Speed_Activity. onAttach binds the activity, and onCreateView fills the shared permission layout
 * with the overlay text and colour. The grant button opens the system settings and counts the
 * attempt; after any attempt, onResume asks handlePermissions to check KEY again. Skipping saves
 * false under SKIP_PREF and then asks for the same check.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.talvotro.motorcar.Speed_Activity;
import com.talvotro.motorcar.free.R;

/**
 * Page of the start queue for "draw over other apps" (the night dimming mask and the floating
 * windows need it). It is queued under the key Fragment_Up_Windows; the button opens the
 * system's overlay settings for this package, and on return the activity checks the grant.
 * Skipping stores false under the settings action name, which is the key the queue reads.
 */
public class OverlayPermissionFragment extends BaseFragment implements View.OnClickListener {
    public static final String KEY = "Fragment_Up_Windows";
    public static final String SKIP_PREF = "android.settings.action.MANAGE_OVERLAY_PERMISSION";

    public Speed_Activity activity;
    public AppCompatButton skipButton;
    /**
     * Number of grant-button presses. onResume checks the grant again only after at least one, and
     * the second press reveals the skip button.
     */
    public int clickCount = 0;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The fragment later calls handlePermissions and widgetPrefs on its host, so any other
        // host fails here at attach time rather than later.
        if (!(context instanceof Speed_Activity)) {
            throw new IllegalStateException(context + " must be a Speed_Activity");
        }
        activity = (Speed_Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.permission_fragment, container, false);
        view.findViewById(R.id.permiss).setOnClickListener(this);
        skipButton = view.findViewById(R.id.skip);
        skipButton.setOnClickListener(this);
        ((AppCompatTextView) view.findViewById(R.id.tv_permiss)).setText(getString(R.string.perm_overlay));
        ((ConstraintLayout) view.findViewById(R.id.CL)).setBackgroundColor(0xFF5E35B1);
        view.findViewById(R.id.iv_per).setVisibility(View.GONE);
        return view;
    }

    /** Coming back from the settings screen: the activity drops the page if access was given. */
    @Override
    public void onResume() {
        super.onResume();
        if (clickCount > 0) {
            activity.handlePermissions(new String[]{KEY});
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.skip) {
            // Saved before handlePermissions runs, so the queue already sees the skip when it
            // decides what comes next.
            activity.widgetPrefs.edit().putBoolean(SKIP_PREF, false).apply();
            activity.handlePermissions(new String[]{KEY});
        } else if (id == R.id.permiss) {
            // The package URI opens this app's own entry directly instead of the list of all apps.
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + activity.getPackageName()));
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // No settings screen for it on this device: the page can only be skipped.
                skipButton.setVisibility(View.VISIBLE);
            }
            // The count rises even when settings could not open. From the second press on, the
            // skip button shows in case the grant is never given.
            if (++clickCount >= 2) {
                skipButton.setVisibility(View.VISIBLE);
            }
        }
    }
}
