/*
 * Serializable pair of two nullable values held in final fields and compared by value.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

public final class Pair2 implements Serializable {
    public final Object first;
    public final Object second;
    
    public Pair2(Object first, Object second) {
        this.first = first;
        this.second = second;
    }
    
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof unnamed.Pair2)) {
            return false;
        }
        unnamed.Pair2 that = (unnamed.Pair2) other;
        // Intrinsics.areEqual treats two nulls as equal and otherwise calls equals, so pairs with
        // null parts compare without throwing.
        return Intrinsics.areEqual(first, that.first) && Intrinsics.areEqual(second, that.second);
    }
    
    @Override
    public int hashCode() {
        // Null parts hash as 0; for example, a first part hashing to 2 and a second to 5 give
        // 2*31+5 = 67.
        return ((first == null) ? 0 : first.hashCode()) * 31 + ((second == null) ? 0 : second.hashCode());
        
    }
    
    @Override
    public String toString() {
        return "(" + first + ", " + second + ")";
    }
}
