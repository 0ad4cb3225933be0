/*
 * Reads one Cursor row into a target object chosen by type. Type 0 builds a TargetData from six
 * columns and stores it, with its sequence number, in a map keyed by target id. Type 1 sets a
 * Boolean flag when the first column equals "BUILD_OVERLAYS". Any other type copies five columns
 * into a RowState. The constructor's extraData must have the runtime type that its type value
 * expects.
 */
package unnamed;

import android.database.Cursor;

import java.util.HashMap;

public final class CursorConsumer implements Consumer {

  public final int type;
  public final Object target;

  public CursorConsumer(int type, Object extraData) {
    this.type = type;
    this.target = extraData;
  }

  @SuppressWarnings("unchecked")
  @Override
  public void accept(Object arg) {
    // The cast of target depends on type, so a mismatched pair fails here with a
    // ClassCastException.
    switch (type) {
      case 0:
        HashMap<Integer, IndexState> values = (HashMap<Integer, IndexState>) target;
        Cursor row = (Cursor) arg;

        int targetId = row.getInt(0);

        long sequenceNumber = row.getLong(1);

        // Columns 2 and 3 are joined into one OptionKey, which is wrapped in a DocumentType.
        DocumentType localTarget =
            new DocumentType(new OptionKey(row.getLong(2), row.getInt(3)));

        ResourcePath resourcePath = Dispatcher.decodePath(row.getString(4));
        DocumentKey docKey = new DocumentKey(resourcePath);

        int purpose = row.getInt(5);

        TargetData data = new TargetData(localTarget, docKey, purpose);
        // A repeated target id replaces the earlier entry in the map.
        values.put(targetId, new IndexState(sequenceNumber, data));
        break;

      case 1:
        // The one-element array serves as an out-parameter; it stays unchanged when no row
        // matches.
        Boolean[] hasBuildOverlaysTask = (Boolean[]) target;
        Cursor query = (Cursor) arg;

        try {
          if (("BUILD_OVERLAYS").equals(query.getString(0))) {
            hasBuildOverlaysTask[0] = true;
          }
        } catch (IllegalArgumentException e) {
          // fail() does not return
          Assertions.fail(
              "SQLitePersistence.DataMigration failed to parse: %s", e);
          throw null;
        }
        break;

      default:
        RowState rowState = ((RowState) target);
        Cursor cursor = (Cursor) arg;
        rowState.highestTargetId = cursor.getInt(0);
        rowState.lastListenSequenceNumber = cursor.getInt(1);
        rowState.lastRemoteSnapshotVersion =
            new DocumentType(new OptionKey(cursor.getLong(2), cursor.getInt(3)));
        rowState.targetCount = cursor.getLong(4);
    }
  }

}
