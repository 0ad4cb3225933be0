/*
 * Holds one log tag, built by Logger5.tagFor from a short name.
 */
package unnamed;

public abstract class BroadcastReceiverTags {
    public static final String TAG = Logger5.tagFor("BrdcstRcvrCnstrntTrckr");
}
