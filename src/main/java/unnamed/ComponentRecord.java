/*
 * Mutable holder, with all fields public, of a task id, an owning fragment, a current and pending
 * lifecycle state, and pause, resume, start and stop counters.
 */
package unnamed;

public final class ComponentRecord {
   public boolean fromIntent;
   public BaseFragment owner;
   public int pauseCount;
   public LifecycleState pendingState;
   public int resumeCount;
   public LifecycleState state;
   public int startCount;
   public int stopCount;
   public int taskId;

   public ComponentRecord() {
      super();
   }

   public ComponentRecord(int taskId, BaseFragment owner) {
      super();
      this.taskId = taskId;
      this.owner = owner;
      this.fromIntent = false;
      LifecycleState resumed = LifecycleState.RESUMED;
      this.state = resumed;
      this.pendingState = resumed;
   }

   /**
    * The middle int is unused, so this differs from the two-argument form only by setting
    * fromIntent to true; both start state and pendingState at RESUMED and the counters at zero.
    */
   public ComponentRecord(int taskId, int ignored, BaseFragment owner) {
      super();
      this.taskId = taskId;
      this.owner = owner;
      this.fromIntent = true;
      LifecycleState resumed = LifecycleState.RESUMED;
      this.state = resumed;
      this.pendingState = resumed;
   }
}
