/*
 * A final subclass of LockFreeTaskQueue that declares no members of its own.
 */
package unnamed;

public final class DefaultTaskBase extends LockFreeTaskQueue {
}
