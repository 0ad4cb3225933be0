/*
 * Lite message with two int fields and a default instance that is registered with LiteMessage when
 * the class loads. invokeMethod answers requests by number with a flag byte, schema info, a new
 * instance, a builder or the default instance.
 */
package unnamed;

public final class ProtoSettings extends LiteMessage {
  private static final ProtoSettings DEFAULT_INSTANCE = new ProtoSettings();

  private int firstValue;
  private int secondValue;

  static {
    LiteMessage.registerDefault(ProtoSettings.class, DEFAULT_INSTANCE);
  }

  @Override
  public final Object invokeMethod(int method) {
    // The switch is on method minus one: 1 gives the byte, 3 the schema, 4 a new message, 5 a
    // builder, 6 the default. Any other value, 2 included, reaches `throw null`, which throws
    // NullPointerException.
    switch (method - 1) {
      case 0: {
        return (byte) 1;
      }
      case 2: {
        Object[] objects = new Object[] {
          "",
          "",
          FieldVerifiers.DEFAULT,
        };
        return new RawSchemaInfo(DEFAULT_INSTANCE, "", objects);
      }
      case 3: {
        return new ProtoSettings();
      }
      case 4: {
        return new ProtoSettingsBuilder(DEFAULT_INSTANCE);
      }
      case 5: {
        return DEFAULT_INSTANCE;
      }
      default:
        throw null;
    }
  }
}
