/*
 * Groups ViewAnimatorWrapper objects so they start and cancel together, and started makes repeated
 * start or cancel calls do nothing. start gives each animator the set's duration, interpolator and
 * listener before starting its view's animation, and cancel stops each one.
 */
package unnamed;

import android.view.View;
import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.Iterator;

public final class ViewAnimatorSet {
   public boolean started;
   /**
    * -1 means unset; a value of 0 or more overrides each animator's own duration.
    */
   public long duration = -1L;
   public Interpolator interpolator;
   public AnimatorListener listener;
   public final AnimationStepListener updateListener = new AnimationStepListener(this);
   public final ArrayList animators = new ArrayList();

   public final void cancel() {
      if (this.started) {
         Iterator iterator = this.animators.iterator();

         while(iterator.hasNext()) {
            ((ViewAnimatorWrapper)iterator.next()).cancelAnimation();
         }

         this.started = false;
      }
   }

   public final void start() {
      if (!this.started) {
         Iterator iterator = this.animators.iterator();

         while(iterator.hasNext()) {
            ViewAnimatorWrapper animator = (ViewAnimatorWrapper)iterator.next();
            long duration = this.duration;
            if (duration >= 0L) {
               animator.setDuration2(duration);
            }

            Interpolator interpolator = this.interpolator;
            View view;
            if (interpolator != null) {
               view = (View)animator.viewRef.get();
               if (view != null) {
                  view.animate().setInterpolator(interpolator);
               }
            }

            if (this.listener != null) {
               // Each animator gets the shared updateListener, not listener itself, and only when
               // listener is set.
               animator.setListener2(this.updateListener);
            }

            // A view whose reference returns null is skipped without error.
            view = (View)animator.viewRef.get();
            if (view != null) {
               view.animate().start();
            }
         }

         this.started = true;
      }
   }
}
