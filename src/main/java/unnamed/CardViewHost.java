/*
 * Bundles a card view with its background drawable and a shadow padding that is updated in place.
 */
package unnamed;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * What a card's background code works with: the card view, its background drawable and the room
 * kept around the content for the shadow (shadowPadding, left/top/right/bottom).
 */
public class CardViewHost {
    public final View cardView;
    public final Drawable drawable;
    /**
     * One Rect per host, overwritten by setShadowPadding, so anyone holding it sees later values
     * rather than a snapshot.
     */
    public final Rect shadowPadding = new Rect();

    public CardViewHost(View cardView, Drawable drawable) {
        this.cardView = cardView;
        this.drawable = drawable;
    }

    public void setShadowPadding(int left, int top, int right, int bottom) {
        shadowPadding.set(left, top, right, bottom);
    }
}
