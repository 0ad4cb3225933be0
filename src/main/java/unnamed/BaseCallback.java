/*
 * Abstract ResultCallback base that declares no members of its own.
 */
package unnamed;

public abstract class BaseCallback implements ResultCallback {
}
