/*
 * Holds fields in a FieldMap and writes single field values in the protocol buffer wire format.
 * writeField emits a tag, then encodes the value according to the WireFieldType ordinal.
 * makeImmutable freezes nested LiteMessage values and then the map itself; its immutable flag
 * makes repeat calls return at once. equals and hashCode both delegate to the FieldMap, so two
 * messages compare equal exactly when their maps do.
 */
package unnamed;

import java.io.IOException;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;

public final class ProtoMessage {

    public static final int VERSION;
    public boolean immutable;
    public final FieldMap fieldMap;

    /**
     * The value must match the Java type its case casts to, such as Long for the 64-bit cases and
     * Integer for the 32-bit ones, or a ClassCastException follows.
     */
    public static void writeField(CodedOutput output, WireFieldType type, int fieldNumber, Object value) throws IOException {
        if (type == WireFieldType.GROUP) {
            WritableMessage group = (WritableMessage) value;
            // A group is framed by a start tag of wire type 3 and an end tag of wire type 4, both
            // with the same field number, and the group's fields are written between them.
            output.writeTag(fieldNumber, 3);
            group.writeTo(output);
            output.writeTag(fieldNumber, 4);
            return;
        }

        // Every other type gets a single tag carrying the wire type stored on its enum constant.
        output.writeTag(fieldNumber, type.wireType);

        // Cases follow the declaration order of the WireFieldType constants, so reordering that
        // enum changes which encoding each type uses.
        switch (type.ordinal()) {
            case 0:
                output.writeFixed64(Double.doubleToRawLongBits((Double) value));
                break;
            case 1:
                output.writeFixed32(Float.floatToRawIntBits((Float) value));
                break;
            case 2:
                output.writeUInt64((Long) value);
                break;
            case 3:
                output.writeUInt64((Long) value);
                break;
            case 4:
                output.writeInt32((Integer) value);
                break;
            case 5:
                output.writeFixed64((Long) value);
                break;
            case 6:
                output.writeFixed32((Integer) value);
                break;
            case 7:
                // A boolean is written as one raw byte, 1 for true and 0 for false.
                output.writeRawByte((byte) (((Boolean) value ? 1 : 0)));
                break;
            case 8:
                if (value instanceof ByteSequence) output.writeBytes((ByteSequence) value);
                else output.writeString((String) value);
                break;
            case 9:
                ((WritableMessage) value).writeTo(output);
                break;
            case 10:
                output.writeMessage((WritableMessage) value);
                break;
            case 11:
                if (value instanceof ByteSequence) {
                    output.writeBytes((ByteSequence) value);
                } else {
                    byte[] bytes = (byte[]) value;
                    output.writeByteArray(bytes.length, bytes);
                }
                break;
            case 12:
                output.writeUInt32((Integer) value);
                break;
            case 13:
                // Accepts either a NumberedEnum, whose getNumber() result is written, or a plain
                // Integer.
                if (value instanceof NumberedEnum) output.writeInt32(((NumberedEnum) value).getNumber());
                else output.writeInt32((Integer) value);
                break;
            case 14:
                output.writeFixed32((Integer) value);
                break;
            case 15:
                output.writeFixed64((Long) value);
                break;
            case 16:
                // zigzag encoding keeps small negative numbers short
                final int intValue = (Integer) value;
                // Example: -1 gives (-2) ^ (-1) = 1, 1 gives 2 ^ 0 = 2, and -2 gives (-4) ^ (-1) =
                // 3.
                output.writeUInt32((intValue << 1) ^ (intValue >> 31));
                break;
            case 17:
                final long longValue = (Long) value;
                // Same mapping over 64 bits, with the sign bit shifted down by 63.
                output.writeUInt64((longValue << 1) ^ (longValue >> 63));
                break;
            default:
                break;
        }
    }

    static {
        VERSION = 0;
        // Builds one instance through the int constructor, which leaves it immutable; the instance
        // is not kept.
        new ProtoMessage(0);
    }

    public ProtoMessage() {
        fieldMap = new FieldMap(16);
    }

    public void makeImmutable() {
        if (immutable) {
            return;
        }

        // Only LiteMessage values in the array part are frozen, each first through its schema from
        // SchemaRegistry and then by its own freeze call.
        for (int i = 0; i < fieldMap.entries.size(); i++) {
            Map.Entry entry = fieldMap.entryAt(i);
            if (entry.getValue() instanceof LiteMessage) {
                LiteMessage message = (LiteMessage) entry.getValue();
                SchemaRegistry.INSTANCE.schemaFor(message.getClass()).makeImmutable(message);
                message.freeze();
            }
        }
        // An unfrozen map that still holds any entry, in either the array part or the overflow
        // part, leads to CastErrors.fail() and a return with immutable left false.
        if (!fieldMap.frozen) {
            if (fieldMap.entries.size() > 0) {
                CastErrors.fail();
                return;
            }
            Iterator iterator = fieldMap.overflowEntries().iterator();
            if (iterator.hasNext()) {
                iterator.next();
                CastErrors.fail();
                return;
            }
        }
        if (!fieldMap.frozen) {
            // Empty maps are replaced by the shared Collections.EMPTY_MAP and others by
            // unmodifiable views, so later writes through these fields raise
            // UnsupportedOperationException.
            fieldMap.overflow = fieldMap.overflow.isEmpty() ? Collections.EMPTY_MAP : Collections.unmodifiableMap(fieldMap.overflow);
            fieldMap.overflowView = fieldMap.overflowView.isEmpty() ? Collections.EMPTY_MAP : Collections.unmodifiableMap(fieldMap.overflowView);
            fieldMap.frozen = true;
        }
        immutable = true;
    }

    @Override
    public Object clone() {
        ProtoMessage clone = new ProtoMessage();
        FieldMap fieldMap = this.fieldMap;
        // Only a message with no fields in either part yields a result, and that result is a fresh
        // empty ProtoMessage.
        if (fieldMap.entries.size() <= 0) {
            Iterator iterator = fieldMap.overflowEntries().iterator();
            if (!iterator.hasNext()) {
                return clone;
            }
            Map.Entry entry = (Map.Entry) iterator.next();
            if (entry.getKey() == null) {
                entry.getValue();
                throw null;
            }
            CastErrors.fail();
            return null;
        }
        Map.Entry entry = fieldMap.entryAt(0);
        if (entry.getKey() == null) {
            entry.getValue();
            throw null;
        }
        CastErrors.fail();
        return null;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ProtoMessage)) {
            return false;
        }
        return fieldMap.equals(((ProtoMessage) obj).fieldMap);
    }

    @Override
    public int hashCode() {
        return fieldMap.hashCode();
    }

    public ProtoMessage(int unused) {
        fieldMap = new FieldMap(0);
        makeImmutable();
        // The second call returns at once because the first one set immutable to true.
        makeImmutable();
    }
}
