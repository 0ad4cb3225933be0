package unnamed;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Opens an object from a file, closes an opened one, and reports the handled class.
 */
public interface FileCodec
{
    Object readFrom(File file) throws FileNotFoundException;

    void close(Object data) throws IOException;

    Class getDataClass();
}
