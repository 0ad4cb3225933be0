/*
 * Singly linked node pairing a Runnable with the Executor meant to run it; next is mutable for
 * chaining, and EMPTY holds neither.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class ExecutionNode {

  public final Runnable runnable;
  public final Executor executor;
  public ExecutionNode next;

  public static final ExecutionNode EMPTY = new ExecutionNode();

  public ExecutionNode() {
    this.runnable = null;
    this.executor = null;
  }

  public ExecutionNode(Runnable runnable, Executor executor) {
    this.runnable = runnable;
    this.executor = executor;
  }

}
