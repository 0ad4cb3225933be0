/*
 * Holds a logger named after the class and a ThreadLocal slot, CURRENT, in which each thread sees
 * its own value.
 */
package unnamed;

import java.util.logging.Logger;

public final class LoggingContext extends ContextBase {
    public static final Logger LOG = Logger.getLogger(LoggingContext.class.getName());
    public static final ThreadLocal CURRENT = new ThreadLocal<>();
}
