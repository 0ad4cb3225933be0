/*
 * Wraps a TextView's emoji support in an EmojiTextViewHelper. The helper is used only while
 * EmojiCompat.instance is non-null. Without it, filters and transformation methods are returned
 * unchanged and all-caps changes are ignored. The enabled flag lives on the helper either way, so
 * isEnabled reads the same field in both modes.
 */
package unnamed;

import android.text.InputFilter;
import android.text.method.TransformationMethod;
import android.widget.TextView;

public final class EmojiTextViewWrapper extends Preconditions {
    public final EmojiTextViewHelper helper;

    public EmojiTextViewWrapper(TextView textView) {
        helper = new EmojiTextViewHelper(textView);
    }

    @Override
    public final InputFilter[] getFilters(InputFilter[] inputFilterArr) {
        return !(EmojiCompat.instance != null) ? inputFilterArr : helper.getFilters(inputFilterArr);
    }

    @Override
    public final boolean isEnabled() {
        return helper.enabled;
    }

    @Override
    public final void setAllCaps(boolean z) {
        if (!(EmojiCompat.instance != null)) {
            return;
        }
        helper.setAllCaps(z);
    }

    @Override
    public final void setEnabled(boolean z) {
        // Without EmojiCompat the flag is still written to the helper directly, so a later
        // isEnabled returns what was set even though no emoji processing runs.
        if (EmojiCompat.instance != null) {
            helper.setEnabled(z);
        } else {
            helper.enabled = z;
        }
    }

    @Override
    public final TransformationMethod wrapTransformationMethod(TransformationMethod transformationMethod) {
        return !(EmojiCompat.instance != null) ? transformationMethod : helper.wrapTransformationMethod(transformationMethod);
    }
}
