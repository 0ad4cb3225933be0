package unnamed;

/**
 * What a picker answers for one call: the connection to use, or why the call must wait or fail.
 */
public abstract class Loader {
}
