/*
 * An ActiveStateObserver that always reports itself active, passing holder and observer to super.
 */
package unnamed;

public final class LifecycleBoundCallback extends ActiveStateObserver {
   @Override
   public final boolean shouldBeActive() {
      return true;
   }

   public LifecycleBoundCallback(androidx.lifecycle.b holder, ArchiveSource observer) {
      super(holder, observer);
   }
}
