/*
 * Three values naming allowed senders: team only, anyone, or other.
 */
package unnamed;

public enum SenderScope {
    FROM_TEAM_ONLY,

    FROM_ANYONE,

    OTHER
}
