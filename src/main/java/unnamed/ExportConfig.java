/*
 * An immutable pair of a method name and a list of option strings. The constructor rejects any
 * null element in the list. equals and hashCode cover both fields, and toString is delegated to
 * StructPrinter.DEFAULT.
 */
package unnamed;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public final class ExportConfig {
    public final String method;
    public final List exportOptions;

    public ExportConfig(String object, List list) {
        this.method = object;
        // A null list is stored as-is; only a null element inside a non-null list is rejected.
        if (list != null) {
            Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                if (((String)((Object)iterator.next())) != null) continue;
                // Validation.fail receives the message, and the following throw null raises a
                // NullPointerException, so no instance is built.
                Validation.fail("An item in list 'exportOptions' is null");
                throw null;
            }
        }
        this.exportOptions = list;
    }

    public final boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (object == null) {
            return false;
        }
        if (object.getClass().equals(ExportConfig.class)) {
            ExportConfig object2 = (ExportConfig)object;
            Object object3 = object2.method;
            object = this.method;
            // Null-tolerant comparison: two null methods are equal, while a null against a
            // non-null method is unequal.
            if (object != object3 && (object == null || !((String)object).equals(object3))) {
                return false;
            }
            object = this.exportOptions;
            Object object4 = object2.exportOptions;
            if (object == object4) return true;
            if (object == null) return false;
            if (!object.equals(object4)) return false;
            return true;
        }
        return false;
    }

    public final int hashCode() {
        // Arrays.hashCode accepts null fields, which keeps it consistent with the null-tolerant
        // equals above.
        return Arrays.hashCode(new Object[]{this.method, this.exportOptions});
    }

    public final String toString() {
        return StructPrinter.DEFAULT.print(false, this);
    }
}
