/*
 * Three chat scopes, TEAM, ANYONE and OTHER, in that ordinal order.
 */
package unnamed;

public enum ChatScope {
    TEAM, 
    ANYONE, 
    OTHER;

    private ChatScope() {
    }
}
