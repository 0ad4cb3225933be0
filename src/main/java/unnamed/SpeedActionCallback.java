/*
 * Handles results for Speed_Activity in two ways. As an activity-result callback, kind picks the
 * branch: 0 switches to mode 10 when the app may not write system settings, 1 opens the to-dialog
 * or turns the buttons red as the returned intent asks, and any other kind sets both button images
 * to red or normal. As a task listener, it reads discount_percent from each document of a
 * successful query and shows a sale dialog for each non-zero value.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.core.content.ContextCompat;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import com.talvotro.motorcar.MyMethods;
import com.talvotro.motorcar.Speed_Activity;
import com.talvotro.motorcar.free.R;


public final class SpeedActionCallback implements ActivityResultCallback, OnCompleteListener {
    public final Speed_Activity activity;
    public final int kind;

    public SpeedActionCallback(Speed_Activity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    /**
     * kind, set at construction, chooses the branch. output is always an ActivityResult.
     */
    @Override
    public void onActivityResult(Object output) {
        final int kind = this.kind;
        final Speed_Activity view = this.activity;
        final ActivityResult result = (ActivityResult) output;
        switch (kind) {
            case 0: {
                boolean resumed = Speed_Activity.isResumed;
                // canWrite only exists from API 23, and the && keeps it from being called on older
                // versions, which leave the state unchanged.
                if (Build.VERSION.SDK_INT >= 23 && !Settings.System.canWrite(view.getApplicationContext())) {
                    // The mode is set both in memory and in Light_SP under selected_mode, so it
                    // survives a restart; 0 is MODE_PRIVATE.
                    MyMethods.state = 10;
                    SharedPreferences.Editor editor = view.getSharedPreferences("Light_SP", 0).edit();
                    editor.putInt("selected_mode", 10).apply();
                }

                return;
            }
            case 1: {
                boolean resumed = Speed_Activity.isResumed;
                Intent data = result.getData();
                // A result without a data intent changes nothing.
                if (data != null) {
                    // Both extras default to 0, so only an explicit 1 acts, and both can fire on
                    // the same result.
                    if (data.getIntExtra("action_to", 0) == 1) {
                        activity.showToDialog();
                    }

                    if (data.getIntExtra("action_red", 0) == 1) {
                        AppCompatImageButton toButton = (AppCompatImageButton) activity.findViewById(R.id.cl_to);
                        // Both views must exist: the to-button is found by id, but the slide
                        // button is the activity's slideButton field.
                        if (toButton != null && activity.slideButton != null) {
                            toButton.setImageResource(R.drawable.ic_to_red);
                            activity.slideButton.setBackgroundResource(R.drawable.ic_slide_bt_red);
                        }
                    }
                }

                return;
            }
            default: {
                boolean resumed = Speed_Activity.isResumed;
                Intent data = result.getData();
                if (data != null) {
                    // Unlike kind 1, a 0 or a missing extra resets both buttons to their normal
                    // images. Nothing changes only when either view is not found.
                    int red = data.getIntExtra("action_red", 0);
                    AppCompatImageButton slideView = (AppCompatImageButton) view.findViewById(R.id.slide_button);
                    AppCompatImageButton toView = (AppCompatImageButton) view.findViewById(R.id.cl_to);
                    if (slideView != null && toView != null) {
                        if (red == 1) {
                            toView.setImageResource(R.drawable.ic_to_red);
                            slideView.setBackgroundResource(R.drawable.ic_slide_bt_red);
                        } else {
                            toView.setImageResource(R.drawable.ic_to);
                            slideView.setBackgroundResource(R.drawable.ic_slide_bt);
                        }
                    }
                }

            }
        }
    }

    @Override
    public void onComplete(Task task) {
        boolean resumed = Speed_Activity.isResumed;
        // A failed task shows nothing; getResult is read only after success.
        if (task.isSuccessful()) {
            for (Object document : (QuerySnapshot) task.getResult()) {
                final Object one = ((QueryDocumentSnapshot) document).get("discount_percent");
                Number numberOrNull;
                Long toLong1 = null;
                // A missing field counts as 0 and shows no dialog.
                if (one == null) {
                    numberOrNull = null;
                } else {
                    // A value that is not a Number is reported, and the loop stops, so later
                    // documents are skipped.
                    if (!Number.class.isInstance(one)) {
                        ErrorReporter3.report("Field 'discount_percent' is not a " + Number.class.getName());
                        break;
                    } else {
                        numberOrNull = Number.class.cast(one);
                    }
                }
                final Number toLong2 = numberOrNull;
                // Any Number is accepted and narrowed through longValue and then intValue, so 12.9
                // becomes 12, and a long beyond the int range wraps.
                if (toLong2 != null) {
                    toLong1 = toLong2.longValue();
                }

                int intValue;
                if (toLong1 != null) {
                    intValue = toLong1.intValue();
                } else {
                    intValue = 0;
                }
                // Every document with a non-zero percent, negative ones included, shows its own
                // dialog, so several matches open several dialogs.
                if (intValue != 0) {
                    // For 30 the title reads "Sale 30% OFF" and the piece placed in the message is
                    // "30%. ".
                    final String concat = "Sale " + intValue + "% OFF";
                    final String text = intValue + "%. ";
                    final SpannableString spannableString = new SpannableString(concat);
                    // Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE, and the span doubles the size of the
                    // whole title.
                    spannableString.setSpan(new RelativeSizeSpan(2.0f), 0, concat.length(), 33);
                    final Speed_Activity activity = this.activity;
                    final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
                    alertDialogBuilder.setTitle(spannableString);
                    alertDialogBuilder.setMessage(activity.getString(R.string.sale) + " " + text + activity.getString(R.string.sale1));
                    // Not cancelable, so back and outside taps do nothing and one of the two
                    // buttons must be pressed.
                    alertDialogBuilder.setCancelable(false);
                    // The positive button hands the click to DialogClickListener3 with the
                    // activity and 12. The negative button has no listener and only closes the
                    // dialog.
                    alertDialogBuilder.setPositiveButton("Google Play", new DialogClickListener3(activity, 12));
                    alertDialogBuilder.setNegativeButton(R.string.gps_n, null);
                    final AlertDialog create = alertDialogBuilder.create();
                    create.show();
                    // The buttons exist only once show() has run, so the colors are set after it;
                    // -1 is BUTTON_POSITIVE and -2 is BUTTON_NEGATIVE.
                    create.getButton(-1).setTextColor(ContextCompat.getColor(activity, R.color.list_view_bg));
                    create.getButton(-2).setTextColor(ContextCompat.getColor(activity, R.color.color_slide_text));
                }
            }
        }
    }
}
