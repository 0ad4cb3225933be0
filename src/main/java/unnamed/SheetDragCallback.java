/*
 * Adapts drag gestures on a sheet view to either a Material BottomSheetBehavior or a
 * SideSheetBehavior, chosen by type and cast from the shared behavior field. Clamping locks the
 * cross axis and bounds the drag axis with limits read from the behavior. Position changes are
 * pushed back to the behavior. On release, a target state is picked from velocity and distances
 * and handed to the behavior to settle. The behavior must be of the class matching type, or each
 * cast fails with ClassCastException.
 */
package unnamed;

import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.sidesheet.SideSheetBehavior;

import java.lang.ref.Reference;
import java.util.Iterator;
import java.util.Set;

public final class SheetDragCallback extends ViewDragCallback {
    // 0 drives a BottomSheetBehavior, any other value a SideSheetBehavior
    public final int type;

    public final ViewBehavior behavior;

    public SheetDragCallback(ViewBehavior behavior, int type) {
        this.type = type;
        this.behavior = behavior;
    }

    @Override
    public final int clampViewPositionHorizontal(View child, int left){
        switch (type) {
            case 0:
                // Bottom sheets keep their current left, so no horizontal movement happens.
                return child.getLeft();
            default:
                SideSheetBehavior behavior = (SideSheetBehavior) this.behavior;
                return MathHelper.clamp(left, behavior.a.k(), behavior.a.j());
        }
    }

    @Override
    public final int clampViewPositionVertical(View child, int top){
        switch (type) {
            case 0:
                BottomSheetBehavior behavior = (BottomSheetBehavior) this.behavior;
                // The top is held between y() and the vertical drag range, so that range bounds
                // the lowest position.
                return MathHelper.clamp(top, behavior.y(), getViewVerticalDragRange());
            default:
                return child.getTop();
        }
    }

    @Override
    public int getViewHorizontalDragRange(View child) {
        switch (type) {
            // Only type 1 adds l and o; any other value, 0 included, falls back to the superclass
            // result.
            case 1:
                SideSheetBehavior behavior = (SideSheetBehavior) this.behavior;
                return behavior.l + behavior.o;
            default:
                return super.getViewHorizontalDragRange(child);
        }
    }

    @Override
    public int getViewVerticalDragRange() {
        switch (type) {
            case 0:
                BottomSheetBehavior behavior = (BottomSheetBehavior) this.behavior;
                return behavior.I ? behavior.V : behavior.G;
            default:
                return super.getViewVerticalDragRange();
        }
    }

    @Override
    public final void onViewDragStateChanged(int state){
        switch (type) {
            case 0:
                // Only state 1 reaches the behavior, and only when its K flag (g for side sheets)
                // is set; other states are ignored.
                if (state == 1) {
                    BottomSheetBehavior behavior = (BottomSheetBehavior) this.behavior;
                    if (behavior.K)
                        behavior.D(1);
                }
                break;
            default:
                if (state == 1) {
                    SideSheetBehavior behavior = (SideSheetBehavior) this.behavior;
                    if (behavior.g)
                        behavior.s(1);
                }
        }
    }

    @Override
    public final void onViewPositionChanged(View changedView, int left,
                                      int top){
        ViewGroup.MarginLayoutParams marginLayoutParams;
        Set set;
        Iterator it;
        switch (type) {
            case 0: {
                BottomSheetBehavior behavior = (BottomSheetBehavior) this.behavior;
                behavior.v(top);
                break;
            }
            default: {
                SideSheetBehavior behavior = (SideSheetBehavior) this.behavior;
                Reference reference = behavior.q;
                View view = reference != null ? (View) reference.get() : null;
                // When the view held by reference q still exists and has margin layout params, a.C
                // rewrites them from the moved child's left and right edges, and they are set
                // again so the layout applies the change.
                if (view != null && (marginLayoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams()) != null) {
                    behavior.a.C(marginLayoutParams, changedView.getLeft(), changedView.getRight());
                    view.setLayoutParams(marginLayoutParams);
                }
                set = behavior.u;
                if (!set.isEmpty()){
                    behavior.a.c(left);
                    for (it = set.iterator(); it.hasNext(); ) {
                        throw ColorPrefsHelper.failOnNext(it);
                    }
                }
            }
        }
    }

