/*
 * Builder for a LiteMessage that only passes the message to MessageBuilder.
 */
package unnamed;

public final class GeneratedBuilder extends
    MessageBuilder {
  public GeneratedBuilder(LiteMessage message) {
    super(message);
  }
}
