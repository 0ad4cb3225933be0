/*
 * Enum of named settings, each carrying a fixed numeric id.
 */
package unnamed;

/** The HTTP/2 settings the connection log names, with their setting ids. */
public enum SettingKey {
    HEADER_TABLE_SIZE(1), ENABLE_PUSH(2), MAX_CONCURRENT_STREAMS(4), MAX_FRAME_SIZE(5),
    MAX_HEADER_LIST_SIZE(6), INITIAL_WINDOW_SIZE(7);

    /**
     * Set per constant, not taken from ordinal(): MAX_FRAME_SIZE has ordinal 3 but id 5.
     */
    public final int id;

    SettingKey(int id) {
        this.id = id;
    }
}
