/*
 * Handles taps on a link that expands or folds one of two description labels of the navigation
 * settings screen. The label's current line limit is the only state, so the link text always
 * follows it.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.talvotro.motorcar.free.R;
import com.talvotro.motorcar.settings.Setting_Navigation;

/**
 * The "more / less" link under a key description of Setting_Navigation (0 = the OSM text, 1 =
 * the Yandex text): shows the whole description, or folds it back to two lines.
 */
public final class ToggleTextClickListener implements View.OnClickListener {
    public final Setting_Navigation activity;
    public final TextView toggle;
    public final int field;

    public ToggleTextClickListener(Setting_Navigation activity, TextView toggle, int field) {
        this.activity = activity;
        this.toggle = toggle;
        this.field = field;
    }

    @Override
    public void onClick(View v) {
        TextView label = field == 0 ? activity.osmKeyLabel : activity.yandexKeyLabel;
        // A limit of exactly 2 means folded. Any other value, including that of a label never
        // folded, counts as expanded, so the tap folds it.
        if (label.getMaxLines() == 2) {
            label.setMaxLines(Integer.MAX_VALUE);
            label.setEllipsize(null);
            toggle.setText(R.string.nav_show_less);
        } else {
            label.setMaxLines(2);
            label.setEllipsize(android.text.TextUtils.TruncateAt.END);
            toggle.setText(R.string.nav_show_more);
        }
    }
}
