/*
 * One-argument function whose invoke ignores its argument and scans the target's ItemList from the
 * last element back to the first, looking for a Tab whose enabled flag is set. With id 0 the match
 * is stored in the target's field c. Any other id runs the same scan and discards the result. Both
 * branches return UnitValue.INSTANCE.
 */
package unnamed;

import java.util.ListIterator;

public final class ActiveFunction extends Function1 implements Function {
    public final int id;
    public final androidx.activity.b target;

    public ActiveFunction(androidx.activity.b activityVar, int id) {super(1);
        this.id = id;this.target = activityVar;}

    @Override
    public final Object invoke(Object obj) {
        // Stays null when the list is empty or no Tab is enabled.
        Object found = null;
        switch (this.id) {
            case 0: {
                ItemList arrayDeque = this.target.b;
                // Passing the size places the iterator after the last element, so hasPrevious and
                // previous walk from the end toward the start.
                ListIterator listIterator = arrayDeque.listIterator(arrayDeque.getSize());
                // Search from the newest entry for the first enabled one
                while (listIterator.hasPrevious()) {
                    Object candidate = listIterator.previous();
                    if (((Tab) candidate).enabled) {
                        found = candidate;
                        break;
                    }
                }
                // Written even when nothing matched, so a list with no enabled Tab sets c to null.
                this.target.c = (Tab) found;
                return UnitValue.INSTANCE;
            }
            default: {
                ItemList arrayDeque2 = this.target.b;
                ListIterator listIterator2 = arrayDeque2.listIterator(arrayDeque2.getSize());
                while (listIterator2.hasPrevious()) {
                    Object candidate = listIterator2.previous();
                    if (((Tab) candidate).enabled) {
                        found = candidate;
                        break;
                    }
                }
                return UnitValue.INSTANCE;
            }
        }
    }
}
