/*
 * Holds a message's text, fixed at construction; any string, null included, is kept as given.
 */
package unnamed;

/** A message that carries its text (see TextMessage). */
public class BaseMessage {
    public final String text;

    public BaseMessage(String text) {
        this.text = text;
    }
}
