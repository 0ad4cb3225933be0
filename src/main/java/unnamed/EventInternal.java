/*
 * Immutable event value: a transport name, an optional code, an encoded payload, two timestamps
 * and a map of string metadata. Lookups turn missing keys into defaults. toBuilder copies the
 * event into an EventBuilder, and equals and hashCode cover all six fields.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public final class EventInternal
{
  /**
   * Values are read back as Strings, so a value of another type fails with ClassCastException in
   * the getters.
   */
  public final Map autoMetadata;
  public final Integer code;
  public final EncodedPayload encodedPayload;
  public final long eventMillis;
  public final String transportName;
  public final long uptimeMillis;

  public EventInternal(String paramString, Integer paramInteger, EncodedPayload paramEncodedPayload, long paramLong1, long paramLong2, HashMap paramHashMap)
  {
    this.transportName = paramString;
    this.code = paramInteger;
    this.encodedPayload = paramEncodedPayload;
    this.eventMillis = paramLong1;
    this.uptimeMillis = paramLong2;
    this.autoMetadata = paramHashMap;
  }

  public final String getMetadata(String paramString)
  {
    // An absent key gives an empty string instead of null.
    paramString = (String)this.autoMetadata.get(paramString);
    if (paramString == null)
      paramString = "";
    return paramString;
  }

  public final int getMetadataInt(String paramString)
  {
    // An absent key gives 0. A present value must be a decimal integer: "42" gives 42, while a
    // non-numeric value throws NumberFormatException.
    paramString = (String)this.autoMetadata.get(paramString);
    if (paramString == null)
      return 0;
    return Integer.valueOf(paramString).intValue();
  }

  public final EventBuilder toBuilder()
  {
    // transportName and encodedPayload are required, and a null one goes to
    // Logger3.throwNullPointer; code may be null. The metadata map is copied, so edits made
    // through the builder do not reach this event.
    EventBuilder localEventBuilder = new EventBuilder(1);
    String str = this.transportName;
    if (str != null)
    {
      localEventBuilder.transportName = str;
      localEventBuilder.code = this.code;
      EncodedPayload localEncodedPayload = this.encodedPayload;
      if (localEncodedPayload != null)
      {
        localEventBuilder.encodedPayload = localEncodedPayload;
        localEventBuilder.eventMillis = this.eventMillis;
        localEventBuilder.uptimeMillis = this.uptimeMillis;
        localEventBuilder.autoMetadata = new HashMap(this.autoMetadata);
        return localEventBuilder;
      }
      Logger3.throwNullPointer("Null encodedPayload");
      return null;
    }
    Logger3.throwNullPointer("Null transportName");
    return null;
  }

  @Override
  public final boolean equals(Object paramObject)
  {
    if (paramObject == this)
      return true;
    if ((paramObject instanceof EventInternal))
    {
      EventInternal localEventInternal = (EventInternal)paramObject;
      if (this.transportName.equals(localEventInternal.transportName))
      {
        Integer localInteger = localEventInternal.code;
        // Only code is compared null-safely. The other fields are dereferenced directly, so they
        // are expected to be non-null.
        if ((this.code == null ? localInteger == null : this.code.equals(localInteger)) && (this.encodedPayload.equals(localEventInternal.encodedPayload)) && (this.eventMillis == localEventInternal.eventMillis) && (this.uptimeMillis == localEventInternal.uptimeMillis) && (this.autoMetadata.equals(localEventInternal.autoMetadata)))
          return true;
      }
    }
    return false;
  }

  @Override
  public final int hashCode()
  {
    // Each field's hash is XOR-ed in and the total multiplied by 1000003 (which is what 0xF4243
    // equals). A long folds its high half into its low half: eventMillis 0x100000002 gives 2 ^ 1 =
    // 3.
    int i = (this.transportName.hashCode() ^ 0xF4243) * 1000003;
    Integer localInteger = this.code;
    int j = ((i ^ (localInteger == null ? 0 : localInteger.hashCode())) * 1000003 ^ this.encodedPayload.hashCode()) * 1000003;
    long l1 = this.eventMillis;
    long l2 = this.uptimeMillis;
    return ((j ^ (int)(l1 ^ l1 >>> 32)) * 1000003 ^ (int)(l2 ^ l2 >>> 32)) * 1000003 ^ this.autoMetadata.hashCode();
  }

  @Override
  public final String toString()
  {
    return "EventInternal{transportName=" + this.transportName + ", code=" + this.code + ", encodedPayload=" + this.encodedPayload + ", eventMillis=" + this.eventMillis + ", uptimeMillis=" + this.uptimeMillis + ", autoMetadata=" + this.autoMetadata + "}";
  }
}
