/*
 * One listener class serves two radio groups. kind picks the group, and target is cast to whatever
 * that kind needs: an editor for 3, the settings activity for 4. A target of the wrong type fails
 * with ClassCastException on the first change.
 */
package unnamed;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.RadioGroup;

import com.talvotro.motorcar.MyService;
import com.talvotro.motorcar.applications_menu;
import com.talvotro.motorcar.free.R;
import com.talvotro.motorcar.settings.Setting_Radar;

/**
 * The radio groups of two settings screens:
 * <ul>
 * <li>3, Setting_Player (target: the "widget_pref" editor): which player starts with the launcher,
 * stored as "selected_start_player", 0 or 1.</li>
 * <li>4, Setting_Radar: the anti-radar app. "zero" opens the app list to pick any app (the pick
 * comes back as request 6), "one" is SmartDriver and "two" is Contra; MyService then re-registers
 * its anti-radar receivers (run 12).</li>
 * </ul>
 */
public final class RadioCheckedListener implements RadioGroup.OnCheckedChangeListener {
    public final int kind;
    public final Object target;

    public RadioCheckedListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (kind) {
            case 3: {
                SharedPreferences.Editor editor = (SharedPreferences.Editor) target;
                // Only the two known ids write; any other id leaves the stored player unchanged.
                if (checkedId == R.id.zero) {
                    editor.putInt("selected_start_player", 0).apply();
                } else if (checkedId == R.id.one) {
                    editor.putInt("selected_start_player", 1).apply();
                }
                break;
            }
            case 4: {
                Setting_Radar activity = (Setting_Radar) target;
                if (checkedId == R.id.zero) {
                    // Choosing any app leaves the write to the result of request 6, so nothing is
                    // stored and the service is not restarted here.
                    activity.startActivityForResult(new Intent(activity, applications_menu.class).putExtra("add_menu", 6), 6);
                    return;
                }
                String app;
                if (checkedId == R.id.one) {
                    app = "com.smartdriver.antiradar";
                } else if (checkedId == R.id.two) {
                    app = "com.mybedy.antiradar";
                } else {
                    // An unknown id writes nothing and does not restart the service.
                    return;
                }
                // An empty class marks one of the two known apps (see Setting_Radar.onCreate).
                activity.prefsEditor.putString("choes_antiradar", app);
                activity.prefsEditor.putString("choes_antiradar_class", "");
                // The shortcut is stored as the literal text null, not as a missing value.
                activity.prefsEditor.putString("choes_antiradar_Shortcut", "null");
                // All three keys go out in one apply, so a reader sees them change together.
                activity.prefsEditor.apply();
                // The buttons redrawn depend on which of the two fixed apps was chosen.
                if (checkedId == R.id.one) {
                    activity.updateReyButtons();
                } else {
                    activity.updateContraButtons();
                }
                activity.startService(new Intent(activity, MyService.class).putExtra("run", 12));
                break;
            }
        }
    }
}
