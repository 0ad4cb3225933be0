/*
 * Protocol-buffer style message with a name, a description and a repeated list of EntryInfo. The
 * entries list starts as the shared empty list and is copied only when addEntry first changes it.
 * dynamicMethod answers runtime requests by ordinal: a new instance, a builder, schema info, the
 * default instance, a lazily built parser, a byte flag or null. The static block creates and
 * registers the default instance that newBuilder and the builder start from.
 */
package unnamed;

import java.util.List;

public final class ItemListProto extends Delegate {
    private String name_ = "";

    private String description_ = "";

    private c64 entries_ = ProtoArrayList.EMPTY;

    public ItemListProto() {
    }

    private int bitField0_;
    private static final ItemListProto DEFAULT_INSTANCE;
    private static volatile ProtoParser PARSER;

    public EntryInfo getFirstEntry() {
        return (EntryInfo) this.entries_.get(0);
    }

    public List<EntryInfo> getEntriesList() {
        return this.entries_;
    }

    public int getEntryCount() {
        return this.entries_.size();
    }

    public static void addEntry(ItemListProto message, EntryInfo value) {
        message.ensureEntriesIsMutable();
        message.entries_.add(value);
    }

    /**
     * Copy-on-write: a list whose MutableListFlag is off, such as the shared empty list, is
     * replaced by a mutable copy before adding. This keeps lists shared with other messages from
     * being changed in place.
     */
    private void ensureEntriesIsMutable() {
        c64 tmp = this.entries_;
        if (!((MutableListFlag) tmp).isMutable) {
            this.entries_ = Delegate.mutableCopy(tmp);
        }
    }

    public static ItemListBuilder newBuilder() {
        return (ItemListBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    @Override
    public Object dynamicMethod(int setAlreadyNotified) {
        // The argument is 1-based, hence the minus one before indexing the ordinal table.
        switch (DynamicMethodTable.ordinals[setAlreadyNotified - 1]) {
            case 1:
                return new ItemListProto();
            case 2:
                return new ItemListBuilder(DEFAULT_INSTANCE);
            case 3:
                Object[] objs = {
                        "", "", EntryInfo.class, "", ""};
                return new ProtoMessageInfo(
                        DEFAULT_INSTANCE, "", objs);
            case 4:
                return DEFAULT_INSTANCE;
            case 5:
                ProtoParser parser = PARSER;
                if (parser == null) {
                    // Double-checked locking on the volatile PARSER field, so concurrent first
                    // calls still end up sharing a single parser.
                    synchronized (ItemListProto.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new ProtoParserImpl();
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            case 6:
                return (byte) 1;
            case 7:
                return null;
        }
        // Ordinals outside cases 1 to 7 end here; the call is reported as unsupported and null is
        // returned.
        Logger2.unsupported();
        return null;
    }

    static {
        ItemListProto defaultInstance = new ItemListProto();
        DEFAULT_INSTANCE = defaultInstance;
        Delegate.registerDefault(ItemListProto.class, defaultInstance);
    }
}
