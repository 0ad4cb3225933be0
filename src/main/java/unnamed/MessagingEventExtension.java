/*
 * Singleton ObjectEncoder registered under the field name messagingClientEventExtension. Its
 * encode always throws the exception that StringFormat.unsupported builds for the object.
 */
package unnamed;

import com.google.firebase.encoders.ObjectEncoder;

public final class MessagingEventExtension implements ObjectEncoder {
  public static final MessagingEventExtension INSTANCE = new MessagingEventExtension();

  static {
    FieldDescriptor.withName("messagingClientEventExtension");
  }

  @Override
  public final void encode(Object obj, Object encoder) {
    throw StringFormat.unsupported(obj);
  }
}
