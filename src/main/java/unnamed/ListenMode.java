/*
 * The three reasons, in declared order; nothing else is defined here.
 */
package unnamed;

/** Why a target is listened to: for the user, for an existence filter mismatch, or for limbo. */
public enum ListenMode {
    LISTEN,
    EXISTENCE_FILTER_MISMATCH,
    LIMBO_RESOLUTION
}
