/*
 * Encodes a TimestampedPayload as two named fields: its timestamp under eventsDroppedCount and its
 * payload under reason. Both descriptors are built once at class load, each with an immutable map
 * from EncoderProperty to an EncoderConfig. encode writes the long field before the object field.
 */
package unnamed;

import java.io.IOException;
import java.util.HashMap;

public final class EventEncoder implements TypeAdapter2 {
   public static final EventEncoder INSTANCE = new EventEncoder();
   public static final FieldDescriptor eventsDroppedCountDescriptor;
   public static final FieldDescriptor reasonDescriptor;

   static {
      HashMap countProperties = MapHelpers.mapOf(EncoderProperty.class, new EncoderConfig(1));
      eventsDroppedCountDescriptor = new FieldDescriptor("eventsDroppedCount", MapHelpers.immutableCopy(countProperties));
      HashMap reasonProperties = MapHelpers.mapOf(EncoderProperty.class, new EncoderConfig(3));
      reasonDescriptor = new FieldDescriptor("reason", MapHelpers.immutableCopy(reasonProperties));
   }

   @Override
   public final void encode(Object value, Object context) throws IOException {
      TimestampedPayload payload = (TimestampedPayload) value;
      ValueWriter2 writer = (ValueWriter2) context;
      // The timestamp value is written under the eventsDroppedCount name, so readers find it by
      // that name.
      writer.writeLong(eventsDroppedCountDescriptor, payload.timestamp);
      writer.writeObject(reasonDescriptor, payload.payload);
   }
}
