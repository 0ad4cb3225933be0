/*
 * Base for serializers whose deserialize and serialize forward to the subclass methods readValue
 * and writeValue, plus a static helper that consumes an optional ".tag" field.
 */
package unnamed;

public abstract class TypeTagSerializer extends TypeSerializerBase {
    /** Reads a ".tag" field if the parser is positioned on one; otherwise returns null. */
    public static String readTypeTag(TokenParser jp) {
        // Reads the tag only when the parser sits on a FIELD_NAME token named ".tag". It then
        // steps over both name and value, so the caller resumes at the next field.
        if (((TokenParserBase) jp).currentToken == TokenKind.FIELD_NAME && ".tag".equals(jp.currentName())) {
            jp.nextToken();
            final String tag = TypeSerializerBase.readStringValue(jp);
            jp.nextToken();
            return tag;
        }
        return null;
    }

    @Override
    public Object deserialize(TokenParser jp) {
        return readValue(jp);
    }

    @Override
    public void serialize(Object t, TokenWriter g) {
        writeValue(t, g);
    }

    public abstract Object readValue(TokenParser jp);

    public abstract void writeValue(Object t, TokenWriter g);
}
