/*
 * One enum constant, DEFAULT, which leaves a path holder's path as given.
 */
package unnamed;

/** How a path holder (MultiHolder kind 21) treats its path; DEFAULT keeps it as given. */
public enum PathDefaults {
    DEFAULT
}
