/*
 * Input filter that runs typed or set text through EmojiCompat once it has loaded, and otherwise
 * returns the text unchanged, deferring the work to a FilterTask callback while loading is
 * pending.
 */
package unnamed;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.TextView;

public final class TextViewInputFilter implements InputFilter {

    public final TextView textView;
    /**
     * Created on first need and reused, so repeated filter calls before loading register the same
     * callback object.
     */
    public FilterTask pendingFilter;

    public TextViewInputFilter(TextView v) {
        textView = v;
    }

    @Override
    public final CharSequence filter(CharSequence charSequence, int start, int end,
                               Spanned dest, int dstart, int dend) {
        if (textView.isInEditMode()) {
            return charSequence;
        }
        // Load state 1 processes now, states 0 and 3 defer, and any other state passes the text
        // through.
        int emojiMatchStrategy = EmojiCompat.get().getLoadState();
        switch (emojiMatchStrategy) {
            case 1:
                // The view's own text set into an empty field is passed through unchanged
                final boolean shouldProcessEmpty = dstart == 0 && dend == 0 && dest.length() == 0
                        && charSequence == textView.getText();
                if (shouldProcessEmpty || charSequence == null) {
                    return charSequence;
                }
                // Only the inserted slice is processed: with start 2 and end 5 on abcdefg, just
                // cde is passed to process.
                if (start != 0 || end != charSequence.length()) {
                    charSequence = charSequence.subSequence(start, end);
                }
                return EmojiCompat.get().process(charSequence, 0, charSequence.length());
            case 0:
            case 3:
                // Not loaded yet: the text is processed once loading has finished
                if (pendingFilter == null) {
                    pendingFilter = new FilterTask(textView, this);
                }
                EmojiCompat.get().registerInitCallback(pendingFilter);
                return charSequence;
            default:
                return charSequence;
        }
    }
}
