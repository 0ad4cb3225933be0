/*
 * Value object for one logging request: request times, client info, log source and name, and the
 * event list. equals, hashCode and toString cover every field plus the constant QosTier.DEFAULT,
 * which is not stored per instance.
 */
package unnamed;

import java.util.ArrayList;

/**
 *  Request class containing data required for logging events.
 */
public final class LogRequest extends RequestBase {
    public final long requestTimeMs;
    public final long requestUptimeMs;
    public final ClientInfo clientInfo;
    public final Integer logSource;
    public final String logSourceName;
    public final ArrayList logEvents;

    public LogRequest(long requestTimeMs, long requestUptimeMs, ClientInfo clientInfo, Integer logSource, String logSourceName, ArrayList logEvents) {
        super();

        this.requestTimeMs = requestTimeMs;
        this.requestUptimeMs = requestUptimeMs;
        this.clientInfo = clientInfo;
        this.logSource = logSource;
        this.logSourceName = logSourceName;
        this.logEvents = logEvents;
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (other instanceof RequestBase) {
            LogRequest request = (LogRequest) ((RequestBase) other);

            // clientInfo and logEvents are compared directly, while logSource and logSourceName
            // treat two nulls as equal.
            return this.requestTimeMs == request.requestTimeMs
                    && this.requestUptimeMs == request.requestUptimeMs
                    && this.clientInfo.equals(request.clientInfo)
                    && ((this.logSource == null) ? (request.logSource == null) : this.logSource.equals(request.logSource))
                    && ((this.logSourceName == null) ? (request.logSourceName == null) : this.logSourceName.equals(request.logSourceName))
                    && this.logEvents.equals(request.logEvents)
                    && QosTier.DEFAULT.equals(QosTier.DEFAULT);
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        // Built field by field in declaration order, starting from 1: multiply the running value
        // by 1000003, then XOR in the next field's hash.
        int hashCode = 1;
        hashCode = 1000003 * hashCode;
        long requestTimeMs = this.requestTimeMs;

        // A long is folded to an int by XORing its high and low 32-bit halves; for example,
        // 0x100000002 gives 1 ^ 2 = 3.
        hashCode ^= (int) (requestTimeMs ^ (requestTimeMs >>> 32));
        hashCode = 1000003 * hashCode;
        requestTimeMs = this.requestUptimeMs;
        hashCode ^= (int) (requestTimeMs ^ (requestTimeMs >>> 32));
        hashCode = 1000003 * hashCode ^ this.clientInfo.hashCode();
        hashCode *= 1000003;
        Integer logSource = this.logSource;

        // A null logSource or logSourceName contributes 0, which keeps the hash consistent with
        // equals, where two nulls match.
        hashCode ^= (logSource != null) ? logSource.hashCode() : 0;
        hashCode *= 1000003;
        String logSourceName = this.logSourceName;

        hashCode ^= (logSourceName != null) ? logSourceName.hashCode() : 0;
        hashCode = hashCode * 1000003 ^ this.logEvents.hashCode();
        hashCode *= 1000003;
        // The constant tier is mixed in last, so it changes every hash the same way and never
        // separates two instances.
        return hashCode ^ QosTier.DEFAULT.hashCode();
    }

    @Override
    public final String toString() {
        // qosTier is printed even though it is not a field; it always shows QosTier.DEFAULT.
        return "LogRequest{requestTimeMs=" + this.requestTimeMs
                + ", requestUptimeMs=" + this.requestUptimeMs
                + ", clientInfo=" + this.clientInfo
                + ", logSource=" + this.logSource
                + ", logSourceName=" + this.logSourceName
                + ", logEvents=" + this.logEvents
                + ", qosTier=" + QosTier.DEFAULT + '}';
    }

}
