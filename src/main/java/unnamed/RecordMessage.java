/*
 * A generated-style message for one record: start and end time, speed, distance, name and note.
 * Each field has a presence bit in bitField0_. The static setters set the bit and store the value,
 * the clear methods unset the bit and restore the default, and the has methods test the bit.
 * dynamicMethod answers the message runtime's numbered requests for new instances, a builder,
 * schema info, the default instance and the parser.
 */
package unnamed;

public final class RecordMessage extends Delegate
{


    /**
     * volatile so that the double-checked creation in dynamicMethod publishes a fully built parser
     * to other threads.
     */
    private static volatile ProtoParser PARSER;
    private static final RecordMessage DEFAULT_INSTANCE = new RecordMessage();
    /**
     * Presence bits: 0x1 startTime, 0x2 name, 0x4 note, 0x8 endTime, 0x10 speed, 0x20 distance.
     * For example, setStartTime followed by setDistance gives 0x21, and clearDistance then leaves
     * 0x01, so hasDistance is false.
     */
    private int bitField0_;
    private long startTime_;
    private long endTime_;
    private float speed_;
    private double distance_;
    private String name_ = "";
    private String note_ = "";
    static {
        // Registers the shared default instance with Delegate when the class loads, before any
        // builder or parser asks for it.
        Delegate.registerDefaultInstance(RecordMessage.class, DEFAULT_INSTANCE);
    }
    public static RecordBuilder newBuilder() {
        return (RecordBuilder)RecordMessage.DEFAULT_INSTANCE.createBuilder();
    }
    public static void setDistance(final RecordMessage recordMessage, final double distance_) {
        recordMessage.bitField0_ |= 0x20;
        recordMessage.distance_ = distance_;
    }
    public static void setStartTime(final RecordMessage recordMessage, final long startTime_) {
        recordMessage.bitField0_ |= 0x1;
        recordMessage.startTime_ = startTime_;
    }
    public static void setName(final RecordMessage recordMessage, final String name_) {
        // getClass() throws a NullPointerException on a null name before any field or bit changes;
        // setNote does the same.
        name_.getClass();
        recordMessage.bitField0_ |= 0x2;
        recordMessage.name_ = name_;
    }
    public static void clearNote(final RecordMessage recordMessage) {
        recordMessage.bitField0_ &= ~0x4;
        // The note goes back to the default instance's value, not to null.
        recordMessage.note_ = RecordMessage.DEFAULT_INSTANCE.note_;
    }
    public static void clearEndTime(final RecordMessage recordMessage) {
        recordMessage.bitField0_ &= ~0x8;
        recordMessage.endTime_ = 0L;
    }
    public static void setEndTime(final RecordMessage recordMessage, final long endTime_) {
        recordMessage.bitField0_ |= 0x8;
        recordMessage.endTime_ = endTime_;
    }
    public static void setNote(final RecordMessage recordMessage, final String note_) {
        note_.getClass();
        recordMessage.bitField0_ |= 0x4;
        recordMessage.note_ = note_;
    }
    public static void clearDistance(final RecordMessage recordMessage) {
        recordMessage.bitField0_ &= ~0x20;
        recordMessage.distance_ = 0.0;
    }
    public final long getStartTime() {
        return this.startTime_;
    }
    public final String getName() {
        return this.name_;
    }
    public final String getNote() {
        return this.note_;
    }
    public final boolean hasDistance() {
        return (this.bitField0_ & 0x20) != 0x0;
    }
    public final boolean hasSpeed() {
        return (this.bitField0_ & 0x10) != 0x0;
    }
    public final boolean hasEndTime() {
        return (this.bitField0_ & 0x8) != 0x0;
    }
    public final boolean hasStartTime() {
        return (this.bitField0_ & 0x1) != 0x0;
    }
    public final boolean hasNote() {
        return (this.bitField0_ & 0x4) != 0x0;
    }
    @Override
    public final Object dynamicMethod(final int n) {
        // Request numbers start at 1, so n - 1 indexes MethodSwitchMap.INDEX, which maps them to
        // the cases below.
        switch (MethodSwitchMap.INDEX[n - 1]) {
            case 1: {
                return new RecordMessage();
            }
            case 2: {
                return new RecordBuilder(RecordMessage.DEFAULT_INSTANCE);
            }
            case 3: {
                final Object[] objects = { "", "", "", "", "", "", "" };
                return new ProtoMessageInfo(RecordMessage.DEFAULT_INSTANCE, "", objects);
            }
            case 4: {
                return RecordMessage.DEFAULT_INSTANCE;
            }
            case 5: {
                // Double-checked locking: the lock is taken only while no parser exists, and the
                // field is read again inside it so that only one parser is ever stored.
                ProtoParser protoParser = RecordMessage.PARSER;
                if (protoParser == null) {
                    synchronized (RecordMessage.class) {
                        protoParser = RecordMessage.PARSER;
                        if (protoParser == null) {
                            protoParser = new ProtoParserImpl();
                            RecordMessage.PARSER = protoParser;
                        }
                    }
                }
                return protoParser;
            }
            case 6: {
                return (byte)1;
            }
            case 7: {
                break;
            }
            default: {
                // Unknown request numbers are logged as unsupported, and null is returned, as it
                // is for case 7.
                Logger2.unsupported();
                break;
            }
        }
        return null;
    }
    public final double getDistance() {
        return this.distance_;
    }
    public final float getSpeed() {
        return this.speed_;
    }
    public final long getEndTime() {
        return this.endTime_;
    }
}
