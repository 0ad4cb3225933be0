/*
 * Callback that receives a ProgressView's progress value and whether the change comes from
 * seeking.
 */
package unnamed;

public interface ProgressListener {
    void onProgress(ProgressView item, float progress, boolean isSeeking);
}
