/*
 * Holds two static flags that live as long as the process; the private constructor keeps the class
 * from being instantiated.
 */
package unnamed;

/**
 * State of the start sequence that SaveLoad_Service actions 19-22 share for the life of the
 * process.
 */
public final class SleepController {
    /** Set once action 19 has built the start list; ActionType.reset clears it. */
    public static boolean initialized = false;
    /**
     * The start player waits for the player service (selection 1): action 21 adds its entries
     * once the player is ready and clears this.
     */
    public static boolean startPending = true;

    private SleepController() {
    }
}
