/*
 * Base for start and stop callbacks: onStart is optional and empty, and each subclass must supply
 * onStop.
 */
package unnamed;

public abstract class LifecycleCallback
{
  public void onStart()
  {
  }

  public abstract void onStop();
}
