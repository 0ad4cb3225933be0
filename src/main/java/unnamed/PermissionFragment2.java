/*
 * Shows a screen that asks for RECORD_AUDIO and sends its two button presses back to the host
 * Speed_Activity. onAttach captures the host. onCreateView inflates the layout, registers this
 * fragment as the click listener for both buttons, sets the audio text and starts the microphone
 * animation. onClick then dispatches on the view id. After the second press of the request button
 * the skip button becomes visible. Skipping stores a false flag in preferences and then hands the
 * permission to the activity again.
 */
package unnamed;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;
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

/** Asks for the RECORD_AUDIO permission. */
public class PermissionFragment2 extends BaseFragment implements View.OnClickListener {

    public Speed_Activity activity;

    /**
     * Counts presses of the request button; once it reaches 2, each later press keeps the skip
     * button visible.
     */
    public int clickCount = 0;

    public AppCompatButton skipButton;

    public Speed_Activity hostActivity;

    /**
     * Both host fields are set only when the context is a Speed_Activity, and onClick dereferences
     * both of them.
     */
    @Override public final void onAttach( Context context) {
        super.onAttach(context);
        if (context instanceof Speed_Activity) hostActivity = (Speed_Activity) context;
        if (context instanceof Speed_Activity) { activity = (Speed_Activity) context;
        } else {
            ErrorReporter3.report(context + " must implement MyListFragment.OnItemSelectedListener");
        }
    }

    @Override public final View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.permission_fragment, container, false);
        final AppCompatButton button_1 = view.findViewById(R.id.permiss);

        button_1.setOnClickListener(this);
        skipButton = view.findViewById(R.id.skip);

        skipButton.setOnClickListener(this);
        AppCompatTextView tvPermiss = view.findViewById(R.id.tv_permiss);
        tvPermiss.setText(getString(R.string.perm_audio));
        final AppCompatImageView ivPer = view.findViewById(R.id.iv_per);
        final ConstraintLayout constraintLayout = view.findViewById(R.id.CL);

        constraintLayout.setBackgroundColor(0xFFFF5722);
        ivPer.setImageResource(R.drawable.ic_mic_anim);
        Drawable   drawable = ivPer.getDrawable();
        // Only an AnimatedVectorDrawable is started; any other drawable is shown as a still image.
        if (drawable instanceof AnimatedVectorDrawable) ((AnimatedVectorDrawable) drawable).start();
        return view;
    }

    @Override public final void onClick( View v) {
        switch (v.getId()) {
            case R.id.skip :
                // Writes false under the RECORD_AUDIO permission name in the widget_pref
                // preferences, and then still passes that permission to the activity.
                final SharedPreferences sharedPreferences = hostActivity.getSharedPreferences("widget_pref", Context.MODE_PRIVATE);
                sharedPreferences.edit().putBoolean(Manifest.permission.RECORD_AUDIO, false).apply();
                final String[] permissions = {Manifest.permission.RECORD_AUDIO};
                activity.handlePermissions( permissions );
                break;
            case R.id.permiss :
                final String[] perm = {Manifest.permission.RECORD_AUDIO};
                activity.handlePermissions( perm );
                // Pre-increment: the first press gives 1, and the second gives 2, which reveals
                // skip.
                if (++clickCount >= 2) {
                    skipButton.setVisibility(View.VISIBLE);
                }
                break;
        }
    }
}