    @Override
    public final void onViewReleased(View releasedChild, float xvel,
                               float yvel){
        // Starts at 3, which is BottomSheetBehavior.STATE_EXPANDED; the branches below may replace
        // it with 4 (collapsed), 5 (hidden) or 6 (half expanded). Side sheets use the same values
        // 3 and 5.
        int topBottomState = 3;
        SideSheetBehavior sideSheetBehavior;
        switch (type) {
            case 0:
                int top;
                BottomSheetBehavior behavior = (BottomSheetBehavior) this.behavior;
                // Upward fling gives expanded, unless b is false and the top is greater than E,
                // which gives half expanded.
                if (yvel < 0.0f) {
                    if (!behavior.b) {
                        top = releasedChild.getTop();
                        long vl2 = SystemClock.uptimeMillis();
                        if (top > behavior.E) {
                            topBottomState = 6;
                        }
                    }
                } else if (behavior.I && behavior.E(releasedChild, yvel)) {
                    // A slow or mostly horizontal release settles by position. Past the midpoint
                    // of y() and V the sheet hides: with y() 100 and V 1000, a top of 700 exceeds
                    // 550 and gives 5. Above the midpoint it is half expanded when b is false and
                    // the top is at least as near E as y(), else expanded. A fast, mostly vertical
                    // release with yvel above d hides.
                    if (!(Math.abs(xvel) < Math.abs(yvel)) || !(yvel > behavior.d)) {
                        int currentTop = releasedChild.getTop();
                        int lowest = behavior.V;
                        if (currentTop <= (behavior.y() + lowest) / 2) {
                            if (!behavior.b && Math.abs(releasedChild.getTop() - behavior.y())
                                    >= Math.abs(releasedChild.getTop() - behavior.E)) {
                                topBottomState = 6;
                            }
                        } else {
                            topBottomState = 5;
                        }
                    } else {
                        topBottomState = 5;
                    }
                } else if (yvel == 0.0f || Math.abs(xvel) > Math.abs(yvel)) {
                    top = releasedChild.getTop();
                    if (behavior.b) {
                        if (Math.abs(top - behavior.D) >= Math.abs(top - behavior.G)) {
                            topBottomState = 4;
                        }
                    } else {
                        int i2 = behavior.E;
                        if (top < i2) {
                            if (top >= Math.abs(top - behavior.G)) {
                                topBottomState = 6;
                            }
                        } else if (Math.abs(top - i2) < Math.abs(top - behavior.G)) {
                            topBottomState = 6;
                        } else {
                            topBottomState = 4;
                        }
                    }
                } else {
                    // Remaining downward drags give half expanded when b is false and the top is
                    // nearer E than G, else collapsed.
                    if (!behavior.b && Math.abs(releasedChild.getTop() - behavior.E) < Math.abs(releasedChild.getTop() - behavior.G)) {
                        topBottomState = 6;
                    } else {
                        topBottomState = 4;
                    }
                }
                behavior.F(releasedChild, topBottomState, true);
                break;
            default:
                sideSheetBehavior = (SideSheetBehavior) this.behavior;
                // When a.p(xvel) holds, the initial 3 is kept. Otherwise the default is 5, changed
                // to 3 when a.A approves and neither a.s nor a.r does. For a still or mostly
                // vertical release it is also changed to 3 when the left edge is nearer a.h() than
                // a.i().
                if (!sideSheetBehavior.a.p(xvel)) {
                    int targetState = 5;
                    if (sideSheetBehavior.a.A(releasedChild, xvel)) {
                        if (!sideSheetBehavior.a.s(xvel, yvel) && !sideSheetBehavior.a.r(releasedChild)) {
                            targetState = 3;
                        }
                    } else if (xvel == 0.0f || !(Math.abs(xvel) > Math.abs(yvel))) {
                        int left = releasedChild.getLeft();
                        if (Math.abs(left - sideSheetBehavior.a.h()) < Math.abs(left - sideSheetBehavior.a.i())) {
                            targetState = 3;
                        }
                    }
                    topBottomState = targetState;
                }
                sideSheetBehavior.u(releasedChild, topBottomState, true);
        }
    }

    @Override
    public final boolean tryCaptureView(View child, int pointerId) {
        switch (type) {
            case 0: {
                BottomSheetBehavior behavior = (BottomSheetBehavior) this.behavior;
                int i = behavior.N;
                boolean mtmd = true;
                // Capture is refused when N is 1 or c0 is set; in the other cases only the view
                // held by W can be captured.
                if (i == 1 || behavior.c0) {
                    mtmd = false;
                } else if (i != 3 || behavior.a0 != pointerId) {
                    long vl = SystemClock.uptimeMillis();
                    Reference reference = behavior.W;
                    mtmd = reference != null && reference.get() == child;
                } else {
                    Reference reference = behavior.X;
                    View yoschoAdados = reference != null ? (View) reference.get() : null;
                    if (yoschoAdados == null || !yoschoAdados.canScrollVertically(-1)) {
                        long vl = SystemClock.uptimeMillis();
                        if (behavior.W != null && behavior.W.get() == child) {
                            mtmd = true;
                        } else {
                            mtmd = false;
                        }
                    } else {
                        mtmd = false;
                    }
                }
                return mtmd;
            }
            default: {
                SideSheetBehavior behavior = (SideSheetBehavior) this.behavior;
                boolean consumedScrolling = true;
                // Side sheets refuse capture when h is 1 and otherwise capture only the view held
                // by p.
                if (behavior.h == 1) {
                    consumedScrolling = false;
                } else {
                    Reference freezeTrainCars = behavior.p;
                    consumedScrolling = freezeTrainCars != null && freezeTrainCars.get() == child;
                }
                return consumedScrolling;
            }
        }
    }
}
