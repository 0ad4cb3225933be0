package unnamed;

/**
 * Receives a ReviewTask once that task has a result.
 */
public interface ResultListener2 {

    void onResult(ReviewTask task);
}
