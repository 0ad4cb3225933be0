/*
 * Carries one font request outcome. The typeface constructor fixes result to 0, and the code
 * constructor leaves typeface null, so callers test result before they use typeface.
 */
package unnamed;

import android.graphics.Typeface;

/**
 * The answer of a downloadable-font request: result 0 with the typeface, or a failure code (see
 * FontsContractCompat.FontRequestCallback) and no typeface.
 */
public final class TypefaceResult {
    public final Typeface typeface;
    public final int result;

    public TypefaceResult(Typeface typeface) {
        this.typeface = typeface;
        this.result = 0;
    }

    public TypefaceResult(int result) {
        this.typeface = null;
        this.result = result;
    }
}
