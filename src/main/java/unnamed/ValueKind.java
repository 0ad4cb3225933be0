/*
 * Value type pairing an int kind with an optional name. equals first requires the same kind, then
 * uses MessageBuilder.ordinal(kind) to decide: ordinal 0 also needs the same name, ordinals 1 to 5
 * match on kind alone, and any other ordinal makes distinct instances unequal. hashCode combines
 * MessageBuilder.kindKey(kind) with the name, and toString delegates to ObjectPrinter.DEFAULT.
 */
package unnamed;

import java.util.Arrays;

public final class ValueKind {
    public static final ValueKind KIND_2;
    public static final ValueKind KIND_3;
    public static final ValueKind KIND_4;
    public static final ValueKind KIND_5;
    public static final ValueKind KIND_6;

    static {
        ValueKind kind = new ValueKind();
        kind.kind = 2;
        KIND_2 = kind;
        ValueKind kind2 = new ValueKind();
        kind2.kind = 3;
        KIND_3 = kind2;
        ValueKind kind3 = new ValueKind();
        kind3.kind = 4;
        KIND_4 = kind3;
        ValueKind kind4 = new ValueKind();
        kind4.kind = 5;
        KIND_5 = kind4;
        ValueKind kind5 = new ValueKind();
        kind5.kind = 6;
        KIND_6 = kind5;
    }

    public int kind;
    public String name;

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj == null || !(obj instanceof ValueKind)) {
            return false;
        }
        ValueKind valueKind = (ValueKind) obj;
        if (this.kind != valueKind.kind) {
            return false;
        }
        switch (MessageBuilder.ordinal(this.kind)) {
            case 0:
                // Reference equality covers the case where both names are the same object,
                // including both null.
                if (this.name == valueKind.name || this.name.equals(valueKind.name)) {
                    return true;
                }
                return false;
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                return true;
            default:
                return false;
        }
    }

    @Override
    public int hashCode() {
        // A null name leaves the second slot null, and Arrays.hashCode counts a null element as 0.
        Object obj = null;
        Object[] objArr = new Object[2];
        objArr[0] = MessageBuilder.kindKey(this.kind);
        if (this.name != null) {
            obj = this.name;
        }
        objArr[1] = obj;
        return Arrays.hashCode(objArr);
    }

    @Override
    public String toString() {
        return ObjectPrinter.DEFAULT.print(false, this);
    }
}
