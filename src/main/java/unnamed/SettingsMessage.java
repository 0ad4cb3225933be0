/*
 * Message type whose dynamicMethod dispatcher maps a method code through DynamicMethodTable to one
 * of these results: a fresh instance, a builder seeded with the shared default, message schema
 * info, the default itself, or a lazily created parser.
 */
package unnamed;

public final class SettingsMessage extends Delegate {
    /**
     * Volatile so the double-checked creation in dynamicMethod publishes a fully built parser to
     * other threads.
     */
    private static volatile ProtoParser PARSER;
    private static final SettingsMessage DEFAULT_INSTANCE = new SettingsMessage();
    private int bitField;
    private int version = 1;
    private ProtobufList settings = EmptyHolder.EMPTY;

    static {
        // Registers the default instance with Delegate once, when the class is loaded.
        Delegate.registerDefaultInstance(SettingsMessage.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object dynamicMethod(int method) {
        // Codes are 1-based, so code 1 reads ORDINALS[0]; a code of 0 throws
        // ArrayIndexOutOfBoundsException.
        switch (DynamicMethodTable.ORDINALS[method - 1]) {
            case 1:
                return new SettingsMessage();
            case 2:
                return new SettingsMessageBuilder(DEFAULT_INSTANCE);
            case 3:
                return new ProtoMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", VersionVerifier.INSTANCE, "", ConfigEntry.class});
            case 4:
                return DEFAULT_INSTANCE;
            case 5:
                ProtoParser parser = PARSER;
                if (parser == null) {
                    synchronized (SettingsMessage.class) {
                        // Re-read under the lock so that two threads which both saw null create
                        // only one parser.
                        parser = PARSER;
                        if (parser == null) {
                            parser = new ProtoParserImpl();
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            case 6:
                return Byte.valueOf((byte) 1);
            case 7:
                return null;
            default:
                Logger2.onUnknownMethod();
                return null;
        }
    }
}
