/*
 * Passes byte answers on to the waiting ResultHolder2 on the calling thread.
 */
package unnamed;

/**
 * Measurement helpers of a host (an AppMeasurementHost): handing answers back to waiting callers.
 */
public class MeasurementUtils {
    public final Object host;

    public MeasurementUtils(Object host) {
        this.host = host;
    }

    public void sendBytes(ResultHolder2 holder, byte[] bytes) {
        holder.deliver(bytes);
    }
}
