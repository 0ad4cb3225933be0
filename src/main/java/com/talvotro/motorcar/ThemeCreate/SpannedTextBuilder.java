/*
 * Wraps one SpannableStringBuilder. append returns the builder so calls chain, and build returns
 * that same builder, so later appends still change text already handed out.
 */
package com.talvotro.motorcar.ThemeCreate;

import android.text.SpannableStringBuilder;
import android.text.Spanned;

/**
 * Builds styled text piece by piece: each appended piece carries its own spans (size, colour...).
 */
public class SpannedTextBuilder {
    private final SpannableStringBuilder text = new SpannableStringBuilder();

    /** Appends text with the given spans over just that text; null spans are skipped. */
    public SpannedTextBuilder append(CharSequence piece, Object... spans) {
        // Taken before appending, so start and the new length bound exactly this piece.
        int start = text.length();
        text.append(piece);
        for (Object span : spans) {
            if (span != null) {
                // EXCLUSIVE_EXCLUSIVE keeps later text out of the span. For example, append("80",
                // size) then append(" km/h", colour) gives size over 0 to 2 and colour over 2 to
                // 7.
                text.setSpan(span, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return this;
    }

    /** The text built so far. */
    public CharSequence build() {
        return text;
    }
}
