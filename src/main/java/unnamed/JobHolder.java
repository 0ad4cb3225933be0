/*
 * Exposes a Job together with whether it is active.
 */
package unnamed;

public interface JobHolder {

  boolean isActive();

  Job getJob();
}
