/*
 * Binds decoded JSON values onto object fields by reflection: create takes a new instance from the
 * supplier, convert passes values through unchanged, and readInto decodes one property and stores
 * it.
 */
package unnamed;

import java.lang.reflect.Field;

public final class ReflectiveFieldBinder extends BaseFieldBinder {
   public final Supplier2 source;

   public ReflectiveFieldBinder(Supplier2 source, MapListPair fields) {
      super(fields);
      this.source = source;
   }

   @Override
   public final Object create() {
      return this.source.get();
   }

   @Override
   public final Object convert(Object value) {
      return value;
   }

   @Override
   public final void readInto(Object instance, JsonReader reader, PropertyInfo property) throws IllegalAccessException {
      Field field = property.field;
      // Decoding happens before any check, so the reader moves past the value even when nothing is
      // stored; a null for a required property leaves the field as it was, and a packed property
      // raises error code 5.
      Object value = property.valueDecoder.decode(reader);
      if(value != null || !property.required) {
         if(!property.packed) {
            field.set(instance, value);
         } else {
            String description = TypeCache.describe(field, false);
            String message = "Cannot set value of \'static final\' ";
            throw new JsonException(message.concat(description), 5);
         }
      }
   }
}
