/*
 * Emulates compare-and-set on a Subscriber's head, item and tail fields by locking the Subscriber,
 * so each swap succeeds only if the field still holds the expected reference, compared with ==.
 * setNext and setThread write a Link field directly, without any lock.
 */
package unnamed;

public final class NodeUpdater extends ReferenceUpdater {
    @Override
    public final boolean casHead(Subscriber subscriber, Waiter head, Waiter update) {
        // Returns false and leaves the field as it is when another writer changed it first.
        synchronized (subscriber) {
            if (subscriber.head == head) {
                subscriber.head = update;
                return true;
            }
            return false;
        }
    }

    @Override
    public final boolean casItem(Subscriber subscriber, Object head, Object update) {
        synchronized (subscriber) {
            if (subscriber.item == head) {
                subscriber.item = update;
                return true;
            }
            return false;
        }
    }

    @Override
    public final boolean casTail(Subscriber subscriber, Link head, Link update) {
        synchronized (subscriber) {
            if (subscriber.tail == head) {
                subscriber.tail = update;
                return true;
            }
            return false;
        }
    }

    @Override
    public final void setNext(Link head, Link next) {
        head.next = next;
    }

    @Override
    public final void setThread(Link head, Thread update) {
        head.thread = update;
    }
}
