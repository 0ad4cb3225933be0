/*
 * Immutable record of an emoji glyph id and bit flags; test FLAG_SYSTEM_RENDER with flags & 4.
 */
package unnamed;

/**
 * One emoji found in text: its id in the emoji font and flags. Flag bit 4 means the system font
 * draws this emoji itself, so no span is needed.
 */
public final class EmojiSpanInfo {
    public static final int FLAG_SYSTEM_RENDER = 4;

    public final int id;
    public final int flags;

    public EmojiSpanInfo(int id, int flags) {
        this.id = id;
        this.flags = flags;
    }
}
