/*
 * Holds the planned-run flag. cancel clears it and logs once, so cancelling when nothing is
 * planned neither logs nor changes state.
 */
package unnamed;

/** Plans the upload runs of the measurement session; scheduled is true while a run is planned. */
public final class UploadScheduler extends UploadComponent {
    public boolean scheduled;

    public UploadScheduler(SessionHolder owner) {
        super(owner);
    }

    /** Drops the planned run, if any. */
    public void cancel() {
        if (scheduled) {
            scheduled = false;
            owner.getLogger().verboseLog.log("Upload cancelled");
        }
    }
}
