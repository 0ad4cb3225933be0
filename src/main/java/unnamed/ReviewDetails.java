/*
 * An immutable answer carried as a task's result; ReviewFlowListener casts that result to
 * SavedStateBase, which this class extends.
 */
package unnamed;

import android.app.PendingIntent;

/**
 * The answer to a review-info request: the intent that shows the Play review card, or a no-op
 * answer (noOp) that launches nothing.
 */
public final class ReviewDetails extends SavedStateBase {
    public final PendingIntent confirmationIntent;
    public final boolean noOp;

    public ReviewDetails(PendingIntent confirmationIntent, boolean noOp) {
        this.confirmationIntent = confirmationIntent;
        this.noOp = noOp;
    }
}
