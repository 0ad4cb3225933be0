/*
 * Immutable holder that ties a text span to its EmojiSpanInfo.
 */
package unnamed;

/** The span set over an emoji's characters; info tells which emoji it stands for. */
public final class EmojiSpanImpl {
    public final EmojiSpanInfo info;

    public EmojiSpanImpl(EmojiSpanInfo info) {
        this.info = info;
    }
}
