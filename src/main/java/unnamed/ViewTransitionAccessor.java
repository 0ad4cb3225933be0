/*
 * Routes each ViewAccessorBase operation straight to the View method for it: transition alpha and
 * transition visibility rather than the ordinary properties, setLeftTopRightBottom for bounds, and
 * the view's own matrix transforms.
 */
package unnamed;

import android.graphics.Matrix;
import android.view.View;
import android.view.ViewGroup;

public final class ViewTransitionAccessor extends ViewAccessorBase {
   @Override
   public final float getAlpha(View view) {
      // Reads the transition alpha, which the framework keeps apart from the value of
      // View.getAlpha.
      return view.getTransitionAlpha();
   }

   @Override
   public final void setBounds(View view, int left, int top, int right, int bottom) {
      view.setLeftTopRightBottom(left, top, right, bottom);
   }

   @Override
   public final void setAlpha(View view, float alpha) {
      view.setTransitionAlpha(alpha);
   }

   @Override
   public final void setVisibility(View view, int visibility) {
      view.setTransitionVisibility(visibility);
   }

   @Override
   public final void transformToGlobal(View view, Matrix matrix) {
      view.transformMatrixToGlobal(matrix);
   }

   @Override
   public final void transformToLocal(ViewGroup group, Matrix matrix) {
      group.transformMatrixToLocal(matrix);
   }
}
