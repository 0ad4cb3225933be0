/*
 * Two-valued enum; UNREACHABLE is declared first, so its ordinal is zero.
 */
package unnamed;

@SuppressWarnings("java:S115")
public enum Reachability {
    UNREACHABLE, REACHABLE
}
