/*
 * Asks the user to grant notification-listener access and tells the host activity once access is
 * in place or has been skipped. onCreateView builds the prompt screen. onResume reads the system's
 * enabled-listener list and calls handleGrantedPermissions only when two listener components of
 * this package both appear. onClick either opens the listener settings or, through the skip
 * button, records a refusal and reports the same key.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.talvotro.motorcar.Speed_Activity;
import com.talvotro.motorcar.free.R;

public class PermissionFragment extends BaseFragment implements View.OnClickListener {

    public Speed_Activity activity;
    public Speed_Activity mainActivity;
    public AppCompatButton skipButton;
    /**
     * Counts taps on the grant button; from the second tap on, the skip button is shown.
     */
    public int clickCount = 0;

    /**
     * activity and mainActivity receive the same Speed_Activity. For any other context both stay
     * null and the wrong host is reported, while later code dereferences them.
     */
    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Speed_Activity) {
            activity = (Speed_Activity) context;
        }
        if (context instanceof Speed_Activity) {
            mainActivity = (Speed_Activity) context;
        } else {
            ErrorReporter3.report(context + " must implement MyListFragment.OnItemSelectedListener");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.permission_fragment, container, false);

        AppCompatButton button = view.findViewById(R.id.permiss);
        button.setOnClickListener(this);

        skipButton = view.findViewById(R.id.skip);
        skipButton.setOnClickListener(this);

        AppCompatTextView textView = view.findViewById(R.id.tv_permiss);
        textView.setText(getString(R.string.alert_mes));

        AppCompatImageView imageView = view.findViewById(R.id.iv_per);
        ConstraintLayout CL = view.findViewById(R.id.CL);
        CL.setBackgroundColor(0xff8642ae);
        imageView.setImageResource(R.drawable.ic_my_location_anim);
        Drawable drawable = imageView.getDrawable();
        // Only an AnimatedVectorDrawable is started; any other drawable is shown static.
        if (drawable instanceof AnimatedVectorDrawable) {
            ((AnimatedVectorDrawable) drawable).start();
        }

        final SharedPreferences sharedPreferences = activity.getSharedPreferences("Choes_player", Context.MODE_PRIVATE);
        // This is written on every view creation, so recreating the view writes the same value 1
        // again.
        sharedPreferences.edit().putInt("notification_player", 1).apply();

        return view;
    }

    @Override
    public final void onResume() {
        called = true;
        final String name = "com.talvotro.motorcar.playerwidget.NotificationListener";
        String componentName = activity.getPackageName();
        boolean allowed = false;
        String SETTING_KEY = "enabled_notification_listeners";
        // The setting is a colon-separated list of flattened component names and may be null or
        // empty; in that case access counts as not granted.
        final String flat = Settings.Secure.getString(activity.getContentResolver(), SETTING_KEY);
        if (!TextUtils.isEmpty(flat)) {
            final String[] names = flat.split(":");
            for (String name1 : names) {
                // unflattenFromString returns null for malformed entries, and those are skipped. A
                // short form such as p/.A expands to class p.A, so both forms match.
                final ComponentName cn = ComponentName.unflattenFromString(name1);
                if (cn != null) {
                    if (TextUtils.equals(name, cn.getClassName())) {
                        // Both the class and this app's package must match, so the same class name
                        // under another package does not count.
                        if (TextUtils.equals(componentName, cn.getPackageName())) {
                            allowed = true;
                            break;
                        }
                    }
                }
            }
        }
        // The second component is checked only after the first passes, so both must be listed.
        if (allowed) {
            final String name2 = "com.talvotro.motorcar.info_widget.info_service_update";
            String componentName2 = activity.getPackageName();
            boolean allowed2 = false;
            String SETTING_KEY2 = "enabled_notification_listeners";
            final String flat2 = Settings.Secure.getString(activity.getContentResolver(), SETTING_KEY2);
            if (!TextUtils.isEmpty(flat2)) {
                final String[] names = flat2.split(":");
                for (String name3 : names) {
                    final ComponentName cn2 = ComponentName.unflattenFromString(name3);
                    if (cn2 != null) {
                        if (TextUtils.equals(name2, cn2.getClassName())) {
                            if (TextUtils.equals(componentName2, cn2.getPackageName())) {
                                allowed2 = true;
                                break;
                            }
                        }
                    }
                }
            }
            if (allowed2) {
                String[] keys = {SETTING_KEY};
                mainActivity.handleGrantedPermissions(keys);
            }
        }
    }

    @Override
    public final void onClick(View v) {
        int id = v.getId();
        if (id == R.id.permiss) {
            try {
                // If no settings screen can handle the intent, the exception is swallowed and the
                // tap still counts.
                startActivity(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));
            } catch (ActivityNotFoundException ignored) {
            }
            clickCount++;
            if (clickCount >= 2) {
                skipButton.setVisibility(View.VISIBLE);
            }
        } else if (id == R.id.skip) {
            // Skipping stores false under the listener key in widget_pref and then reports the key
            // exactly as a grant would, without checking the system setting.
            activity.getSharedPreferences("widget_pref", Context.MODE_PRIVATE).edit().putBoolean("enabled_notification_listeners", false).apply();
            String[] keys = {"enabled_notification_listeners"};
            mainActivity.handleGrantedPermissions(keys);
        }
    }
}
