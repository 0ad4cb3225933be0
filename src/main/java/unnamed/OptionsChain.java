/*
 * Declares the chained setters of image request options; each returns an OptionsChain, and build
 * ends the chain with the finished ImageRequestOptions.
 */
package unnamed;

import android.graphics.drawable.Drawable;

/**
 * A builder of image request options whose setters return the builder, so calls chain.
 */
public interface OptionsChain {
    OptionsChain withFlag(boolean isActive);

    OptionsChain withOptions(boolean isActive);

    OptionsChain withDrawable(Drawable drawable);

    OptionsChain self();

    /** The finished options. */
    ImageRequestOptions build();
}
