/*
 * Wraps a QueuedTask in a FutureTask that sorts by priority first and then by sequence.
 */
package unnamed;

import java.util.concurrent.FutureTask;

public final class PriorityFutureTask extends FutureTask implements Comparable {
    public final QueuedTask task;

    public PriorityFutureTask(QueuedTask task) {
        super(task, null);
        this.task = task;
    }

    @Override
    public final int compareTo(Object other) {
        PriorityFutureTask that = (PriorityFutureTask) other;
        QueuedTask thisTask = this.task;
        int result = thisTask.priority;
        QueuedTask thatTask = that.task;
        // Different priorities compare in reverse, so ordinals 2 against 1 give 1 - 2 = -1 and
        // this task sorts first. Equal priorities sort by lower sequence first.
        result = result == thatTask.priority ? thisTask.sequence - thatTask.sequence : MessageBuilder.ordinal(thatTask.priority) - MessageBuilder.ordinal(thisTask.priority);
        return result;
    }
}
