/*
 * Generated-style message with a single string field, experimentId_, field number 1. The static
 * block creates the shared default instance and registers it. handleMethod is the one dispatch
 * point that returns, by index, a status byte, null, field info, a new instance, a copier, the
 * default instance or the lazily built parser.
 */
package unnamed;

public final class ExperimentIdMessage extends GeneratedMessage {
    private static final ExperimentIdMessage DEFAULT_INSTANCE;
    public static final int EXPERIMENT_ID_FIELD_NUMBER = 1;
    private static volatile MessageParser PARSER;
    /**
     * Starts as the empty string, never null.
     */
    private String experimentId_ = "";

    static {
        ExperimentIdMessage experimentIdMessage = new ExperimentIdMessage();
        DEFAULT_INSTANCE = experimentIdMessage;
        GeneratedMessage.registerDefaultInstance(ExperimentIdMessage.class, experimentIdMessage);
    }

    @Override
    public final Object handleMethod(int i) {
        MessageParser messageParser;
        switch (MessageBuilder.methodIndex(i)) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                // Field info for the runtime lists the one field by its Java name, experimentId_.
                return new MessageInfo(DEFAULT_INSTANCE, "", new Object[]{"experimentId_"});
            case 3:
                return new ExperimentIdMessage();
            case 4:
                return new MessageCopier(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                // Double-checked lazy creation: the volatile read skips the lock once a parser
                // exists, and the second read under the class lock keeps two threads from each
                // building one.
                MessageParser messageParser2 = PARSER;
                if (messageParser2 != null) {
                    return messageParser2;
                }
                synchronized (ExperimentIdMessage.class) {
                    messageParser = PARSER;
                    if (messageParser == null) {
                        messageParser = new DefaultParser(DEFAULT_INSTANCE);
                        PARSER = messageParser;
                    }
                }
                return messageParser;
            default:
                // Indices outside 0..6 are not expected; unreachable() is called and null is
                // returned.
                Logger2.unreachable();
                return null;
        }
    }
}
