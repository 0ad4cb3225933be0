/*
 * Timeout callback of a LoadTask. When it fires it drops the stored future and moves an Open
 * stream to Healthy.
 */
package unnamed;

/**
 * Kind 1: the health check of a stream; if the stream is still open when it fires, the stream
 * counts as healthy.
 */
public final class HealthCheckCallback implements Runnable {
    public final LoadTask stream;
    public final int kind;

    public HealthCheckCallback(LoadTask stream, int kind) {
        this.stream = stream;
        this.kind = kind;
    }

    @Override
    public void run() {
        // The future is cleared in every case. A stream in any phase other than Open keeps that
        // phase unchanged.
        stream.timeoutFuture = null;
        if (stream.phase == LoadPhase.Open) {
            stream.phase = LoadPhase.Healthy;
        }
    }
}
