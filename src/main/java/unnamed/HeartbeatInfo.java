/*
 * Message type registered with LiteMessage, holding a sequence value, a platform number and a
 * one-of payload that is either a PayloadMessage (case 3) or PayloadBytes (case 4). The static
 * setters change a message in place and mark presence bits in bitField0_, 1 for sequence and 2 for
 * platform. The one-of is tracked by payloadCase_, so setting one payload replaces the other.
 * dynamicMethod answers the runtime's requests for schema, instances, builders and the shared
 * default.
 */
package unnamed;

public final class HeartbeatInfo extends LiteMessage {
    private static final HeartbeatInfo DEFAULT_INSTANCE;
    private int bitField0_;
    private Object payload_;
    private int payloadCase_ = 0;
    private int platform_;
    private int sequence_;

    static {
        HeartbeatInfo defaultInstance = new HeartbeatInfo();
        DEFAULT_INSTANCE = defaultInstance;
        // Registering the default lets the runtime find it by class.
        LiteMessage.registerDefaultInstance(HeartbeatInfo.class, defaultInstance);
    }

    public static void setSequence(HeartbeatInfo message, int i) {
        // Stores one less than the argument, so passing 1 stores 0.
        message.sequence_ = i - 1;
        message.bitField0_ |= 1;
    }

    public final PayloadBytes getPayload() {
        // Returns the default bytes when the one-of holds the proto payload or nothing.
        if (this.payloadCase_ == 4) {
            return (PayloadBytes) this.payload_;
        }
        return PayloadBytes.getDefaultInstance();
    }

    public static HeartbeatInfoBuilder newBuilder() {
        return (HeartbeatInfoBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static void setPlatform(HeartbeatInfo message, HeartbeatPlatform platform) {
        message.platform_ = platform.number;
        message.bitField0_ |= 2;
    }

    public static void setPayloadBytes(HeartbeatInfo message, PayloadBytes bytes) {
        message.payload_ = bytes;
        message.payloadCase_ = 4;
    }

    public static void setPayloadProto(HeartbeatInfo message, PayloadMessage proto) {
        message.payload_ = proto;
        message.payloadCase_ = 3;
    }

    @Override
    public final Object dynamicMethod(int i) {
        // Request codes are shifted by one: 1 gives the initialized flag, 3 the schema, 4 a new
        // message, 5 a builder and 6 the default; any other code throws NullPointerException.
        int i2 = i - 1;
        if (i2 == 0) {
            return (byte) 1;
        }
        if (i2 != 2) {
            if (i2 != 3) {
                if (i2 != 4) {
                    if (i2 == 5) {
                        return DEFAULT_INSTANCE;
                    }
                    throw null;
                }
                return new HeartbeatInfoBuilder(DEFAULT_INSTANCE);
            }
            return new HeartbeatInfo();
        }
        return new RawSchemaInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", "", "", EnumVerifiers.sequenceVerifier, ProtoSettings.class, PayloadMessage.class, PayloadBytes.class, "", EnumVerifiers.platformVerifier});
    }
}
