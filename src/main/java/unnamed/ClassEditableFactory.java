/*
 * Creates Editable objects. When editableClass is set, each one is a tn2 built from that class and
 * the source text; otherwise the platform default is returned.
 */
package unnamed;

import android.text.Editable;

public final class ClassEditableFactory extends Editable.Factory {
  public static volatile ClassEditableFactory instance;
  public static Class editableClass;
  public static final Object lock = new Object();

  public final Editable newEditable(CharSequence source) {
    // Reading the static field once into a local means a concurrent reset between the null check
    // and the use cannot pass null to tn2.
    Class editableType = editableClass;
    if (editableType != null) {
      return new tn2(editableType, source);
    } else {
      return super.newEditable(source);
    }
  }
}
