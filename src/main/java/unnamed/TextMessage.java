/*
 * A BaseMessage that carries only the text given to it.
 */
package unnamed;

public final class TextMessage extends BaseMessage {
    public TextMessage(String messageText) {
        super(messageText);
    }
}
