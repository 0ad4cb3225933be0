/*
 * Gives each Android log level one LogChannel. Each alias field points at the very same channel
 * object, so both names write to one place, and debug has only debugLog.
 */
package unnamed;

import android.util.Log;

/**
 * The measurement log with its levels. Several names stand for the same level, as the measurement
 * code uses them: error/errorLog, warn/warnLog, info/infoLog, verbose/verboseLog.
 */
public class MeasurementLogger {
    public final LogChannel errorLog = new LogChannel(Log.ERROR);
    /**
     * An alias, not a copy: error == errorLog. Field initialisers run top to bottom, so errorLog
     * is already set when error is.
     */
    public final LogChannel error = errorLog;
    public final LogChannel warnLog = new LogChannel(Log.WARN);
    public final LogChannel warn = warnLog;
    public final LogChannel infoLog = new LogChannel(Log.INFO);
    public final LogChannel info = infoLog;
    public final LogChannel debugLog = new LogChannel(Log.DEBUG);
    public final LogChannel verboseLog = new LogChannel(Log.VERBOSE);
    public final LogChannel verbose = verboseLog;
}
