/*
 * Protocol-buffer style message with string, numeric, boolean, nested and repeated fields, with
 * presence bits kept in bitField0_. Repeated fields start as the shared empty list and are copied
 * before the first change. Nested getters return the type's default instance instead of null.
 * dynamicMethod serves the runtime by ordinal, and the static block creates and registers the
 * default instance handed out by newBuilder and getDefaultInstance.
 */
package unnamed;

import java.util.List;

public final class SessionConfig extends Delegate {
    private String name_ = "";
    private long timestamp_;
    private int version_;
    private String description_ = "";
    private c64 tags_ = ProtoArrayList.EMPTY;
    private HeaderInfo header_;
    private BodyInfo body_;
    private c64 extras_ = ProtoArrayList.EMPTY;
    private FooterInfo footer_;
    private boolean enabled_;
    private c64 entries_ = ProtoArrayList.EMPTY;
    private c64 sections_ = ProtoArrayList.EMPTY;
    private c64 options_ = ProtoArrayList.EMPTY;
    private String label_ = "";
    private String comment_ = "";

    public SessionConfig() {
    }

    /**
     * Presence bits read by the has methods: 1 for name, 2 for timestamp, 0x80 for header and 512
     * for footer.
     */
    private int bitField0_;
    private static final SessionConfig DEFAULT_INSTANCE;
    private static volatile ProtoParser PARSER;

    public String getName() {
        return this.name_;
    }

    public boolean hasName() {
        return (this.bitField0_ & 1) != 0;
    }

    public long getTimestamp() {
        return this.timestamp_;
    }

    public boolean hasTimestamp() {
        return (this.bitField0_ & 2) != 0;
    }

    public String getLabel() {
        return this.label_;
    }

    public c64 getEntriesList() {
        return this.entries_;
    }

    public int getTagsCount() {
        return this.tags_.size();
    }

    public TagInfo getTags(int index) {
        return (TagInfo) this.tags_.get(index);
    }

    /**
     * A list whose MutableListFlag is off, such as the shared empty list, is replaced by a mutable
     * copy so the shared instance is never written through.
     */
    private void ensureTagsIsMutable() {
        c64 tmp = this.tags_;
        if (!((MutableListFlag) tmp).isMutable) {
            this.tags_ = Delegate.mutableCopy(tmp);
        }
    }

    /**
     * Replaces the entry at an existing index and does not grow the list; the mutable copy is made
     * first.
     */
    public static void setTags(SessionConfig message, int index, TagInfo value) {
        message.ensureTagsIsMutable();
        message.tags_.set(index, value);
    }

    public List getExtrasList() {
        return this.extras_;
    }

    /**
     * Points extras back at the shared empty list instead of clearing in place, so a list already
     * returned by getExtrasList keeps its contents.
     */
    public static void clearItem(SessionConfig message) {
        message.extras_ = ProtoArrayList.EMPTY;
    }

    public int getSectionsCount() {
        return this.sections_.size();
    }

    public c64 getSectionsList() {
        return this.sections_;
    }

    public c64 getOptionsList() {
        return this.options_;
    }

    /**
     * An unset header reads as HeaderInfo's default instance, so callers use hasHeader to tell a
     * missing header from an empty one.
     */
    public HeaderInfo getHeader() {
        HeaderInfo headerInfo = this.header_;
        return headerInfo == null ? HeaderInfo.getDefaultInstance() : headerInfo;
    }

    public boolean hasHeader() {
        return (this.bitField0_ & 0x80) != 0;
    }

    public BodyInfo getBody() {
        BodyInfo bodyInfo = this.body_;
        return bodyInfo == null ? BodyInfo.getDefaultInstance() : bodyInfo;
    }

    public boolean hasFooter() {
        return (this.bitField0_ & 512) != 0;
    }

    public boolean isEnabled() {
        return this.enabled_;
    }

    public static Builder2 newBuilder() {
        return (Builder2) DEFAULT_INSTANCE.createBuilder();
    }

    public static SessionConfig getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public Object dynamicMethod(int setAlreadyNotified) {
        // The 1-based argument is shifted down by one before indexing MethodMap's table; ordinals
        // outside cases 1 to 7 end in Logger2.unsupported and null.
        switch (MethodMap.ordinals[setAlreadyNotified - 1]) {
            case 1:
                return new SessionConfig();
            case 2:
                return new Builder2(DEFAULT_INSTANCE);
            case 3:
                // The Class entries tell the runtime which message types fill the message-typed
                // fields when the schema is built.
                Object[] objs = {
                    "", "", "", "", "", EntryRecord.class, "", TagInfo.class, "", ItemInfo.class,
                    "", "", "", SectionRecord.class, "", OptionRecord.class, "", "", "", "", ""};
                return new ProtoMessageInfo(DEFAULT_INSTANCE, "", objs);
            case 4:
                return DEFAULT_INSTANCE;
            case 5:
                ProtoParser parser = PARSER;
                if (parser == null) {
                    // Double-checked locking on the volatile PARSER field, so only one parser is
                    // created even under concurrent first requests.
                    synchronized (SessionConfig.class) {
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
        Logger2.unsupported();
        return null;
    }

    static {
        // Runs at class load, so DEFAULT_INSTANCE is set and registered with Delegate before
        // newBuilder or getDefaultInstance can run.
        SessionConfig defaultInstance = new SessionConfig();
        DEFAULT_INSTANCE = defaultInstance;
        Delegate.registerDefault(SessionConfig.class, defaultInstance);
    }
}
