/*
 * Reacts to font retrieval in one of two ways, chosen by kind. Kind 0 holds a Chip and re-applies
 * its text when a font arrives, and it ignores failures. Every other kind holds a
 * FontRequestState: it marks that state dirty and, if the owner reference still yields a target,
 * calls notifyTextChanged on it.
 */
package unnamed;

import android.graphics.Typeface;

import com.google.android.material.chip.Chip;

// Font callback that either refreshes a Chip's text or marks a text state dirty and notifies its target.
public final class FontCallbackAdapter extends FontRequestCallback {
    /**
     * 0 means target is a Chip; any other value means target is a FontRequestState.
     */
    public final int kind;
    public final Object target;

    public FontCallbackAdapter(int kind, Object target) {
        super();
        this.kind = kind;
        this.target = target;
    }

    private final void clearTarget(int clearKey) {
    }

    @Override
    public final void onFontRetrievalFailed(int fontResultCode) {
        switch (this.kind) {
            case 0:
                break;
            default:
                FontRequestState ownerState = (FontRequestState) this.target;
                ownerState.dirty = true;
                FontCallbackTarget ownerTarget = (FontCallbackTarget) ownerState.owner.get();
                if (ownerTarget != null) {
                    ownerTarget.notifyTextChanged();
                }
                break;
        }
    }

    @Override
    public final void onFontRetrieved(Typeface typeface, boolean synthetic) {
        switch (this.kind) {
            case 0:
                // Setting the text again, then calling requestLayout and invalidate, makes the
                // chip measure and draw with the new typeface. The pending text is used when
                // hasPendingText is set; otherwise the chip's current text is used.
                Chip chip2 = (Chip) this.target;
                ChipState chipState = chip2.p;
                CharSequence text2 = chipState.hasPendingText ? chipState.pendingText : chip2.getText();
                chip2.setText(text2);
                chip2.requestLayout();
                chip2.invalidate();
                return;
            default:
                // Synthetic results leave the state untouched and send no notification; only real
                // retrievals do.
                if (!synthetic) {
                    FontRequestState ownerState = (FontRequestState) this.target;
                    ownerState.dirty = true;
                    FontCallbackTarget ownerTarget = (FontCallbackTarget) ownerState.owner.get();
                    if (ownerTarget != null) {
                        ownerTarget.notifyTextChanged();
                    }
                }
                return;
        }
    }
}
