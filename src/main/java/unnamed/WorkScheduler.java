/*
 * Passes eligible work to a list of scheduler backends. Inside one database transaction, eligible
 * work is fetched, a limited batch is stamped as scheduled, and the full eligible list is read.
 * After the transaction, schedulers with limited slots receive the marked batch and all other
 * schedulers receive the full list. A null or empty scheduler list does nothing.
 */
package unnamed;

import android.os.Build;

import androidx.work.impl.WorkDatabase;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class WorkScheduler {
    public static final String logTag = WorkLogger.makeTag("Schedulers");

    /**
     * Stamps every WorkSpec in list with one shared current time, so a whole batch gets the same
     * timestamp; an empty list does nothing.
     */
    public static void markScheduled(final WorkSpecDao workSpecDao, final JobKey jobKey, final ArrayList list) {
        if (list.size() > 0) {
            jobKey.getClass();
            final long currentTimeMillis = System.currentTimeMillis();
            final Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                workSpecDao.markWorkSpecScheduled(((WorkSpec) iterator.next()).id, currentTimeMillis);
            }
        }
    }

    public static void scheduleWorkSpecs(final ProcessContextHolder processContextHolder, final WorkDatabase workDatabase, final List list) {
        if (list != null && list.size() != 0) {
            final WorkSpecDao workSpecDao = workDatabase.workSpecDao();
            // setTransactionSuccessful is reached only without an exception; endTransaction in
            // finally then commits, or rolls back and lets the exception propagate.
            workDatabase.beginTransaction();
            ArrayList eligible;
            ArrayList allEligible;
            try {
                ArrayList contentUriWork;
                // Work with content URIs is fetched and marked only on API 24 and above.
                if (Build.VERSION.SDK_INT >= 24) {
                    contentUriWork = workSpecDao.getEligibleWorkForSchedulingWithContentUris();
                    markScheduled(workSpecDao, processContextHolder.clock, contentUriWork);
                } else {
                    contentUriWork = null;
                }
                // The batch is capped by maxSchedulerLimit. Content-URI work is appended after
                // marking, so it is stamped only once.
                eligible = workSpecDao.getEligibleWorkForScheduling(processContextHolder.maxSchedulerLimit);
                markScheduled(workSpecDao, processContextHolder.clock, eligible);
                if (contentUriWork != null) {
                    eligible.addAll(contentUriWork);
                }
                // The full eligible list is read without being marked.
                allEligible = workSpecDao.getAllEligibleWorkSpecsForScheduling();
                workDatabase.setTransactionSuccessful();
            }
            finally {
                workDatabase.endTransaction();
            }
            // Example: with one scheduler of each kind, 3 specs in the batch and 10 eligible in
            // total, the limited scheduler gets 3 specs and the other gets 10.
            if (eligible.size() > 0) {
                final WorkSpec[] array = (WorkSpec[]) eligible.toArray(new WorkSpec[eligible.size()]);
                for (final SchedulerBackend scheduler : (List<SchedulerBackend>) list) {
                    if (scheduler.hasLimitedSlots()) {
                        scheduler.schedule(array);
                    }
                }
            }
            if (allEligible.size() > 0) {
                final WorkSpec[] array2 = (WorkSpec[]) allEligible.toArray(new WorkSpec[allEligible.size()]);
                for (final SchedulerBackend scheduler : (List<SchedulerBackend>) list) {
                    if (!scheduler.hasLimitedSlots()) {
                        scheduler.schedule(array2);
                    }
                }
            }
        }
    }
}
