/*
 * Resets the service's static lastTag to none, then runs a DatabaseRestoreTask of kind 0 on the
 * calling thread, which finishes the restore before run returns.
 */
package unnamed;

import com.talvotro.motorcar.SaveLoad_Service;

/**
 * SaveLoad_Service action 14, after edit mode ends: the caches are filled again from the stored
 * layout, so what the edits left in memory matches the databases, and Update_Theme redraws the
 * desktop.
 */
public final class ReloadTask implements Runnable {
    public final SaveLoad_Service service;
    public final LocalBroadcaster broadcaster;

    public ReloadTask(SaveLoad_Service service, SaveLoad_Service context, LocalBroadcaster broadcaster) {
        this.service = service;
        this.broadcaster = broadcaster;
    }

    @Override
    public void run() {
        // The tag is reset before the restore runs, so the restore starts with no tag remembered.
        SaveLoad_Service.lastTag = "none";
        new DatabaseRestoreTask(service, service, broadcaster, 0).run();
    }
}
