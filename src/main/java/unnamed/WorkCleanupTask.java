/*
 * Zero-argument callable whose action depends on kind: 0 unregisters a listener from a tracker,
 * and any other kind cancels a work item by UUID and then reschedules. Both branches return
 * UnitValue.INSTANCE.
 */
package unnamed;

import androidx.work.impl.WorkDatabase;

import java.util.UUID;

public final class WorkCleanupTask extends BaseLambda implements Invokable {
    public final int kind;
    public final Object owner;
    public final Object argument;

    public WorkCleanupTask(Object owner, int kind, Object argument) {
        super(0);
        this.kind = kind;
        this.owner = owner;
        this.argument = argument;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                ConstraintTrackers constraintTrackers = ((FilterFlow) this.owner).source;
                ResolverPair resolverPair = (ResolverPair) this.argument;
                constraintTrackers.getClass();
                // Removal and the empty check happen under the tracker's lock, so stopTracking
                // runs only when this call removed the last listener.
                synchronized (constraintTrackers.lock) {
                    if (constraintTrackers.listeners.remove(resolverPair) && constraintTrackers.listeners.isEmpty()) {
                        constraintTrackers.stopTracking();
                    }
                }
                return UnitValue.INSTANCE;
            default:
                WorkRuntime t = (WorkRuntime) this.owner;
                WorkDatabase workDatabase = t.workDatabase;
                workDatabase.getClass();
                UUID uuid = (UUID) this.argument;
                // The cancellation commits only if cancelWorkById returns normally, and
                // endTransaction in finally closes the transaction either way.
                workDatabase.beginTransaction();
                try {
                    String uuid2 = uuid.toString();
                    uuid2.getClass();
                    FontRequestCallback.cancelWorkById(t, uuid2);
                    workDatabase.setTransactionSuccessful();
                } finally {
                    workDatabase.endTransaction();
                }
                // Runs after the transaction has ended, so it reads the database once the
                // cancellation is committed.
                WorkScheduler.scheduleWorkSpecs(t.configuration, t.workDatabase, t.schedulers);
                return UnitValue.INSTANCE;
        }
    }
}
