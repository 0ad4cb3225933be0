/*
 * Base for JSON generators that turns a feature bit mask into per-instance settings and writes the
 * separator due before each value. The constructor installs the root OutputContext, which gets a
 * DuplicateDetector only when STRICT_DUPLICATE_DETECTION is on, and sets the escaping, number and
 * field-name flags. writeContextSeparator then maps a status code from the caller either to output
 * taken from generatorContext or to an error.
 */
package unnamed;

public abstract class BaseJsonGenerator extends JsonGeneratorBase {
   public static final int[] DEFAULT_SEPARATORS = JsonConstants.outputEscapes;
   public final IOContext ioContext;
   public int[] charEscapes;
   public final boolean upperCaseHex;
   /**
    * Stays 0 unless ESCAPE_NON_ASCII is set, in which case the constructor makes it 127.
    */
   public int highestEscapedChar;
   public SerializedString rootSeparator;
   public final boolean unquotedFieldNames;

   public BaseJsonGenerator(IOContext ioContext, int features) {
      this.features = features;
      DuplicateDetector detector;
      if (JsonFeature.STRICT_DUPLICATE_DETECTION.enabledIn(features)) {
         detector = new DuplicateDetector(this);
      } else {
         detector = null;
      }

      this.writeContext = new OutputContext(0, (OutputContext)null, detector);
      this.numbersAsStrings = JsonFeature.WRITE_NUMBERS_AS_STRINGS.enabledIn(features);
      this.charEscapes = DEFAULT_SEPARATORS;
      this.rootSeparator = GeneratorContext.DEFAULT_ROOT_SEPARATOR;
      this.ioContext = ioContext;
      if (JsonFeature.ESCAPE_NON_ASCII.enabledIn(features)) {
         this.highestEscapedChar = 127;
      }

      this.upperCaseHex = JsonFeature.WRITE_HEX_UPPER_CASE.enabledIn(features);
      JsonFeature quoteFieldNames = JsonFeature.QUOTE_FIELD_NAMES;
      // XOR with true negates the flag, so field names go unquoted exactly when QUOTE_FIELD_NAMES
      // is off.
      this.unquotedFieldNames = quoteFieldNames.enabledIn(features) ^ true;
   }

   public final void reportFieldNameExpected(String action) {
      JsonErrors.report("Can not " + action + ", expecting field name (context: " + this.writeContext.describe() + ")");
      throw null;
   }

   /**
    * Status 1 writes a comma and a space, 2 the key/value colon, 3 the root separator when one is
    * set, and 5 reports a missing field name. Any other value, 4 included, is an internal error.
    */
   public final void writeContextSeparator(int status, String action) {
      if (status != 0) {
         if (status != 1) {
            if (status != 2) {
               if (status != 3) {
                  if (status != 5) {
                     ErrorUtils.throwInternal();
                     throw null;
                  }

                  this.reportFieldNameExpected(action);
                  throw null;
               }

               SerializedString separator = this.generatorContext.rootSeparator;
               if (separator != null) {
                  this.writeRawSerialized(separator);
                  return;
               }
            } else {
               GeneratorContext context = this.generatorContext;
               if (context.spacesInObjectEntries) {
                  this.writeRawString(context.fieldValueSeparatorWithSpaces);
                  return;
               }

               // getClass() throws a NullPointerException if separators is null; its result is
               // discarded.
               context.separators.getClass();
               this.writeRawChar(':');
            }
         } else {
            this.generatorContext.separators.getClass();
            this.writeRawChar(',');
            this.writeRawChar(' ');
         }
      } else if (this.writeContext.inArray()) {
         this.generatorContext.getClass();
         this.writeRawChar(' ');
      } else if (this.writeContext.inObject()) {
         GeneratorContext context = this.generatorContext;
         context.indenter.writeIndentation(this, context.nesting);
      }

   }
}
