/*
 * Builder over a RecordMessage kept in the inherited instance field. Each mutator calls
 * copyOnWrite and then edits the message through RecordMessage's static helpers. Getters read the
 * current instance directly.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

public final class RecordBuilder extends ForwardingBase {
    public final void addEntryBuilder(RecordEntryBuilder entryBuilder) {
        // copyOnWrite comes first in every write. The getters skip it because they only read.
        copyOnWrite();
        // The entry builder is built into a RecordEntry at the moment it is added, so later
        // changes to that builder are not seen here.
        RecordMessage.addEntry((RecordMessage) this.instance, (RecordEntry) entryBuilder.build());
    }

    public final void addEntry(RecordEntry entry) {
        copyOnWrite();
        RecordMessage.addEntry((RecordMessage) this.instance, entry);
    }

    public final long getTimestamp() {
        return ((RecordMessage) this.instance).getTimestamp();
    }

    public final RecordEntry getEntry(int i) {
        return ((RecordMessage) this.instance).getEntry(i);
    }

    public final void setTimestamp(long timestamp) {
        copyOnWrite();
        RecordMessage.setTimestamp(timestamp, (RecordMessage) this.instance);
    }

    public final long getDuration() {
        return ((RecordMessage) this.instance).getDuration();
    }

    public final String getName() {
        return ((RecordMessage) this.instance).getName();
    }

    public final List getEntriesList() {
        // Callers get a read-only view, so entries can only be added through the methods above,
        // which call copyOnWrite.
        return Collections.unmodifiableList(((RecordMessage) this.instance).getEntriesList());
    }

    public RecordBuilder(Delegate delegate) {
        super(delegate);
    }

}
