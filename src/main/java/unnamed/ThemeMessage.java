/*
 * Holds a theme record with a count, a nested config, three flags and a name, and registers a
 * shared default instance with LiteMessage when the class loads. Presence of optional fields is
 * tracked in bitField0: bit value 1 marks count, 2 marks name and 32 marks config. invokeMethod
 * dispatches framework requests through MessageMethodSwitch.map to create instances or builders,
 * return schema info or the default instance, or lazily create a parser.
 */
package unnamed;

public final class ThemeMessage extends LiteMessage {
    private static volatile MessageParser PARSER_;
    /**
     * Static initializers run in textual order, so this must be declared before the static block
     * that registers it.
     */
    private static final ThemeMessage DEFAULT_INSTANCE = new ThemeMessage();
    private int bitField0;
    private int count_;
    private ThemeConfig config_;
    private boolean enabled_;
    private boolean animated_;
    private boolean locked_;
    private String name_ = "";

    static {
        LiteMessage.registerDefaultInstance(ThemeMessage.class, DEFAULT_INSTANCE);
    }

    public static void setName(ThemeMessage message, String name) {
        // null check on the message
        message.getClass();
        message.bitField0 |= 2;
        message.name_ = name;
    }

    public static ThemeMessageBuilder newBuilder() {
        return (ThemeMessageBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    @Override
    public Object invokeMethod(int method) {
        // method is 1-based; subtracting one indexes the map, whose value selects the case.
        switch (MessageMethodSwitch.map[method - 1]) {
            case 1:
                return new ThemeMessage();
            case 2:
                return new ThemeMessageBuilder(DEFAULT_INSTANCE);
            case 3:
                Object[] objects = new Object[]{"", "", "", "", "", "", ""};
                return new SchemaInfo(DEFAULT_INSTANCE, "", objects);
            case 4:
                return DEFAULT_INSTANCE;
            case 5:
                // Double-checked locking: reads the volatile field once, then re-checks under the
                // class lock so only one parser is ever stored.
                MessageParser parser = PARSER_;
                if (parser == null) {
                    Class clazz = ThemeMessage.class;
                    synchronized (clazz) {
                        parser = PARSER_;
                        if (parser == null) {
                            parser = new DefaultMessageParser();
                            PARSER_ = parser;
                        }
                    }
                }
                return parser;
            case 6:
                return (byte) 1;
            case 7:
                return null;
            default:
                Checks.unreachable();
                return null;
        }
    }

    /**
     * Returns 0 when count was never set.
     */
    public int getCount() {
        return count_;
    }

    public ThemeConfig getConfig() {
        // An absent config yields ThemeConfig's default instance instead of null.
        if (config_ == null) {
            return ThemeConfig.getDefaultInstance();
        }
        return config_;
    }

    public String getName() {
        return name_;
    }

    public boolean isEnabled() {
        return enabled_;
    }

    public boolean isAnimated() {
        return animated_;
    }

    public boolean isLocked() {
        return locked_;
    }

    public boolean hasCount() {
        return (bitField0 & 1) != 0;
    }

    public boolean hasConfig() {
        return (bitField0 & 32) != 0;
    }
}
