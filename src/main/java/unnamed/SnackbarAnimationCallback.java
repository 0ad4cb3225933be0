/*
 * Handles main-thread messages in one of two modes chosen at construction. In mode 0, message 0
 * attaches a BottomBar's view to its target parent if it is not attached yet and then shows it,
 * and message 1 hides it, with or without an animation. In any other mode, message 1 recycles a
 * Poolable. Only handled messages return true; any other message returns false.
 */
package unnamed;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.animation.ValueAnimator;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;

import com.google.android.material.snackbar.BaseTransientBottomBar$Behavior;

import java.util.List;

public final class SnackbarAnimationCallback implements Handler.Callback {
    public final int mode;

    public SnackbarAnimationCallback(int mode) {
        this.mode = mode;
    }

    @Override
    public final boolean handleMessage(Message msg) {

        switch (this.mode) {
            case 0: {

                switch (msg.what) {
                    case 0: {
                        BottomBar baseTb = (BottomBar) msg.obj;
                        BottomBarLayout view = baseTb.view;
                        if (view.getParent() == null) {
                            ViewGroup.LayoutParams params = view.getLayoutParams();
                            if (params instanceof CoordinatorParams) {
                                CoordinatorParams lp = (CoordinatorParams) params;
                                // A new behavior is wired to the bar's managerCallback and to an
                                // ArchiveSource built with the bar before it is set on the
                                // coordinator params.
                                BaseTransientBottomBar$Behavior behavior = new BaseTransientBottomBar$Behavior();
                                hx0 delegate = behavior.i;
                                delegate.m = baseTb.managerCallback;
                                behavior.b = new ArchiveSource(11, baseTb);
                                lp.setBehavior(behavior);
                                // 80 is Gravity.BOTTOM, so the bar takes the bottom inset edge.
                                lp.insetEdge = 80;
                            }

                            ViewGroup target = baseTb.targetParent;
                            // addingToParent is true only for the duration of addView.
                            view.addingToParent = true;
                            target.addView(view);
                            view.addingToParent = false;
                            baseTb.onAttachedToParent();
                            // 4 is View.INVISIBLE; the view stays hidden until showView runs.
                            view.setVisibility(4);
                        }

                        // A view that has not been laid out yet is marked pendingShow instead of
                        // being shown.
                        if (view.isLaidOut()) {
                            baseTb.showView();
                        } else {
                            baseTb.pendingShow = true;
                        }

                        return true;
                    }
                    case 1: {
                        BottomBar bar = (BottomBar) msg.obj;
                        int event = msg.arg1;
                        BottomBarLayout barLayout = bar.view;
                        AccessibilityManager accessibilityManager = bar.accessibilityManager;
                        if (accessibilityManager != null) {
                            // 1 is FEEDBACK_SPOKEN. The bar is hidden at once unless this list is
                            // known to be empty.
                            List<AccessibilityServiceInfo> enabledServices = accessibilityManager.getEnabledAccessibilityServiceList(1);
                            // Hide without animation unless the service list is known to be empty
                            if (enabledServices == null || !enabledServices.isEmpty()) {
                                bar.onViewHidden();
                                return true;
                            }
                        }

                        // 0 is View.VISIBLE; a view that is not visible is hidden at once without
                        // an animation.
                        if (barLayout.getVisibility() == 0) {
                            // Animation mode 1 fades the alpha from 1 to 0. Any other mode slides
                            // the bar out.
                            if (barLayout.getAnimationMode() == 1) {
                                ValueAnimator fadeAnimator = ValueAnimator.ofFloat(1.0F, 0.0F);
                                fadeAnimator.setInterpolator(bar.fadeInterpolator);
                                fadeAnimator.addUpdateListener(new PropertyAnimListener(bar, 0));
                                fadeAnimator.setDuration(bar.fadeDuration);
                                fadeAnimator.addListener(new SnackbarAnimatorListener(bar, event, 0));
                                fadeAnimator.start();
                                return true;
                            }

                            ValueAnimator slideAnimator = new ValueAnimator();
                            BottomBarLayout barView = bar.view;
                            // The slide distance is the height plus any bottom margin, e.g. 48 +
                            // 16 = 64 px, animated from 0 to that value.
                            int height = barView.getHeight();
                            ViewGroup.LayoutParams layoutParams = barView.getLayoutParams();
                            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                                height += ((ViewGroup.MarginLayoutParams) layoutParams).bottomMargin;
                            }

                            slideAnimator.setIntValues(0, height);
                            slideAnimator.setInterpolator(bar.slideInterpolator);
                            slideAnimator.setDuration(bar.slideDuration);
                            slideAnimator.addListener(new SnackbarAnimatorListener(bar, event, 2));
                            slideAnimator.addUpdateListener(new PropertyAnimListener(bar, 3));
                            slideAnimator.start();
                            return true;
                        }

                        bar.onViewHidden();
                        return true;
                    }
                    default:
                        return false;
                }
            }
            default:

                // In any mode other than 0, message 1 returns the pooled object to its pool.
                if (msg.what == 1) {
                    Poolable poolable = (Poolable) msg.obj;
                    poolable.recycle();
                    return true;
                } else {
                    return false;
                }
        }
    }
}
