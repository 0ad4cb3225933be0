/*
 * Declared so that a lower ordinal means a more urgent load.
 */
package unnamed;

/** How urgent a load is, most urgent first. */
public enum Priority2 {
    IMMEDIATE, HIGH, NORMAL, LOW
}
