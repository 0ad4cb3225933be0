/*
 * Animation start and end hooks for popup views, where kind decides how the PopupHolder is
 * reached: through a HolderOwner for 0, directly for 1, and through a GuardedRunnable's target for
 * any other kind. Kinds 0 and 1 show the view at start and restore full alpha at end; the other
 * kind does nothing at start and tears the popup down at end.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public final class ViewVisibilityTask extends TaskBase {
   public final int kind;
   public final Object target;

   public ViewVisibilityTask(int kind, Object target) {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public void onStart() {
      switch(this.kind) {
      case 0:
         ((HolderOwner)this.target).holder.view.setVisibility(0);
         break;
      case 1:
         PopupHolder holder = (PopupHolder)this.target;
         holder.view.setVisibility(0);
         // The parent is refreshed only when it is a View, so a view without such a parent skips
         // it.
         if (holder.view.getParent() instanceof View) {
            View parent = (View)holder.view.getParent();
            ViewCompatHelper.updateViewState(parent);
         }
      }

   }

   @Override
   public final void onEnd() {
      switch(this.kind) {
      case 0:
         PopupHolder ownerHolder = ((HolderOwner)this.target).holder;
         ownerHolder.view.setAlpha(1.0F);
         ownerHolder.animator.setListener(null);
         ownerHolder.animator = null;
         break;
      case 1:
         PopupHolder holder = (PopupHolder)this.target;
         holder.view.setAlpha(1.0F);
         holder.animator.setListener(null);
         holder.animator = null;
         break;
      default:
         PopupHolder popupHolder = (PopupHolder)((GuardedRunnable)this.target).target;
         popupHolder.view.setVisibility(8);
         PopupWindow window = popupHolder.popupWindow;
         // A popup shown in its own PopupWindow is dismissed; otherwise the view's parent is
         // refreshed instead.
         if (window != null) {
            window.dismiss();
         } else if (popupHolder.view.getParent() instanceof View) {
            View parent = (View)popupHolder.view.getParent();
            ViewCompatHelper.updateViewState(parent);
         }

         // Every onEnd branch needs a non-null animator and leaves it detached and cleared.
         popupHolder.view.dispose();
         popupHolder.animator.setListener(null);
         popupHolder.animator = null;
         ViewGroup container = popupHolder.container;
         ViewCompatHelper.updateViewState(container);
      }

   }
}
