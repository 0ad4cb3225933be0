/*
 * Measures time from a ServiceLocator ticker, whose read value toString treats as nanoseconds.
 * start records the start reading. toString adds the running span to the stored elapsed total and
 * formats the sum in the largest unit that holds at least one whole unit.
 */
package unnamed;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public final class Stopwatch {
    public final ServiceLocator ticker;
    public boolean running;
    public long startTime;
    /**
     * Time gathered before the current run, in ticker nanoseconds; toString adds it to the current
     * span.
     */
    public long elapsed;

    /** A stopwatch on the system clock, not started. */
    public Stopwatch() {
        this(ServiceLocator.SYSTEM);
    }

    public Stopwatch(ServiceLocator ticker) {
        // A null ticker is rejected before any field is set.
        if(ticker == null) {
            Logger3.parameterIsNull("ticker");
            throw null;
        }
        this.ticker = ticker;
    }

    public final void start() {
        if(!this.running) {
            this.running = true;
            this.startTime = this.ticker.read();
            return;
        }
        // A second start is reported through Logger3.illegalState and changes no state.
        Logger3.illegalState("This stopwatch is already running.");
    }

    @Override
    public final String toString() {
        long elapsedNanos = this.running ? this.ticker.read() - this.startTime + this.elapsed : this.elapsed;
        String suffix = "ns";
        TimeUnit unit;
        // For example, 1,500,000,000 ns fails the day, hour and minute tests and passes the second
        // test, so the result is "1.500 s".
        if(elapsedNanos / 86400000000000L > 0L) {
            unit = TimeUnit.DAYS;
            suffix = "d";
        }
        else if(elapsedNanos / 3600000000000L > 0L) {
            unit = TimeUnit.HOURS;
            suffix = "h";
        }
        else if(elapsedNanos / 60000000000L > 0L) {
            unit = TimeUnit.MINUTES;
            suffix = "min";
        }
        else if(elapsedNanos / 1000000000L > 0L) {
            unit = TimeUnit.SECONDS;
            suffix = "s";
        }
        else if(elapsedNanos / 1000000L > 0L) {
            unit = TimeUnit.MILLISECONDS;
            suffix = "ms";
        }
        else if(elapsedNanos / 1000L > 0L) {
            unit = TimeUnit.MICROSECONDS;
            suffix = "\u03BCs";
        }
        else {
            unit = TimeUnit.NANOSECONDS;
        }
        // Nanoseconds in one chosen unit, for example 1,000,000,000 for seconds; %.4g then shows
        // four significant digits.
        long nanosPerUnit = TimeUnit.NANOSECONDS.convert(1L, unit);
        String value = String.format(Locale.ROOT, "%.4g", ((double)elapsedNanos) / ((double)nanosPerUnit));  // Format as 4 significant digits
        return MessageBuilder.concat(value, " ", suffix);
    }
}
