/*
 * One permission page, whose two buttons lead back to Speed_Activity. onAttach captures the host.
 * onCreateView inflates the shared permission layout, fills in the subclass's message and colour,
 * and starts the location animation. onClick then either asks again or skips. Both paths end in
 * activity.handlePermissions with that single permission, so the activity decides which page
 * follows.
 */
package unnamed;

import android.content.Context;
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

/**
 * A start-queue page that asks for one location permission (LocationPermissionFragment,
 * BackgroundLocationPermissionFragment). The button asks the system; from the second press on a
 * skip button appears, and skipping stores false under the permission name so the page is not
 * queued again.
 */
public abstract class LocationPermissionPage extends BaseFragment implements View.OnClickListener {
    private final String permission;
    private final int messageRes;
    private final int pageColor;

    public Speed_Activity activity;
    public AppCompatButton skipButton;
    /**
     * Not saved in the instance state, so it starts at 0 again whenever the fragment is created
     * anew. The skip button then stays hidden until two more presses.
     */
    public int clickCount = 0;

    protected LocationPermissionPage(String permission, int messageRes, int pageColor) {
        this.permission = permission;
        this.messageRes = messageRes;
        this.pageColor = pageColor;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The page calls widgetPrefs and handlePermissions on its host, so any host other than
        // Speed_Activity is rejected here at once.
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
        ((AppCompatTextView) view.findViewById(R.id.tv_permiss)).setText(getString(messageRes));
        ((ConstraintLayout) view.findViewById(R.id.CL)).setBackgroundColor(pageColor);
        AppCompatImageView image = view.findViewById(R.id.iv_per);
        image.setImageResource(R.drawable.ic_my_location_anim);
        Drawable drawable = image.getDrawable();
        // Only an AnimatedVectorDrawable can be started. Any other drawable is shown as it is.
        if (drawable instanceof AnimatedVectorDrawable) {
            ((AnimatedVectorDrawable) drawable).start();
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.skip) {
            // apply updates the in-memory preferences at once, so handlePermissions on the next
            // line already sees the false for this permission.
            activity.widgetPrefs.edit().putBoolean(permission, false).apply();
            activity.handlePermissions(new String[]{permission});
        } else if (id == R.id.permiss) {
            activity.handlePermissions(new String[]{permission});
            // Pre-increment: the first press makes the count 1 and the second makes it 2, which
            // shows the skip button. Later presses leave it visible.
            if (++clickCount >= 2) {
                skipButton.setVisibility(View.VISIBLE);
            }
        }
    }
}
