/*
 * Wraps an EditText's InputConnection so deletions around the cursor go first to a helper, falling
 * back to the wrapped connection only when the helper reports it did nothing. The constructor also
 * marks the EditorInfo for emoji support. It does so only when EmojiCompat is configured, has
 * loaded successfully and an EditorInfo is given, and otherwise leaves the EditorInfo untouched.
 */
package unnamed;

import android.os.Bundle;
import android.text.Editable;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;

import androidx.emoji2.text.EmojiCompat;

public final class EmojiInputConnection extends InputConnectionWrapper {

    public final EditText editText;

    public final AppSettingsHelper inputHelper;

    public EmojiInputConnection(EditText editText, InputConnection inputConnection, EditorInfo editorInfo) {
        // false makes the wrapper immutable, so its target connection cannot be replaced later.
        super(inputConnection, false);

        AppSettingsHelper helper = new AppSettingsHelper(9);
        this.editText = editText;
        this.inputHelper = helper;

        if (!EmojiCompat.isConfigured())
            return;

        EmojiCompat emojiCompat = EmojiCompat.get();
        if (emojiCompat.getLoadState() != EmojiCompat.LOAD_STATE_SUCCEEDED)
            return;

        if (editorInfo == null)
            return;

        // Guarantees a bundle exists for the putBoolean call below, which needs non-null extras.
        if (editorInfo.extras == null) {
            editorInfo.extras = new Bundle();
        }

        // Tell the editor which emoji metadata version is loaded
        emojiCompat.updateEditorInfo(editorInfo);
        editorInfo.extras.putBoolean("android.support.text.emoji.emojiCompat_replaceAll", false);
    }

    @Override
    public final boolean deleteSurroundingText(int i, int i2) {
        Editable editableText = editText.getEditableText();
        AppSettingsHelper helper = inputHelper;
        helper.getClass();
        // Differs from the code-point variant only in the final flag, false here and true there,
        // with the same counts passed through.
        boolean deleteSpanAroundCursor = AppSettingsHelper.deleteSpanAroundCursor(this, editableText, i, i2, false);
        // Returning true reports the deletion as handled without forwarding it to the wrapped
        // connection.
        if (!deleteSpanAroundCursor) {
            return super.deleteSurroundingText(i, i2);
        }
        return true;
    }

    @Override
    public final boolean deleteSurroundingTextInCodePoints(int i, int i2) {
        Editable editableText = editText.getEditableText();
        AppSettingsHelper helper = inputHelper;
        helper.getClass();
        boolean deleteSpanAroundCursor = AppSettingsHelper.deleteSpanAroundCursor(this, editableText, i, i2, true);
        if (!deleteSpanAroundCursor) {
            return super.deleteSurroundingTextInCodePoints(i, i2);
        }
        return true;
    }
}
