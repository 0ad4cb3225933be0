/*
 * Shows an accessibility-gesture prompt by reusing the shared permission layout with accept and
 * decline text and a single combined message. Either button stores false under "accessibility" in
 * the "widget_pref" preferences and reports "accessibility" to the host through handlePermissions.
 * Accept also opens Setting_Gesture first. onAttach must run with a Speed_Activity host before any
 * click, because onClick reads activity without a null check.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.talvotro.motorcar.Speed_Activity;
import com.talvotro.motorcar.free.R;
import com.talvotro.motorcar.settings.Setting_Gesture;

/**
 * Both fields point at the same host object when it is a Speed_Activity; listener alone is checked
 * for null before use.
 */
public class AccessibilityPermissionFragment extends BaseFragment implements View.OnClickListener {
    public Speed_Activity activity;
    public Speed_Activity listener;
    public AppCompatButton skipButton;

    @Override
    public void onClick(View view) {

        SharedPreferences preferences = activity.getSharedPreferences("widget_pref", Context.MODE_PRIVATE);
        
        int id = view.getId();
        if (id == R.id.skip) {
            preferences.edit().putBoolean("accessibility", false).apply();
            if (listener != null) listener.handlePermissions(new String[]{"accessibility"});
        } else if (id == R.id.permiss) {
            // The settings screen is launched before the preference write and callback, so the
            // host learns of the choice only after the launch request is made.
            startActivity(new Intent(activity, Setting_Gesture.class));
            preferences.edit().putBoolean("accessibility", false).apply();
            if (listener != null) listener.handlePermissions(new String[]{"accessibility"});
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.permission_fragment, container, false);
        AppCompatButton actionView = view.findViewById(R.id.permiss);
        actionView.setOnClickListener(this);
        actionView.setText(R.string.a11y_accept);
        skipButton = view.findViewById(R.id.skip);
        skipButton.setOnClickListener(this);
        // The layout is shared, so visibility and text are set here rather than relied on from the
        // XML.
        skipButton.setVisibility(View.VISIBLE);
        skipButton.setText(R.string.a11y_decline);
        AppCompatTextView _tv = view.findViewById(R.id.tv_permiss);
        // Title and message go into one text view, separated by a blank line.
        _tv.setText(getString(R.string.a11y_gesture_title)+"\n\n"+getString(R.string.a11y_gesture_message));
        AppCompatImageView commImageView = view.findViewById(R.id.iv_per);
        commImageView.setVisibility(View.GONE);

        ConstraintLayout constraintLayout = view.findViewById(R.id.CL);
        // The background is a fixed packed ARGB colour int.
        constraintLayout.setBackgroundColor(-16768968);

        return view;

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Speed_Activity) {
            activity = (Speed_Activity) context;
        }
        if (context instanceof Speed_Activity) {
            listener = (Speed_Activity) context;
        } else {
            // A host of another type is reported, not thrown, so activity and listener both stay
            // null.
            ErrorReporter3.report(context + " must implement MyListFragment.OnItemSelectedListener");
        }
    }
}
