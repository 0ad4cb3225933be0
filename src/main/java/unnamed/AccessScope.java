/*
 * Three access scopes: members, anyone, or other.
 */
package unnamed;

public enum AccessScope {
    MEMBERS,
    ANYONE,
    OTHER
}
