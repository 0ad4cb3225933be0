/*
 * Writer interface whose name and boolean writes return the writer, so calls can be chained.
 */
package unnamed;

import java.io.IOException;

public interface JsonStreamWriter {
    public JsonStreamWriter writeName(String str) throws IOException;
    public JsonStreamWriter add(boolean b) throws IOException;
}
