package unnamed;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Reads an object from a file, writes one, and reports the handled class.
 */
public interface FileCodec
{
    Object readFrom(File file) throws FileNotFoundException;

    void writeTo(Object data) throws IOException;

    Class getDataClass();
}
