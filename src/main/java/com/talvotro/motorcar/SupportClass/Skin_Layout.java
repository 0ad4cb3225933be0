/*
 * A rectangular frame that the user resizes by dragging one of four edge handles, inside a
 * ConstraintLayout whose guidelines hold its edges. Each edge of the frame is constrained to a
 * Guideline in the parent. Dragging a handle moves that guideline's percent, clamped so the
 * opposite edge stays at least one handle size away. While dragging, an overlay added to the
 * parent draws lines wherever the dragged edge comes close to a sibling's edge. On release the
 * edit button row is placed around the frame, and the four percents are sent to SaveLoad_Service.
 * ACTION_DOWN must come before ACTION_MOVE, because it caches the parent size, the guideline, the
 * touch offset and the limit that every move reads.
 */
package com.talvotro.motorcar.SupportClass;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.transition.TransitionManager;
import androidx.constraintlayout.widget.Guideline;

import com.talvotro.motorcar.SaveLoad_Service;
import com.talvotro.motorcar.ViewPager.Custom_Pager;
import com.talvotro.motorcar.free.R;

import java.util.ArrayList;

import unnamed.BezierChartView;
import unnamed.SnapGuideView;
import unnamed.SaveLoadContainer;
import unnamed.WidgetElement;

/**
 * The layout params must be ConstraintLayout params whose four edge constraints are ids of
 * Guideline views in the parent, because saveLayout and onTouch cast them that way.
 */
public class Skin_Layout extends FrameLayout {

    /**
     * Built once in the constructor, added to the parent on ACTION_DOWN and removed on ACTION_UP
     * or ACTION_CANCEL; updateSnapGuides refills its edge lists and line on every move.
     */
    public final SnapGuideView guideOverlay;
    /**
     * After the constructor both hold the same square side: the smaller of 5% of the screen width
     * and 5% of the screen height, e.g. 1080x2340 gives min(54, 117) = 54. Both stay 0 if no
     * WindowManager is available.
     */
    public int handleWidth, handleHeight;

    /**
     * The guideline being dragged, chosen on ACTION_DOWN; ACTION_MOVE declines the event while it
     * is null.
     */
    public Guideline guideline;
    /**
     * Distance from the raw touch point to the grabbed edge, so the edge moves with the finger
     * instead of jumping to it.
     */
    public int touchOffsetX, touchOffsetY;
    /**
     * parentWidth and parentHeight are cached on ACTION_DOWN. widgetId is the view id looked up
     * for this frame's element, and updateSnapGuides leaves it out; it is 0 until a lookup
     * succeeds.
     */
    public int parentWidth ,parentHeight,widgetId = 0;
    /**
     * Fraction of the parent that the dragged guideline may not pass: the opposite edge minus or
     * plus one handle size.
     */
    public float percentLimit;

    public final Paint borderPaint = new Paint();

    public Skin_Layout(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Inflates the handle layout into this frame; the four handles are looked up right after,
        // so the inflate must run first.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater != null) {inflater.inflate(R.layout.frame, this, true);}

        AppCompatImageView leftHandle = findViewById(R.id.red_widget_left);
        AppCompatImageView topHandle = findViewById(R.id.red_widget_top);
        AppCompatImageView rightHandle = findViewById(R.id.red_widget_right);
        AppCompatImageView bottomHandle = findViewById(R.id.red_widget_button);

        // The overlay starts with a zero-length line and empty edge lists, so it draws no guide
        // line until a snap match sets one.
        guideOverlay = new SnapGuideView(getContext());
        guideOverlay.greyPaint = new Paint();
        guideOverlay.greenPaint = new Paint();
        guideOverlay.lineStartX = 0;
        guideOverlay.lineStartY = 0;
        guideOverlay.lineEndX = 0;
        guideOverlay.lineEndY = 0;
        guideOverlay.edgeStarts = new ArrayList<>();
        guideOverlay.edgeEnds = new ArrayList<>();
        guideOverlay.greyPaint.setColor(Color.GRAY);
        guideOverlay.greyPaint.setStrokeWidth(2.0f);
        guideOverlay.greenPaint.setColor(Color.GREEN);
        guideOverlay.greenPaint.setStrokeWidth(2.0f);
        // Size 0 with all four sides on id 0 (the parent) makes the overlay stretch over the whole
        // ConstraintLayout.
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(0,0);
        params.leftToLeft = 0;
        params.topToTop = 0;
        params.rightToRight = 0;
        params.bottomToBottom = 0;
        guideOverlay.setLayoutParams(params);

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            Display display = wm.getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            int width = size.x;
            int height = size.y;
            handleWidth = (int) (width * 0.05f);
            handleHeight = (int) (height * 0.05f);
        }

