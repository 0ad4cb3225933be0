/*
 * Posted as a Runnable; run logs the request with the package name, then completes resultSource
 * with a ReviewDetails whose intent is null and whose noOp flag is true.
 */
package unnamed;

/**
 * The review-info request itself, run on the review client's thread. No Play review service can be
 * reached from this build (Play Core is a stand-in here), so the answer is always a no-op review
 * info: launching it completes at once and shows nothing.
 */
public final class ReviewRequestCallback implements Runnable {
    public final ReviewManagerImpl manager;
    public final TaskSource source;
    public final TaskSource resultSource;

    public ReviewRequestCallback(ReviewManagerImpl manager, TaskSource source, TaskSource resultSource) {
        this.manager = manager;
        this.source = source;
        this.resultSource = resultSource;
    }

    @Override
    public void run() {
        ReviewManagerImpl.logger.info("requestInAppReview answered without a review service (%s)", manager.packageName);
        // The null intent and noOp true go together, so code that launches the answer must check
        // noOp before using the intent.
        resultSource.trySetResult(new ReviewDetails(null, true));
    }
}
