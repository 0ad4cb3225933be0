/*
 * Lock-based implementation of the Dispatcher's atomic operations on future, listener and thread
 * nodes. Each compare-and-set holds the node's monitor, compares by reference, writes only on a
 * match and reports whether it wrote. The take methods swap a list head for the EMPTY sentinel
 * under the same lock and return the old head, so two concurrent takes cannot both receive the
 * same non-empty list.
 */
package unnamed;

public final class FutureAtomicHelper extends Dispatcher {
    @Override
    public final boolean compareAndSetExecutions(FutureNode node, ExecutionNode executionExpected, ExecutionNode executionUpdate) {
        synchronized (node) {
            // Identity comparison: an equal but distinct node does not count as a match.
            if (node.executionHead == executionExpected) {
                node.executionHead = executionUpdate;
                return true;
            }
            return false;
        }
    }

    @Override
    public final boolean compareAndSetValue(ListenerNode node, Object expected, Object update) {
        synchronized (node) {
            if (node.value == expected) {
                node.value = update;
                return true;
            }
            return false;
        }
    }

    @Override
    public final boolean compareAndSetWaiters(ListenerNode node, ThreadNode expect, ThreadNode update) {
        synchronized (node) {
            if (node.waiter == expect) {
                node.waiter = update;
                return true;
            }
            return false;
        }
    }

    /**
     * Plain writes with no lock, unlike the compare-and-set methods.
     */
    @Override
    public final void setThread(ThreadNode node, Thread newValue) {node.thread = newValue;}

    @Override
    public final void setNext(ThreadNode node, ThreadNode newValue) {node.next = newValue;}

    @Override
    public final ThreadNode takeWaiters(FutureNode node) {
        final ThreadNode ret;
        synchronized (node) {
            ret = node.waiterHead;
            // An already empty head is returned as it is, with no write.
            if (ret != ThreadNode.EMPTY) {
                node.waiterHead = ThreadNode.EMPTY;
            }
        }
        return ret;
    }

    @Override
    public final ExecutionNode takeExecutions(FutureNode node) {
        final ExecutionNode ret;
        synchronized (node) {
            ret = node.executionHead;
            if (ret != ExecutionNode.EMPTY) {
                node.executionHead = ExecutionNode.EMPTY;
            }
        }
        return ret;
    }
}
