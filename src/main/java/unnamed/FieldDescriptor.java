/*
 * A value object that pairs a name with a property map. Two descriptors are equal when both the
 * names and the maps are equal, and the hash is 31 times the name hash plus the map hash. For
 * example, name hash 2 and map hash 5 give 67.
 */
package unnamed;

import java.util.Collections;
import java.util.Map;

public final class FieldDescriptor {

  public final String name;
  public final Map properties;

  public FieldDescriptor(String name, Map properties) {
    this.name = name;
    this.properties = properties;
  }

  /** Creates a descriptor with no properties. */
  public static FieldDescriptor withName(String name) {
    return new FieldDescriptor(name, Collections.emptyMap());
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof FieldDescriptor)) {
      return false;
    }
    FieldDescriptor that = (FieldDescriptor) o;
    return this.name.equals(that.name) && this.properties.equals(that.properties);
  }

  @Override
  public int hashCode() {
    return 31 * name.hashCode() + properties.hashCode();
  }

  @Override
  public String toString() {
    // Only the map's values are printed, not its keys.
    return "FieldDescriptor{" + "name=" + name + ", properties=" + properties.values() + "}";
  }


}
