/*
 * Permission screen that shows a write-storage prompt over an animated folder icon and hands each
 * request to the hosting Speed_Activity captured in onAttach. Every press of the permission button
 * asks again, and from the second press on a skip button is shown. Skip stores false under the
 * permission's name in the widget_pref preferences and still passes the same request to the
 * activity.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.talvotro.motorcar.Speed_Activity;
import com.talvotro.motorcar.free.R;

public class PermissionFragment3 extends BaseFragment implements View.OnClickListener {

    /**
     * Set only when the attached context is a Speed_Activity; both click paths call into it.
     */
    public Speed_Activity activity;
    public AppCompatButton skipButton;


    /**
     * Counts presses of the permission button; the skip button is shown once this reaches 2.
     */
    public int clickCount = 0;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Speed_Activity) {
            this.activity = (Speed_Activity) context;
        } else {
            // Other hosts are only reported, so activity keeps its previous value, which is null
            // on a first attach.
            ErrorReporter3.report(context + " must implement MyListFragment.OnItemSelectedListener");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.permission_fragment, viewGroup, false);
        inflate.findViewById(R.id.permiss).setOnClickListener(this);
        skipButton = inflate.findViewById(R.id.skip);
        skipButton.setOnClickListener(this);
        ((AppCompatTextView) inflate.findViewById(R.id.tv_permiss)).setText(getString(R.string.perm_write));
        AppCompatImageView view = inflate.findViewById(R.id.iv_per);
        ((ConstraintLayout) inflate.findViewById(R.id.CL)).setBackgroundColor(-14575885);
        view.setImageResource(R.drawable.ic_folder_anim);
        Drawable drawable = view.getDrawable();
        // Only an AnimatedVectorDrawable is started; any other drawable type stays static.
        if (drawable instanceof AnimatedVectorDrawable) {
            ((AnimatedVectorDrawable) drawable).start();
        }
        return inflate;
    }

    @Override
    public final void onClick(View view) {
        int id = view.getId();
        if (id != R.id.permiss) {
            if (id == R.id.skip) {
                // Mode 0 is private storage, and apply queues the write in the background instead
                // of blocking the click.
                requireContext().getSharedPreferences("widget_pref", 0).edit().putBoolean("android.permission.WRITE_EXTERNAL_STORAGE", false).apply();
                activity.handlePermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"});
            }
        } else {
            Log.i("Fragment_External", "onClick");
            activity.handlePermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"});
            clickCount++;
            // The first press leaves the count at 1 with skip unchanged; the second makes it 2 and
            // shows skip, and later presses keep it visible.
            if (clickCount >= 2) {
                skipButton.setVisibility(View.VISIBLE);
            }
        }
    }
}
