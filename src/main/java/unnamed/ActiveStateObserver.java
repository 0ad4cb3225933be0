/*
 * Holds one observer with its owner and keeps the owner's active count, owner.c, in step with this
 * object's active flag. Subclasses say through shouldBeActive whether they ought to be active, and
 * setActive applies the change.
 */
package unnamed;

public abstract class ActiveStateObserver {
    public final ArchiveSource observer;
    public boolean active;
    public int version;
    public final androidx.lifecycle.b owner;

    public ActiveStateObserver(androidx.lifecycle.b owner, ArchiveSource observer) {
        this.owner = owner;
        this.version = -1;
        this.observer = observer;
    }

    public final void setActive(boolean isActive) {
        if (isActive != this.active) {
            this.active = isActive;
            int delta = this.active ? 1 : -1;
            androidx.lifecycle.b owner = this.owner;
            int count = owner.c;
            owner.c = delta + count;
            // owner.d marks a count update in progress, so a nested call only adjusts owner.c and
            // leaves the settling loop to the outer call. From 0, activating sets owner.c to 1;
            // the loop reads 1, stores it, reads 1 again and stops.
            if (!owner.d) {
                owner.d = true;
                // loop until the active count stops changing
                while (true) {
                    try {
                        int count1 = owner.c;
                        if (count == count1) {
                            owner.d = false;
                            break;
                        }
                        count = count1;
                    } catch (Throwable e) {
                        owner.d = false;
                        throw e;
                    }
                }
            }
            // Only a change to active hands this object to owner.c; going inactive just lowers the
            // count.
            if (this.active) {
                owner.c(this);
            }
        }
    }

    public void onInactive() {
    }

    public abstract boolean shouldBeActive();
}
