/*
 * Shows a one-time welcome page built from the permission page layout, with its texts, background
 * and picture replaced and the skip button hidden. The attached Speed_Activity is kept, so that
 * the single button can store that the welcome was seen and hand control back to the activity.
 */
package unnamed;

import android.content.Context;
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

/**
 * First page of the start queue (key welcome_window). It is queued last, so the desktop panel,
 * which shows the last queued page, shows it before the permission pages. "Continue" stores
 * welcome_window=false, so it is shown only once, and lets the activity go on with the queue.
 */
public class WelcomeFragment extends BaseFragment implements View.OnClickListener {
    public static final String KEY = "welcome_window";

    /**
     * Set in onAttach; onClick needs its preferences and its queue handling.
     */
    public Speed_Activity activity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at attach time instead of later with a ClassCastException or a null activity in
        // onClick.
        if (!(context instanceof Speed_Activity)) {
            throw new IllegalStateException(context + " must be a Speed_Activity");
        }
        activity = (Speed_Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.permission_fragment, container, false);
        AppCompatButton start = view.findViewById(R.id.permiss);
        start.setText(R.string.welcome_continue);
        start.setOnClickListener(this);
        // GONE rather than INVISIBLE, so the hidden skip button takes no space in the layout.
        view.findViewById(R.id.skip).setVisibility(View.GONE);
        ((AppCompatTextView) view.findViewById(R.id.tv_permiss))
                .setText(getString(R.string.welcome_title) + "\n\n" + getString(R.string.welcome_message));
        ((ConstraintLayout) view.findViewById(R.id.CL)).setBackgroundColor(0xFF263238);
        ((AppCompatImageView) view.findViewById(R.id.iv_per)).setImageResource(R.mipmap.ic_launcher);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.permiss) {
            // apply() updates the in-memory preferences at once and writes to disk in the
            // background, so anything that reads next already sees false.
            activity.widgetPrefs.edit().putBoolean(KEY, false).apply();
            // Called after the flag is stored, so the activity's handling already sees
            // welcome_window as false.
            activity.handlePermissions(new String[]{KEY});
        }
    }
}
