/*
 * Sizes and writes one map entry as a small message whose key is field 1 and whose value is field
 * 2. The key and value kinds come from the metadata built by the constructor.
 * computeSerializedSize applies the same per-kind size rules twice, once to the key and once to
 * the value, and adds the tag sizes. writeTo emits the same two fields, in the same order, through
 * ProtoMessage.writeField.
 */
package unnamed;

import java.io.IOException;

public final class MapEntryCodec {

  /**
   * Carries the key kind as primary and the value kind as secondary; both static methods cast them
   * back to FieldElement.
   */
  public final FusedLocationSource metadata;
  public final Object defaultValue;

  public MapEntryCodec(FieldElement keyType, FieldElement valueType, Object defaultValue) {
    this.metadata = new FusedLocationSource(keyType, valueType, defaultValue, 17);
    this.defaultValue = defaultValue;
  }

  // Size of an entry: the key as field 1 and the value as field 2, each with its tag.
  public static int computeSerializedSize(FusedLocationSource metadata, Object first, Object second) {
    // The switch below keys on the kind's ordinal, so reordering FieldElement's constants would
    // change which size rule each kind gets.
    FieldElement keyType = (FieldElement) metadata.primary;
    int marker = ProtoMessage.marker;
    int keyTagSize = CodedOutput.tagSize(1);
    GroupFieldElement group = FieldElement.GROUP;
    // a group is written with a start and an end tag
    if (keyType == group) {
      keyTagSize *= 2;
    }
    int keySize;
    int length;
    int lengthSize;
    // Ordinals 0, 5 and 15 cost 8 bytes, ordinals 1, 6 and 14 cost 4, and ordinal 7 costs 1. The
    // rest are varints or length-prefixed payloads sized from the key itself.
    switch (keyType.ordinal()) {
      case 0:
        keySize = 8;
        break;
      case 1:
        keySize = 4;
        break;
      case 2:
        keySize = CodedOutput.varint64Size((Long) first);
        break;
      case 3:
        keySize = CodedOutput.varint64Size((Long) first);
        break;
      case 4:
        keySize = CodedOutput.int32Size((Integer) first);
        break;
      case 5:
        keySize = 8;
        break;
      case 6:
        keySize = 4;
        break;
      case 7:
        keySize = 1;
        break;
      case 8:
        // A string-kind key may arrive as an already encoded ByteSequence, sized as its length
        // varint plus its bytes; otherwise it is cast to String.
        if (first instanceof ByteSequence) {
          length = ((ByteSequence) first).size();
          lengthSize = CodedOutput.varint32Size(length);
          keySize = length + lengthSize;
          break;
        }
        keySize = CodedOutput.stringSize((String) first);
        break;
      case 9:
        // Ordinal 9 counts only the message body with no length prefix, while ordinal 10 below
        // adds the varint size of that length.
        keySize = ((MessageImpl) (MessageValue) first).getSerializedSize(null);
        break;
      case 10:
        length = ((MessageImpl) (MessageValue) first).getSerializedSize(null);
        lengthSize = CodedOutput.varint32Size(length);
        keySize = length + lengthSize;
        break;
      case 11:
        if (first instanceof ByteSequence) {
          length = ((ByteSequence) first).size();
          lengthSize = CodedOutput.varint32Size(length);
          keySize = length + lengthSize;
          break;
        }
        length = ((byte[]) first).length;
        lengthSize = CodedOutput.varint32Size(length);
        keySize = length + lengthSize;
        break;
      case 12:
        keySize = CodedOutput.varint32Size((Integer) first);
        break;
      case 13:
        // An enum key may be a NumberedEnum or a bare Integer; either way its number is sized with
        // int32Size.
        keySize = first instanceof NumberedEnum
            ? CodedOutput.int32Size(((NumberedEnum) first).getNumber())
            : CodedOutput.int32Size(((Integer) first).intValue());
        break;
      case 14:
        keySize = 4;
        break;
      case 15:
        keySize = 8;
        break;
      case 16: {
        int intValue = (Integer) first;
        // Zigzag mapping folds the sign into the low bit so small negatives stay short. For
        // example, -1 becomes (-1 >> 31) ^ (-1 << 1) = -1 ^ -2 = 1, a one-byte varint, and 1
        // becomes 2.
        keySize = CodedOutput.varint32Size(intValue >> 31 ^ intValue << 1);
        break;
      }
      case 17: {
        long longValue = (Long) first;
        keySize = CodedOutput.varint64Size(longValue >> 63 ^ longValue << 1);
        break;
      }
      // An ordinal past 17 is reported through Checks.fail and, if that returns, gives a size of
      // 0.
      default:
        Checks.fail("There is no way to get here, but the compiler thinks otherwise.");
        return 0;
    }
    int keyTotal = keySize + keyTagSize;

    // The value half repeats the key rules exactly but uses field number 2 for its tag, so a
    // change to one switch needs the same change in the other.
    FieldElement valueType = (FieldElement) metadata.secondary;
    int valueTagSize = CodedOutput.tagSize(2);
    if (valueType == group) {
      valueTagSize *= 2;
    }
    int valueSize;
    int valueLength;
    int valueLengthSize;
    switch (valueType.ordinal()) {
      case 0:
        valueSize = 8;
        break;
      case 1:
        valueSize = 4;
        break;
      case 2:
        valueSize = CodedOutput.varint64Size((Long) second);
        break;
      case 3:
        valueSize = CodedOutput.varint64Size((Long) second);
        break;
      case 4:
        valueSize = CodedOutput.int32Size((Integer) second);
        break;
      case 5:
        valueSize = 8;
        break;
      case 6:
        valueSize = 4;
        break;
      case 7:
        valueSize = 1;
        break;
      case 8:
        if (second instanceof ByteSequence) {
          valueLength = ((ByteSequence) second).size();
          valueLengthSize = CodedOutput.varint32Size(valueLength);
          valueSize = valueLengthSize + valueLength;
          break;
        }
        valueSize = CodedOutput.stringSize((String) second);
        break;
      case 9:
        valueSize = ((MessageImpl) (MessageValue) second).getSerializedSize(null);
        break;
      case 10:
        valueLength = ((MessageImpl) (MessageValue) second).getSerializedSize(null);
        valueLengthSize = CodedOutput.varint32Size(valueLength);
        valueSize = valueLengthSize + valueLength;
        break;
      case 11:
        if (second instanceof ByteSequence) {
          valueLength = ((ByteSequence) second).size();
          valueLengthSize = CodedOutput.varint32Size(valueLength);
          valueSize = valueLengthSize + valueLength;
          break;
        }
        valueLength = ((byte[]) second).length;
        valueLengthSize = CodedOutput.varint32Size(valueLength);
        valueSize = valueLengthSize + valueLength;
        break;
      case 12:
        valueSize = CodedOutput.varint32Size((Integer) second);
        break;
      case 13:
        valueSize = second instanceof NumberedEnum
            ? CodedOutput.int32Size(((NumberedEnum) second).getNumber())
            : CodedOutput.int32Size(((Integer) second).intValue());
        break;
      case 14:
        valueSize = 4;
        break;
      case 15:
        valueSize = 8;
        break;
      case 16: {
        int intValue = (Integer) second;
        valueSize = CodedOutput.varint32Size(intValue >> 31 ^ intValue << 1);
        break;
      }
      case 17: {
        long longValue = (Long) second;
        valueSize = CodedOutput.varint64Size(longValue >> 63 ^ longValue << 1);
        break;
      }
      default:
        Checks.fail("There is no way to get here, but the compiler thinks otherwise.");
        return 0;
    }
    // Example: a key of ordinal 0 and a value of ordinal 1 give 8 + tagSize(1) + 4 + tagSize(2).
    return valueSize + valueTagSize + keyTotal;
  }

  public static void writeTo(
      CodedOutput output,
      FusedLocationSource metadata,
      Object first,
      Object second)
      throws IOException {
    // Uses the same field numbers and kinds from metadata as computeSerializedSize, so a change
    // here needs the same change there.
    ProtoMessage.writeField(output, (FieldElement) metadata.primary, 1, first);
    ProtoMessage.writeField(output, (FieldElement) metadata.secondary, 2, second);
  }
}
