/*
 * Keeps targets in an in-memory map and mirrors them to SQLite. add records a new TargetState in
 * the map and writes its row at once. The global figures are plain fields that reach the database
 * only when notifyChanged is called.
 */
package unnamed;

import java.util.HashMap;

/**
 * The local cache's targets: one row in "targets" for each, and the figures of the
 * target_globals row (highest target id, last listen sequence number, last remote snapshot
 * version, number of targets). add saves a new target; notifyChanged writes the figures back.
 */
public final class RowState {
    public final MigrationDatabase db;
    public int highestTargetId;
    public long lastListenSequenceNumber;
    public DocumentType lastRemoteSnapshotVersion = DocumentType.NONE;
    public long targetCount;
    /**
     * getTargetState sees only targets added through this instance, not rows already in the table.
     */
    private final HashMap<Target, TargetState> targets = new HashMap<>();

    public RowState(MigrationDatabase db) {
        this.db = db;
    }

    /** What is known of the target, or null when it was never listened to. */
    public TargetState getTargetState(Target target) {
        return targets.get(target);
    }

    /** Saves a newly allocated target, not yet read from the server. */
    public void add(RowEntry entry) {
        TargetState state = new TargetState(entry.target, entry.rank, entry.timestamp);
        // The map is updated before the SQL runs, so if execSQL throws, the map still holds the
        // target.
        targets.put(entry.target, state);
        OptionKey version = state.snapshotVersion.timestamp;
        // In SQLite, INSERT OR REPLACE replaces a row that conflicts on a unique key instead of
        // failing.
        db.db.execSQL("INSERT OR REPLACE INTO targets (target_id, canonical_id, snapshot_version_seconds, snapshot_version_nanos, resume_token, last_listen_sequence_number) VALUES (?, ?, ?, ?, ?, ?)",
                new Object[] {entry.rank, entry.target.toString(), version.seconds, version.nanos, state.resumeToken, entry.timestamp});
    }

    /** Writes the figures to the target_globals row. */
    public void notifyChanged() {
        OptionKey version = lastRemoteSnapshotVersion.timestamp;
        // With no WHERE clause, every row of target_globals gets the same figures.
        db.db.execSQL("UPDATE target_globals SET highest_target_id = ?, highest_listen_sequence_number = ?, last_remote_snapshot_version_seconds = ?, last_remote_snapshot_version_nanos = ?, target_count = ?",
                new Object[] {highestTargetId, lastListenSequenceNumber, version.seconds, version.nanos, targetCount});
    }
}
