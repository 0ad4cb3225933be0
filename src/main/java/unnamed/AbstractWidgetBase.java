/*
 * Abstract Scheduler subclass that exposes a shared default constant of zero.
 */
package unnamed;

public abstract class AbstractWidgetBase extends Scheduler {
    public static final int DEFAULT_VALUE = 0;
}
