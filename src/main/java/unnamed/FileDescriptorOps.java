/*
 * Static wrappers over android.system.Os for closing, duplicating and seeking file descriptors.
 * close and dup declare ErrnoException, while seek catches any Throwable and rethrows it unchecked
 * through sneakyThrow's generic cast, so its callers need no throws clause.
 */
package unnamed;

import android.system.ErrnoException;
import android.system.Os;

import java.io.FileDescriptor;

public abstract class FileDescriptorOps {
    public static void close(FileDescriptor toClose) throws android.system.ErrnoException {
        Os.close(toClose);
    }

    public static FileDescriptor dup(FileDescriptor oldd) throws android.system.ErrnoException {
        return Os.dup(oldd);
    }

    public static long seek(FileDescriptor fd,long offset, int whence){
        try {
            return Os.lseek(fd, offset,whence);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }


    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }
}
