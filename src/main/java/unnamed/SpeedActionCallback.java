package unnamed;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;

import androidx.appcompat.widget.AppCompatImageButton;

import com.talvotro.motorcar.MyMethods;
import com.talvotro.motorcar.Speed_Activity;
import com.talvotro.motorcar.free.R;

import java.util.Iterator;

public final class SpeedActionCallback implements j4, vx1 {
    public final Speed_Activity activity;
    public final int kind;

    public SpeedActionCallback(Speed_Activity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    /**
     * kind, set at construction, chooses the branch. output is always treated as an i4.
     */
    @Override
    public void e(Object output) {
        final int kind = this.kind;
        final Speed_Activity view = this.activity;
        final i4 result = (i4) output;
        switch (kind) {
            case 0: {
                boolean resumed = Speed_Activity.isResumed;
                // Only API 23 and up has the write-settings permission. When it is missing, mode
                // 10 is forced and saved as selected_mode in Light_SP.
                if (Build.VERSION.SDK_INT >= 23 && !Settings.System.canWrite(view.getApplicationContext())) {
                    MyMethods.state = 10;
                    SharedPreferences.Editor editor = view.getSharedPreferences("Light_SP", 0).edit();
                    editor.putInt("selected_mode", 10).apply();
                }

                return;
            }
            case 1: {
                boolean resumed = Speed_Activity.isResumed;
                // A result with no Intent changes nothing.
                Intent data = result.m;
                if (data != null) {
                    if (data.getIntExtra("action_to", 0) == 1) {
                        activity.showToDialog();
                    }

                    // This branch only turns the buttons red and never restores them. Both views
                    // must exist.
                    if (data.getIntExtra("action_red", 0) == 1) {
                        AppCompatImageButton toButton = (AppCompatImageButton) activity.findViewById(R.id.cl_to);
                        if (toButton != null && activity.slideButton != null) {
                            toButton.setImageResource(R.drawable.ic_to_red);
                            activity.slideButton.setBackgroundResource(R.drawable.ic_slide_bt_red);
                        }
                    }
                }

                return;
            }
            // Here action_red decides between the red and normal icons. If either view is missing,
            // both stay unchanged.
            default: {
                boolean resumed = Speed_Activity.isResumed;
                Intent data = result.m;
                if (data != null) {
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
    public void f(final ae4 task) {
        boolean resumed = Speed_Activity.isResumed;
        // Documents are read only if the task succeeded. A failed task shows nothing.
        if (task.j()) {
            Iterator iterator = ((y52) task.h()).iterator();
            while (true) {
                final x52 cursor = (x52) iterator;
                // The loop stops when the wrapped iterator has no more entries.
                if (!((e41) cursor.m).m.hasNext()) {
                    break;
                }
                final r52 next = (r52) cursor.next();
                final Object one = next.a(dl0.a("discount_percent"));
                Number numberOrNull;
                Long toLong1 = null;
                // A missing discount_percent counts as 0, which shows no dialog.
                if (one == null) {
                    numberOrNull = null;
                } else {
                    // A value that is not a Number is reported through hb2.g, and the loop stops,
                    // so later documents are skipped.
                    if (!Number.class.isInstance(one)) {
                        hb2.g("Field 'discount_percent' is not a " + Number.class.getName());
                        break;
                    } else {
                        numberOrNull = Number.class.cast(one);
                    }
                }
                final Number toLong2 = numberOrNull;
                if (toLong2 != null) {
                    // The value is cut to a whole number, so 25.7 becomes 25.
                    toLong1 = toLong2.longValue();
                }

                int intValue;
                if (toLong1 != null) {
                    intValue = toLong1.intValue();
                } else {
                    intValue = 0;
                }
                // Every document with a nonzero discount opens its own dialog.
                if (intValue != 0) {
                    // For 25 the title is "Sale 25% OFF" and the message part is "25%. ".
                    final String concat = "Sale " + intValue + "% OFF";
                    final String text = intValue + "%. ";
                    final SpannableString spannableString = new SpannableString(concat);
                    // The title is drawn at double size over its full length. 33 is
                    // SPAN_EXCLUSIVE_EXCLUSIVE.
                    spannableString.setSpan(new RelativeSizeSpan(2.0f), 0, concat.length(), 33);
                    final Speed_Activity activity = this.activity;
                    final ql1 alertDialogBuilder = new ql1(activity);
                    final o5 params = (o5) alertDialogBuilder.n;
                    params.e = spannableString;
                    params.g = activity.getString(R.string.sale) + " " + text + activity.getString(R.string.sale1);
                    params.n = false;
                    alertDialogBuilder.h("Google Play", new DialogClickListener3(activity, 12));
                    alertDialogBuilder.e(R.string.gps_n, new DismissListener(18));
                    final s5 create = alertDialogBuilder.b();
                    create.show();
                    // Button colors are set after show(), because the buttons exist only after
                    // that. -1 is the positive button and -2 the negative one.
                    create.c(-1).setTextColor(rr3.e(activity, R.color.list_view_bg));
                    create.c(-2).setTextColor(rr3.e(activity, R.color.color_slide_text));
                }
            }
        }
    }
}
