/*
 * Animation listener that runs one action when an animation finishes, chosen by the mode given at
 * construction: 0 opens Setting_Activity with a push transition, 1 asks the owner to launch the
 * voice assistant, 2 toggles the start-side drawer of the owner's Speed_Activity, and any other
 * value opens Window_volume_control. Start and repeat events do nothing.
 */
package unnamed;

import androidx.core.view.GravityCompat;

import android.content.Intent;
import android.view.animation.Animation;

import com.talvotro.motorcar.Speed_Activity;
import com.talvotro.motorcar.Window_volume_control;
import com.talvotro.motorcar.free.R;
import com.talvotro.motorcar.settings.Setting_Activity;

public final class AnimationEndHandler implements Animation.AnimationListener {

    /**
     * Read only in onAnimationEnd; values outside 0 to 2 all take the default branch.
     */
    public final int mode;
    public final ModuleFragment owner;

    public AnimationEndHandler(ModuleFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    private void noopStartA(Animation animation) {}
    private void noopStartB(Animation animation) {}
    private void noopStartC(Animation animation) {}
    private void noopStartD(Animation animation) {}
    private void noopStartE(Animation animation) {}
    private void noopStartF(Animation animation) {}
    private void noopStartG(Animation animation) {}
    private void noopStartH(Animation animation) {}


    @Override
    public void onAnimationEnd(Animation animation) {
        switch (mode) {
            case 0:
                owner.launchIntent(new Intent(owner.activity, Setting_Activity.class));
                // Called right after the launch so the push animations replace the default
                // transition for this activity change.
                owner.activity.overridePendingTransition(R.anim.push_open_in, R.anim.push_open_out);
                break;
            case 1:
                owner.launchVoiceAssistant();
                break;
            case 2:
                Speed_Activity mainActivity = owner.mainActivity;
                // Closes the drawer when it is open, otherwise opens it.
                if (mainActivity.drawerLayout.isDrawerOpen(GravityCompat.START)) {
                    mainActivity.drawerLayout.closeDrawer(GravityCompat.START);
                } else {
                    mainActivity.drawerLayout.openDrawer(GravityCompat.START);
                }
                break;
            // Reached for mode 3 and for any negative or larger value.
            default:
                owner.launchIntent(new Intent(owner.activity, Window_volume_control.class));
                break;
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
