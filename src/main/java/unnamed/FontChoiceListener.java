/*
 * Handles a check in the font radio group. The checked id's place in FONT_IDS becomes the font
 * index. The first match stores that index on the screen and through its preference editor, then
 * closes the screen.
 */
package unnamed;

import android.widget.RadioGroup;

import com.talvotro.motorcar.Setting_Fonts_Widget;
import com.talvotro.motorcar.free.R;

/**
 * The font list of Setting_Fonts_Widget (kind 2): the checked entry is stored as "font_widget"
 * (0 to 15) in the "Setting" file, which the desktop widgets read when they start, and the screen
 * closes. The ids map to indices as the screen checks them: zero..four are 0..4, six..nine are
 * 5..8 (there is no "five") and n1..n7 are 9..15.
 */
public final class FontChoiceListener implements RadioGroup.OnCheckedChangeListener {
    public static final int[] FONT_IDS = {
            R.id.zero, R.id.one, R.id.two, R.id.three, R.id.four, R.id.six, R.id.seven, R.id.eight,
            R.id.nine, R.id.n1, R.id.n2, R.id.n3, R.id.n4, R.id.n5, R.id.n6, R.id.n7};

    public final int kind;
    public final Setting_Fonts_Widget screen;

    public FontChoiceListener(int kind, Setting_Fonts_Widget screen) {
        this.kind = kind;
        this.screen = screen;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // An id not in FONT_IDS, such as the -1 a RadioGroup reports when its check is cleared,
        // changes nothing and leaves the screen open.
        for (int index = 0; index < FONT_IDS.length; index++) {
            if (FONT_IDS[index] == checkedId) {
                screen.fontIndex = index;
                // apply saves in the background, so finish does not wait for the write.
                screen.editorSetting.putInt("font_widget", index).apply();
                screen.finish();
                return;
            }
        }
    }
}
