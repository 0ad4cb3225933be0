/*
 * Adds to FileEncoder a query that tells, for given options, which kind of encoding applies.
 */
package unnamed;

/**
 * An encoder of a whole decoded resource (Poolable) to a file, which also says how it encodes:
 * 1 means the resource's original bytes are written as they are.
 */
public interface ResourceEncoder extends FileEncoder {
    /**
     * Depends on options.
     */
    int getEncodeType(Options options);
}
