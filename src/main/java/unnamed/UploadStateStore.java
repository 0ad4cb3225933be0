/*
 * Builds its LongPreference in the constructor, so the prefs of owner.host.settings must exist
 * before the session creates this part.
 */
package unnamed;

/**
 * The upload session's stored state, in the measurement prefs: lastRunTime is the wall-clock
 * time (ms) of the last upload run, 0 before the first.
 */
public final class UploadStateStore extends UploadComponent {
    public final LongPreference lastRunTime;

    public UploadStateStore(SessionHolder owner) {
        super(owner);
        lastRunTime = new LongPreference(owner.host.settings.prefs, "upload_last_run_time");
    }
}
