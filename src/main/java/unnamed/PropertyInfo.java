/*
 * Describes one reflected property and writes it into a JsonWriter. writeValue reads the value
 * through the getter when one is set, otherwise straight from the field. It then writes the
 * property name followed by the value encoded by valueEncoder.
 */
package unnamed;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class PropertyInfo {
  public final Method getterMethod;
  public final ValueAdapter valueEncoder;
  public final ValueAdapter valueDecoder;
  public final boolean required;
  public final boolean packed;
  public final String name;
  public final Field field;
  public final String fieldName;

  public PropertyInfo(
      String name,
      Field field,
      Method method,
      ValueAdapter valueEncoder,
      ValueAdapter objectDecoder,
      boolean required,
      boolean packed) {
    this.getterMethod = method;
    this.valueEncoder = valueEncoder;
    this.valueDecoder = objectDecoder;
    this.required = required;
    this.packed = packed;
    this.name = name;
    this.field = field;
    // field must be non-null because its name is read here.
    this.fieldName = field.getName();
  }

  public final void writeValue(JsonWriter out, Object value) throws IllegalAccessException {
    // The getter is assigned only so it can be tested for null; both branches replace it with the
    // value that was read.
    Object propertyValue = getterMethod;
    if (propertyValue != null) {
      try {
        propertyValue = getterMethod.invoke(value);
      } catch (InvocationTargetException e) {
        String accessorString = TypeCache.describe(getterMethod, false);
        throw new ReflectionAccessException(
            5,
            StringHelper.concat("Accessor ", accessorString, " threw exception"),
            e.getCause());
      }
    } else {
      propertyValue = field.get(value);
    }
    // Do not write the property's value if it is the object itself.
    if (propertyValue == value) {
      return;
    }
    out.writeName(name);
    valueEncoder.write(out, propertyValue);
  }
}
