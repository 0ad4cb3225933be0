/*
 * Message type with one repeated field, fields_, of FieldEntry elements, registered under a shared
 * default instance; dynamicMethod maps a request index to its metadata, a new instance, a copier,
 * the default instance or a parser.
 */
package unnamed;

public final class FieldMapMessage extends GeneratedObject {
   private static final FieldMapMessage DEFAULT_INSTANCE = new FieldMapMessage();
   public static final int FIELDS_FIELD_NUMBER = 2;
   private static volatile MessageParser PARSER = null;
   private FieldList fields_;

   static {
      GeneratedObject.registerDefaultInstance(FieldMapMessage.class, DEFAULT_INSTANCE);
   }

   public FieldMapMessage() {
      this.fields_ = EmptyLists.EMPTY;
   }

   @Override
   public final Object dynamicMethod(int method) {
      switch(MessageBuilder.toIndex(method)) {
      case 0:
         return (byte)1;
      case 1:
         return null;
      case 2:
         return new MessageInfo(DEFAULT_INSTANCE, "", new Object[]{"fields_", FieldEntry.class});
      case 3:
         return new FieldMapMessage();
      case 4:
         return new MessageCopier(DEFAULT_INSTANCE);
      case 5:
         return DEFAULT_INSTANCE;
      case 6:
         // Double-checked locking: the volatile PARSER is read without a lock, then rechecked
         // under the class lock, so only one DefaultParser is ever created and published.
         MessageParser parser = PARSER;
         if (parser == null) {
            synchronized(FieldMapMessage.class) {
               parser = PARSER;
               if (parser == null) {
                  parser = new DefaultParser(DEFAULT_INSTANCE);
                  PARSER = parser;
               }
            }
         }

         return parser;
      default:
         Unreachable.fail();
         return null;
      }
   }
}
