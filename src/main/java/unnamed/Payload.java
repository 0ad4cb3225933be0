package unnamed;

/**
 * Data carried with a result (ResultParcelable, TimestampedPayload) and read by MiscUtils.decode.
 */
public class Payload {
}
