/*
 * Five access choices, three marked default, plus team only and other.
 */
package unnamed;

public enum AccessLevel {
    DEFAULT_PUBLIC,
    DEFAULT_TEAM_ONLY,
    TEAM_ONLY,
    DEFAULT_NO_ONE,
    OTHER;
}
