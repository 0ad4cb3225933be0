/*
 * Reads a JSON object with error and error_description fields into an OAuthError and requires
 * error to be present. Field values go through STRING_DESERIALIZER and unknown fields are skipped.
 * Any parse failure is tagged with its field name before it is rethrown.
 */
package unnamed;

public final class OAuthErrorDeserializer extends JsonDeserializerBase {
    @Override
    public final Object deserialize(ta1 reader) throws xa1 {
        ParseLocation location = getLocation(reader);
        String error = null;
        String errorDescription = null;

        // Loops for as long as the current token is a field name.
        while (((JsonReaderImpl) reader).currentToken == fb1.FIELD_NAME) {
            String fieldName = reader.j();
            reader.H();
            try {
                if (fieldName.equals("error")) {
                    error = (String) STRING_DESERIALIZER.deserializeField(reader, error, fieldName);
                    continue;
                }
                if (fieldName.equals("error_description")) {
                    errorDescription = (String) STRING_DESERIALIZER.deserializeField(reader, errorDescription, fieldName);
                    continue;
                }
                // если ключ не известен — пропускаем
                skipChildren(reader);

            } catch (xa1 e) {
                e.a(fieldName);
                throw e;
            }
        }

        // The whole object is finished before the missing-field check, so the error is raised only
        // after all input has been consumed.
        finishObject(reader);

        // Only error is required; errorDescription may remain null.
        if (error == null) {
            throw new xa1("missing field \"error\"", location);
        }

        return new OAuthError(error, errorDescription);
    }
}
