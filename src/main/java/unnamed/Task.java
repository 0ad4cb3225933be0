/*
 * Lifecycle contract for a task: start, pause, clear, state queries and merge checks.
 */
package unnamed;

public interface Task {

    void pause();
    
    void start();
    
    void clear();
    
    boolean canMerge(Task task);

    boolean isRunning();
    
    boolean isActive();
    
    boolean isFinished();
    
    boolean isStopped();
}