        // Using the smaller value keeps the handles square on both portrait and landscape screens.
        int commonHandleSize = Math.min(handleWidth, handleHeight);

        handleWidth = commonHandleSize;
        handleHeight = commonHandleSize;

        // Применяем размеры к маркерам
        FrameLayout.LayoutParams leftParams = (FrameLayout.LayoutParams) leftHandle.getLayoutParams();
        leftParams.width = commonHandleSize; leftParams.height = commonHandleSize;

        FrameLayout.LayoutParams topParams = (FrameLayout.LayoutParams) topHandle.getLayoutParams();
        topParams.width = commonHandleSize; topParams.height = commonHandleSize;

        FrameLayout.LayoutParams rightParams = (FrameLayout.LayoutParams) rightHandle.getLayoutParams();
        rightParams.width = commonHandleSize; rightParams.height = commonHandleSize;

        FrameLayout.LayoutParams bottomParams = (FrameLayout.LayoutParams) bottomHandle.getLayoutParams();
        bottomParams.width = commonHandleSize; bottomParams.height = commonHandleSize;

        // --- НАСТРОЙКА РАМКИ ---
        setWillNotDraw(false); // Гарантируем, что метод draw() будет вызываться

        borderPaint.setStyle(Paint.Style.STROKE); // Рисуем только контур
        borderPaint.setColor(ContextCompat.getColor(context,R.color.color_arrow));
        borderPaint.setStrokeWidth(6f); // Толщина рамки в пикселях
    }

    /**
     * Reads the four guideline percents through this frame's constraint ids and sends them to
     * SaveLoad_Service. The parent's tag must be non-null, and this view's tag must be an Integer
     * for the casts to succeed.
     */
    public final void saveLayout() {
        final ConstraintLayout.LayoutParams thisParams = (ConstraintLayout.LayoutParams) this.getLayoutParams();
        final ViewGroup container = (ViewGroup) getParent();
        ConstraintLayout.LayoutParams pl = (ConstraintLayout.LayoutParams) ((Guideline)container.findViewById(thisParams.leftToLeft)).getLayoutParams();
        ConstraintLayout.LayoutParams pt = (ConstraintLayout.LayoutParams) ((Guideline)container.findViewById(thisParams.topToTop)).getLayoutParams();
        ConstraintLayout.LayoutParams pr = (ConstraintLayout.LayoutParams) ((Guideline)container.findViewById(thisParams.rightToRight)).getLayoutParams();
        ConstraintLayout.LayoutParams pb = (ConstraintLayout.LayoutParams) ((Guideline)container.findViewById(thisParams.bottomToBottom)).getLayoutParams();

        // В зависимости от контейнера сохраняем данные вызовом разных методов сервиса БД
        if (container.getTag().equals("widget_base")) {
            Intent intentLoad = new Intent(getContext(), SaveLoad_Service.class);
            intentLoad.putExtra("actionBD", 2);
            intentLoad.putExtra("action", "update_size");

            WidgetElement widget = new WidgetElement();
            widget.position = (int) this.getTag();
            widget.id = (int) this.getTag(R.id.WIDGET_ID);

            // The top guideline goes to topMargin and the bottom guideline to buttonMargin; the
            // stored values are fractions of the parent in 0..1, not pixels.
            widget.leftMargin = pl.guidePercent;
            widget.topMargin = pt.guidePercent;
            widget.rightMargin = pr.guidePercent;
            widget.buttonMargin = pb.guidePercent;
            intentLoad.putExtra("SaveLoadModuleElement", widget);
            getContext().startService(intentLoad);
        } else {
            Intent intentLoad = new Intent(getContext(), SaveLoad_Service.class);
            intentLoad.putExtra("actionBD", 8);

            SaveLoadContainer container_size = new SaveLoadContainer();
            container_size.id = (int)getTag();
            container_size.left = pl.guidePercent;
            container_size.top = pt.guidePercent;
            container_size.right = pr.guidePercent;
            container_size.bottom = pb.guidePercent;
            intentLoad.putExtra("SaveLoadConteiner", container_size);
            getContext().startService(intentLoad);
        }
    }

    /**
     * Collects sibling edges near the dragged line and sets the overlay's full-span guide line.
     * check 1 tests vertical edges against x, and any other value tests horizontal edges against
     * y. A match needs the edge strictly within 1% of parentWidth of the position. For example,
     * with a width of 1000 and percentL 0.305 the position is 305, so a sibling whose left is 300
     * lies in (290, 310) and matches.
     */
    public final void updateSnapGuides(int check, float percentL) {

        ConstraintLayout parent = (ConstraintLayout) getParent();
        SnapGuideView overlay = guideOverlay;
        // The lists are cleared first, so the overlay shows only the matches for this move.
        overlay.edgeStarts.clear();
        overlay.edgeEnds.clear();

        boolean guideFound = false;
        if (parent != null && parent.getChildCount() != 0)
        {
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                // Guidelines, the views with the skin_widget and edit-button ids, and the view
                // with id widgetId are not snap targets.
                if (child instanceof Guideline || child.getId() == R.id.skin_widget || child.getId() == R.id.widget_edit_buttom || child.getId() == widgetId) {
                } else {
                    if (check == 1) {
                        if (parentWidth * percentL > (child.getLeft() - parentWidth * 0.01f) && parentWidth * percentL < (child.getLeft() + parentWidth * 0.01f)) {
                            overlay.edgeStarts.add(new Point(child.getLeft(), child.getTop()));
                            overlay.edgeEnds.add(new Point(child.getLeft(), child.getBottom()));
                            guideFound = true;
                        }
                        if (parentWidth * percentL > (child.getRight() - parentWidth * 0.01f) && parentWidth * percentL < (child.getRight() + parentWidth * 0.01f)) {
                            overlay.edgeStarts.add(new Point(child.getRight(), child.getTop()));
                            overlay.edgeEnds.add(new Point(child.getRight(), child.getBottom()));
                            guideFound = true;
                        }
                    } else {
                        // For horizontal edges the tolerance is also 1% of parentWidth, not of
                        // parentHeight.
                        if (parentHeight * percentL > (child.getTop() - parentWidth * 0.01f) && parentHeight * percentL < (child.getTop() + parentWidth * 0.01f)) {
                            overlay.edgeStarts.add(new Point(child.getLeft(), child.getTop()));
                            overlay.edgeEnds.add(new Point(child.getRight(), child.getTop()));
                            guideFound = true;
                        }
                        if (parentHeight * percentL > (child.getBottom() - parentWidth * 0.01f) && parentHeight * percentL < (child.getBottom() + parentWidth * 0.01f)) {
                            overlay.edgeStarts.add(new Point(child.getLeft(), child.getBottom()));
                            overlay.edgeEnds.add(new Point(child.getRight(), child.getBottom()));
                            guideFound = true;
                        }
                    }
                }
            }
        }

        // When something matched, the guide line spans the full parent at the dragged position;
        // otherwise a zero-length line clears it. A check value other than 0 or 1 leaves the line
        // unchanged when a match is found.
        if (guideFound)
        {
            if (check == 1) {
                overlay.lineStartX = (int) (parentWidth * percentL); overlay.lineStartY = 0;
                overlay.lineEndX = overlay.lineStartX; overlay.lineEndY = parentHeight;
                overlay.invalidate();
            }
            else if (check == 0) {
                overlay.lineStartX = 0; overlay.lineStartY = (int) (parentHeight * percentL);
                overlay.lineEndX = parentWidth; overlay.lineEndY = overlay.lineStartY;
                overlay.invalidate();
            }
        }
        else
        {
            overlay.lineStartX = 0; overlay.lineStartY = 0; overlay.lineEndX = 0; overlay.lineEndY = 0;
            overlay.invalidate();
        }
    }

    /**
     * Handles touches on one of the four handles, passed in as currentButton. Pager swiping is
     * locked from down until up or cancel. Unmatched actions, and moves on unknown handle ids,
     * fall through and return true.
     */
    public final boolean onTouch(View currentButton, MotionEvent motionEvent) {
        final int x_cord = (int) motionEvent.getRawX();
        final int y_cord = (int) motionEvent.getRawY();

        View overlay = guideOverlay;

        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Custom_Pager.swipeLocked = true;
                ConstraintLayout parentContainer = (ConstraintLayout)this.getParent();
                if (parentContainer != null) {
                    Object containerTag = this.getTag();
                    if (containerTag != null) {
                        // The tag is parsed as an int and used to look up this frame's element in
                        // SaveLoad_Service's pending maps, so the snap search can skip that
                        // element's view.
                        int actual_position = Integer.parseInt(this.getTag().toString());
                        if (parentContainer.getTag().equals("widget_base")) {
                            WidgetElement mElement = (WidgetElement) SaveLoad_Service.pendingFavorites.get(actual_position);
                            if (mElement != null) {widgetId = mElement.viewId;}
                        } else {
                            SaveLoadContainer mElement = (SaveLoadContainer) SaveLoad_Service.pendingWidgets.get(actual_position);
                            if (mElement != null) {widgetId = mElement.viewId;}
                        }
                    }
                    parentWidth = parentContainer.getWidth();
                    parentHeight = parentContainer.getHeight();
                    ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) this.getLayoutParams();

                    // The edit buttons are hidden during the drag and shown again, repositioned,
                    // on ACTION_UP.
                    LinearLayout editButtons = (LinearLayout) parentContainer.findViewById(R.id.widget_edit_buttom);
                    if (editButtons != null) editButtons.setVisibility(View.INVISIBLE);
                    switch (currentButton.getId()) {
                        case R.id.red_widget_left:
                            touchOffsetX = x_cord - (int) this.getLeft();
                            guideline = parentContainer.findViewById(params.leftToLeft);
                            // With the frame's right at 800, a parentWidth of 1000 and a
                            // handleWidth of 54, the limit is 0.8 - 0.054 = 0.746, so the left
                            // edge cannot pass 0.746.
                            percentLimit = (float) this.getRight() / parentWidth - (float) handleWidth / parentWidth;
                            break;
                        case R.id.red_widget_right:
                            // The offset is taken from the right edge, so later moves place the
                            // right guideline where that edge was grabbed.
                            touchOffsetX = x_cord - (int) (this.getLeft() + this.getWidth());
                            guideline = parentContainer.findViewById(params.rightToRight);
                            percentLimit = (float) this.getLeft() / parentWidth + (float) handleWidth / parentWidth;
                            break;
                        case R.id.red_widget_top:
                            touchOffsetY = y_cord - (int) this.getTop();
                            guideline = parentContainer.findViewById(params.topToTop);
                            // Верхняя граница не может опуститься ниже нижней с учетом размера маркера.
                            percentLimit = (float) this.getBottom() / parentHeight - (float) handleHeight / parentHeight;
                            break;
                        case R.id.red_widget_button:
                            // The offset is taken from the bottom edge (top plus height).
                            touchOffsetY = y_cord - (this.getTop() + this.getHeight());
                            guideline = parentContainer.findViewById(params.bottomToBottom);
                            // Нижняя граница не может подняться выше верхней с учетом размера маркера.
                            percentLimit = (float) this.getTop() / parentHeight + (float) handleHeight / parentHeight;
                            break;
                    }
                    // Removing the overlay before adding it keeps it from being added to the
                    // container twice.
                    if (overlay.getParent() != null) {parentContainer.removeView(overlay);}
                    parentContainer.addView(overlay);
                    return true;
                }
                // Returns false when not attached to a parent, so the gesture is not claimed.
                return false;
            case MotionEvent.ACTION_MOVE:
                if (guideline == null) return false;
                float percentX, percentY;
                switch (currentButton.getId()) {
                    case R.id.red_widget_left:
                        // Raw x 420 with an offset of 20 and a width of 1000 gives 0.4. The snap
                        // guides are computed from this unclamped value, then it is clamped to
                        // 0..1 and finally to the upper limit.
                        percentX = (float) (x_cord - touchOffsetX) / parentWidth;
                        updateSnapGuides(1, percentX);
                        percentX = Math.max(0f, Math.min(percentX, 1.0f));
                        if (percentX > percentLimit) {
                            percentX = percentLimit;
                        }
                        guideline.setGuidelinePercent(percentX);
                        return true;
                    case R.id.red_widget_right:
                        percentX = (float) (x_cord - touchOffsetX) / parentWidth;
                        updateSnapGuides(1, percentX);
                        percentX = Math.max(0f, Math.min(percentX, 1.0f));
                        // The right edge has a lower bound instead: it cannot drop below the left
                        // edge plus one handle.
                        if (percentX < percentLimit) {
                            percentX = percentLimit;
                        }
                        guideline.setGuidelinePercent(percentX);
                        return true;
                    case R.id.red_widget_top:
                        percentY = (float) (y_cord - touchOffsetY) / parentHeight;
                        updateSnapGuides(0, percentY);
                        percentY = Math.max(0f, Math.min(percentY, 1.0f));
                        if (percentY > percentLimit) {
                            percentY = percentLimit;
                        }
                        guideline.setGuidelinePercent(percentY);
                        return true;
                    case R.id.red_widget_button:
                        percentY = (float) (y_cord - touchOffsetY) / parentHeight;
                        updateSnapGuides(0, percentY);
                        percentY = Math.max(0f, Math.min(percentY, 1.0f));
                        // The bottom edge cannot rise above the top edge plus one handle.
                        if (percentY < percentLimit) {
                            percentY = percentLimit;
                        }
                        guideline.setGuidelinePercent(percentY);
                        return true;
                }
                break;
            // Removes the overlay, places the edit button row on whichever side of the frame has
            // room, then saves.
            case MotionEvent.ACTION_UP://нажатие UP
                Custom_Pager.swipeLocked = false;
                ConstraintLayout containerUP = (ConstraintLayout) this.getParent();
                if (containerUP != null && overlay != null) {
                    containerUP.removeView(overlay);

                    final ConstraintLayout.LayoutParams thisParams = (ConstraintLayout.LayoutParams) this.getLayoutParams();
                    final int pl = thisParams.leftToLeft;
                    final int pt = thisParams.topToTop;
                    final int pr = thisParams.rightToRight;
                    final int pb = thisParams.bottomToBottom;

                    LinearLayout linearLayout = containerUP.findViewById(R.id.widget_edit_buttom);
                    if (linearLayout != null) {
                        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) linearLayout.getLayoutParams();

                        // In constraint params, -1 is UNSET, which clears the side so only the two
                        // chosen anchors position the row.
                        ViewGroup container = (ViewGroup) this.getParent();
                        if (container != null) {
                            ConstraintLayout.LayoutParams sl = (ConstraintLayout.LayoutParams) (container.findViewById(pl)).getLayoutParams();
                            ConstraintLayout.LayoutParams st = (ConstraintLayout.LayoutParams) (container.findViewById(pt)).getLayoutParams();
                            ConstraintLayout.LayoutParams sr = (ConstraintLayout.LayoutParams) (container.findViewById(pr)).getLayoutParams();
                            ConstraintLayout.LayoutParams sb = (ConstraintLayout.LayoutParams) (container.findViewById(pb)).getLayoutParams();

                            // Top below 0.3 and left below 0.7: a horizontal row whose bottom sits
                            // on the top guideline, so it sits above the frame. For example, top
                            // 0.5 with left 0.2 lands here.
                            if (st.guidePercent > 0.3f && sl.guidePercent < 0.7f) {
                                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                                params.leftToLeft = pl;
                                params.bottomToBottom = pt;
                                params.rightToRight = -1;
                                params.topToTop = -1;
                            } else if (sl.guidePercent > 0.3f) {
                                if (st.guidePercent < 0.7f) {
                                    linearLayout.setOrientation(LinearLayout.VERTICAL);
                                    params.rightToRight = pl;
                                    params.topToTop = pt;
                                    params.leftToLeft = -1;
                                    params.bottomToBottom = -1;
                                } else {
                                    linearLayout.setOrientation(LinearLayout.VERTICAL);
                                    params.rightToRight = pl;
                                    params.topToTop = -1;
                                    params.leftToLeft = -1;
                                    params.bottomToBottom = pb;
                                }
                            } else {
                                // With left at most 0.3 and right below 0.7, the column's left
                                // edge sits on the right guideline, beside the frame.
                                if (sr.guidePercent < 0.7f) {
                                    linearLayout.setOrientation(LinearLayout.VERTICAL);
                                    params.rightToRight = -1;
                                    params.topToTop = pt;
                                    params.leftToLeft = pr;
                                    params.bottomToBottom = -1;
                                } else {
                                    // With right at 0.7 or more, the row goes below the frame (top
                                    // on the bottom guideline) if bottom is under 0.7. If not, its
                                    // top and left are pinned to the frame's own top and left
                                    // guidelines.
                                    if (sb.guidePercent < 0.7f)
                                    {
                                        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                                        params.rightToRight = -1;
                                        params.topToTop = pb;
                                        params.leftToLeft = pl;
                                        params.bottomToBottom = -1;
                                    } else {//все остальные случаи
                                        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                                        params.rightToRight = -1;
                                        params.topToTop = pt;
                                        params.leftToLeft = pl;
                                        params.bottomToBottom = -1;
                                    }
                                }
                            }
                            linearLayout.setLayoutParams(params);
                        }
                        linearLayout.setVisibility(VISIBLE);
                        // A null transition uses the default AutoTransition, which animates the
                        // position and visibility changes made above at the next layout.
                        TransitionManager.beginDelayedTransition(containerUP, null);
                    }
                    // Saving runs even when the container has no edit button row.
                    saveLayout();
                    return true;
                }
                break;
            // Saves the current percents without repositioning the edit buttons.
            case MotionEvent.ACTION_CANCEL:
                Custom_Pager.swipeLocked = false;
                ViewGroup containerCANCEL = (ConstraintLayout) this.getParent();
                if (containerCANCEL != null && overlay != null) {
                    containerCANCEL.removeView(overlay);
                    saveLayout();
                    return true;
                }
                break;
        }
        return true;
    }

    /**
     * Points the four edges at the given guideline ids, creating zero-size params if none exist.
     * It then keeps at most one BezierChartView child, identified by customization_id. The chart
     * is added only for the four listed data values and gets this frame's tag. Any other value, or
     * null, removes it.
     */
    public final void applyConstraints(String data, int pl, int pt, int pr, int pb) {
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) this.getLayoutParams();
        if (params == null) {
            params = new ConstraintLayout.LayoutParams(0, 0);
        }
        params.leftToLeft = pl;
        params.topToTop = pt;
        params.rightToRight = pr;
        params.bottomToBottom = pb;
        this.setLayoutParams(params);

        View customChild = this.findViewById(R.id.customization_id);
        if (data != null) {
            switch (data) {
                case "o_favorite":
                case "o_favorite_h":
                case "favorite_contacts":
                case "favorite_contacts_h":
                    if (customChild == null) {
                        BezierChartView liveView = new BezierChartView(getContext());
                        liveView.setId(R.id.customization_id);
                        liveView.setTag(this.getTag());
                        this.addView(liveView);
                    }
                    break;
                default:
                    if (customChild != null)
                        removeView(customChild);
                    break;
            }
        } else {
            if (customChild != null) removeView(customChild);
        }
    }

    @Override
    public final void draw(Canvas canvas) {
        super.draw(canvas);
        // The border is drawn after super.draw, so it lies over the handles and any chart child.
        canvas.drawRect(0, 0, getWidth(), getHeight(), borderPaint);
    }

    /**
     * While this frame is attached, the resizing button found in the root view is shown.
     */
    @Override public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        ViewGroup container = (ViewGroup) this.getRootView();
        if (container != null) {
            View ind = container.findViewById(R.id.button_resizing);
            if (ind != null) {
                ind.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override public final void onSizeChanged(int xNew, int yNew, int xOld, int yOld) { super.onSizeChanged(xNew, yNew, xOld, yOld); }

    @Override public final void onDraw(Canvas canvas) { super.onDraw(canvas); }

    /**
     * Hides the resizing button again, and resets SaveLoad_Service.loadCounter to 0 if the frame
     * still has a parent at detach time.
     */
    @Override
    public final void onDetachedFromWindow() {
        ViewGroup container = (ViewGroup) this.getRootView();
        if (container != null) {
            View ind = container.findViewById(R.id.button_resizing);
            if (ind != null) {ind.setVisibility(View.GONE);}
        }
        if (this.getParent() != null) {
            this.getParent();
            SaveLoad_Service.loadCounter = 0;
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        ViewGroup container = (ViewGroup) this.getParent();
        if (visibility == View.VISIBLE) {
            if (container.getTag().equals("widget_base")) {
            } else {
            }
        } else {
            if (container.getTag().equals("widget_base")) {
            } else {
            }
        }
    }
}
