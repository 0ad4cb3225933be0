package unnamed;

import java.io.IOException;

/** Represents an I/O error.
  */
public final class FileOpException extends IOException {

    /**
     * Carries only a message; no cause is attached.
     */
    public FileOpException(String s) {
        super(s);
    }
}
