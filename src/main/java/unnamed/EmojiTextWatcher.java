/*
 * Runs EmojiCompat on text just typed into an EditText. onTextChanged processes only the changed
 * range once EmojiCompat is loaded. While loading is not finished, it registers an
 * EditTextInitCallback instead. The static reprocessWithSelection processes the whole text after a
 * successful load and keeps the caret or selection in place.
 */
package unnamed;

import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.widget.EditText;

public final class EmojiTextWatcher implements TextWatcher {
    public final EditText editText;

    /**
     * Set to true on construction; when false, onTextChanged does nothing.
     */
    public boolean enabled;

    /**
     * Created lazily on the first deferred change and then reused for every later registration.
     */
    public EditTextInitCallback helper;

    public EmojiTextWatcher(final EditText editText) {
        this.editText = editText;
        enabled = true;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int before, int after) { }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int after) {
        // skip if in edit mode
        if (editText.isInEditMode() || !enabled
                || EmojiCompat.sInstance == null || (before > after)
                || !(charSequence instanceof Spannable)) return;


        // Reached only when the view is not in edit mode, the watcher is enabled, EmojiCompat has
        // an instance, the text is Spannable, and the inserted count is at least the removed
        // count.
        final int compatState = EmojiCompat.get().getLoadState();
        switch (compatState) {
            case 1:
                // loaded: process the changed range directly
                final Spannable spannable = (Spannable) charSequence;
                // Example: typing two characters at offset 5 processes the range 5 to 7.
                EmojiCompat.get().process(spannable, start, start + after);
                break;
            case 0:
            case 3:
                // not loaded yet: register the callback instead
                final EmojiCompat emojiCompat = EmojiCompat.get();
                if (helper == null) {
                    helper = new EditTextInitCallback(editText);
                }
                // This registers again on each change made while loading is pending, always with
                // the same helper instance.
                emojiCompat.registerInitCallback(helper);
                break;
            // Any other load state leaves the text untouched.
            default:
                break;
        }
    }

    @Override
    public void afterTextChanged(Editable editable) { }

    /**
     * Acts only when the load state is 1 and the view is attached to a window; otherwise it
     * returns without changes.
     */
    public static void reprocessWithSelection(final EditText editText, int loadState) {
        // reprocess the whole text once loading has succeeded
        if (loadState == 1 && editText != null
                && editText.isAttachedToWindow()) {
            final Editable originalEditable = editText.getEditableText();

            // The selection is read before processing so that it can be restored afterwards.
            final int selectionStart = Selection.getSelectionStart(originalEditable);
            final int selectionEnd = Selection.getSelectionEnd(originalEditable);

            final EmojiCompat emojiCompat = EmojiCompat.get();
            emojiCompat.process(originalEditable, 0,
                    originalEditable == null ? 0 : originalEditable.length());

            // restore the original selection
            if (selectionStart >= 0 && selectionEnd >= 0) {
                Selection.setSelection(originalEditable, selectionStart, selectionEnd);
            } else {
                // When only one end is valid, the cursor collapses to that position.
                if (selectionStart >= 0) {
                    Selection.setSelection(originalEditable, selectionStart);
                } else if (selectionEnd >= 0) {
                    Selection.setSelection(originalEditable, selectionEnd);
                }
            }
        }
    }
}
