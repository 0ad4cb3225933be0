/*
 * Routes every touch on the screen through one handler before the child views see it, and turns
 * some gestures into actions. A mostly vertical one-finger drag on a widget flips its pages, a
 * two-finger vertical drag sets the music volume, three or more fingers open settings, and in edit
 * mode (MyMethods.isActive) a long press posts a FlingRunnable while a release selects or
 * deselects a widget and places its edit buttons. ACTION_DOWN records the start point, edge
 * offsets, swipe mode and volume start, and later events read them. screen.fallbackView carries
 * the touched widget between events and is shared with WidgetEditFragment.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Handler;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.transition.TransitionManager;

import com.talvotro.motorcar.MyMethods;
import com.talvotro.motorcar.SaveLoad_Service;
import com.talvotro.motorcar.Speed_Activity;
import com.talvotro.motorcar.SupportClass.Skin_Layout;
import com.talvotro.motorcar.ViewPager.Custom_Pager;
import com.talvotro.motorcar.free.R;
import com.talvotro.motorcar.settings.Setting_Activity;

import java.util.ArrayList;

// Обёртка для всего интерфейса — перехватывает свайпы и жесты несколькими пальцами
public final class GestureVolumeLayout extends ConstraintLayout {
    /**
     * Example: for a widget 200 px tall, |dy| must exceed 30 px before a page flip can happen, in
     * every swipe branch.
     */
    public final double dismissRatio = 0.15; // минимум 15% высоты виджета чтобы переключить страницу
    /**
     * Set on each ACTION_DOWN as the distance from the touch point to the widget's top edge, and
     * used as the denominator of alpha when the finger moves upward.
     */
    public float touchOffsetTop = 0f;
    /**
     * One fifteenth of the widget height, set on ACTION_DOWN. Outside edit mode, a finger inside
     * this band at the top or bottom edge counts as reaching the edge even when alpha is still
     * above 0.15. Example: a 300 px widget gives 20 px.
     */
    public int edgeThreshold = 0;
    /**
     * Denominator of alpha when the finger moves downward, captured on ACTION_DOWN together with
     * touchOffsetTop.
     */
    public float touchOffsetBottom = 0f;
    /**
     * Reloaded from the "swype" preference on every ACTION_DOWN, then forced to false when the
     * touched widget has no elements on page index 1.
     */
    public boolean swipeEnabled = true;
    /**
     * Chosen on ACTION_DOWN. It restricts which of the two MOVE branches may flip pages and which
     * handle is shown.
     */
    public int swipeMode = 0; // 0=обоих, 1=нижн, 2=верх
    /**
     * A value of 0 disables two-finger volume, so a touch that starts exactly at y = 0 also leaves
     * it disabled.
     */
    public int volumeStartY = 0;
    /**
     * Music-stream volume read when the second finger lands. MOVE always offsets from this base
     * and from volumeStartY instead of adding up steps, so moving back restores the starting
     * level.
     */
    public int initialVolume = 0;
    /**
     * Returned by onTouchEvent, so while it is true dispatchTouchEvent hands children a cancel
     * event. Only ACTION_DOWN and ACTION_CANCEL reset it; otherwise it stays set for the rest of
     * the gesture.
     */
    public boolean gestureHandled = false;
    /**
     * The start point is compared with each MOVE position to get dx and dy, which decide whether
     * the drag is mostly vertical.
     */
    public int startY = 0;
    public int startX = 0;
    /**
     * Non-null only after a two-finger ACTION_POINTER_DOWN with volume enabled, until ACTION_UP or
     * ACTION_CANCEL. Its presence gates the volume changes in MOVE and the showVolume(-1) call
     * that hides the indicator.
     */
    public AudioManager audioManager;
    /**
     * Fragment that supplies the handler, the widget views, the edit panels and the activity used
     * throughout the handler.
     */
    public final WidgetEditFragment screen;

    public GestureVolumeLayout(WidgetEditFragment screen, Context context) {
        super(context);
        this.screen = screen;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (onTouchEvent(event)) {
            // The cancel event uses the current uptime for both its down time and event time, the
            // same coordinates and meta state 0.
            return super.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, event.getX(), event.getY(), 0));
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        View target;
        WidgetEditFragment screen = this.screen;
        // removeCallbacksAndMessages(null) on this handler clears everything queued on it,
        // including any pending long-press FlingRunnable posted on ACTION_DOWN.
        Handler handler = screen.handler_FragmentPB;
        int x = (int) event.getX();
        int y = (int) event.getY();
        int action = event.getActionMasked();
        int actionIndex = event.getActionIndex();  // не используется но пусть остаётся
        int pointerCount = event.getPointerCount();

        // While the pager is locked, pending callbacks and the touched widget are dropped, and the
        // previous gestureHandled is returned without updating any other state.
        if (Custom_Pager.isLocked) { // замок блокирует всё
            handler.removeCallbacksAndMessages(null);
            screen.fallbackView = null;
            return gestureHandled;
        }

        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                startY = y;
                startX = x;
                gestureHandled = false;
                // Preferences are read on each ACTION_DOWN, so a changed setting takes effect from
                // the next touch.
                SharedPreferences prefs = screen.myAppCompatActivity.getSharedPreferences("widget_pref", Context.MODE_PRIVATE);
                swipeEnabled = prefs.getBoolean("swype", true);
                // начальная точка для регулировки громкости двумя пальцами (0 — выключено)
                volumeStartY = prefs.getBoolean("two_swype", true) ? y : 0;
                // The hit widget, or null, is kept as fallbackView so that MOVE and UP act on the
                // widget first touched rather than on whatever lies under the finger later.
                target = WidgetEditFragment.findHitView(screen, x, y);
                screen.fallbackView = target;
                if (target != null) {
                    // The widget's MAKET_ID tag is the key into pendingWidgets, and the cast
                    // assumes an Integer tag and a SaveLoadContainer value.
                    SaveLoadContainer container = (SaveLoadContainer) SaveLoad_Service.pendingWidgets.get((Integer) target.getTag(R.id.MAKET_ID));
                    // The break test requires i == 1, so only whether page index 1 is empty
                    // decides if swipes stay enabled.
                    for (int i = 0; i < 2; i++) {
                        if (screen.myAppCompatActivity.syncModuleElements(container.id, i).isEmpty() && i == 1) {
                            // второй страницы нет — свайпы не нужны
                            swipeEnabled = false;
                            break;
                        }
                    }
                    // Example: a widget at y = 400 with height 200 touched at y = 500 gives
                    // touchOffsetTop = 100 and touchOffsetBottom = 100.
                    touchOffsetTop = y - screen.fallbackView.getY();
                    // от тача до нижней грани
                    touchOffsetBottom = screen.fallbackView.getY() + screen.fallbackView.getHeight() - y;
                    swipeMode = 0; // обоих
                    // Elements of the page the widget currently shows. The first element of one of
                    // the four listed types fixes swipeMode and ends the scan.
                    ArrayList<WidgetElement> elements = screen.myAppCompatActivity.syncModuleElements(container.id, container.page);
                    for (int i2 = 0; i2 < elements.size(); i2++) {
                        String type = elements.get(i2).type;
                        if (type.equals("o_favorite") || type.equals("n_navigation") || type.equals("n_yandex") || type.equals("favorite_contacts")) {
                            // избранное — только вверх или только вниз
                            float top  = screen.fallbackView.getY();
                            float half = screen.fallbackView.getHeight() / 2.0f;
                            // Example: top 400 and half 100, so a touch at y = 450 allows only
                            // upward flips (2) and a touch at y = 550 only downward flips (1).
                            swipeMode = (y < top + half) ? 2 : 1;
                            break;
                        }
                    }
                    // Outside edit mode the matching handle is made visible (0 is VISIBLE) and
                    // anchored to the widget. The top handle's bottom goes to the widget's top
                    // constraint and the bottom handle's top to its bottom constraint, with left
                    // and right copied from the widget.
                    if (this.swipeEnabled) {
                        if (!MyMethods.isActive) {
                            SwipeButtonView th = screen.TopLayoutSwipeButton;
                            if (th != null && (swipeMode == 2 || swipeMode == 0)) th.setVisibility(0);
                        }
                        if (!MyMethods.isActive) {
                            SwipeButtonView bh = screen.ButtomLayoutSwipeButton;
                            if (bh != null && (swipeMode == 1 || swipeMode == 0)) bh.setVisibility(0);
                        }
                        ConstraintLayout.LayoutParams clp = (ConstraintLayout.LayoutParams) screen.fallbackView.getLayoutParams();
                        if (!MyMethods.isActive && screen.TopLayoutSwipeButton != null) {
                            ConstraintLayout.LayoutParams th = (ConstraintLayout.LayoutParams) screen.TopLayoutSwipeButton.getLayoutParams();
                            th.leftToLeft = clp.leftToLeft; th.rightToRight = clp.rightToRight; th.bottomToBottom = clp.topToTop;
                            screen.TopLayoutSwipeButton.setLayoutParams(th);
                        }
                        if (!MyMethods.isActive && screen.ButtomLayoutSwipeButton != null) {
                            ConstraintLayout.LayoutParams bh = (ConstraintLayout.LayoutParams) screen.ButtomLayoutSwipeButton.getLayoutParams();
                            bh.leftToLeft = clp.leftToLeft; bh.rightToRight = clp.rightToRight; bh.topToTop = clp.bottomToBottom;
                            screen.ButtomLayoutSwipeButton.setLayoutParams(bh);
                        }
                    }
                    // Integer division, so a widget shorter than 15 px gets a threshold of 0.
                    edgeThreshold = screen.fallbackView.getHeight()/15;
                    // In edit mode with no widget selected (lastCode 0) and loadCounter 0, a
                    // FlingRunnable is posted after the system long-press timeout, unless the
                    // widget is the one the skin layout is tagged with. Any later
                    // removeCallbacksAndMessages on the handler cancels it, which turns a short
                    // press into a tap.
                    if (MyMethods.isActive && SaveLoad_Service.lastCode == 0 && SaveLoad_Service.loadCounter == 0 && !screen.fallbackView.getTag(R.id.MAKET_ID).equals(screen.getSkinLayout().getTag())) {
                        handler.postDelayed(new FlingRunnable(screen.myAppCompatActivity, screen.baseLayout, screen.fallbackView),ViewConfiguration.getLongPressTimeout());
                    }
                } else if (MyMethods.isActive && SaveLoad_Service.lastCode == 0 && SaveLoad_Service.loadCounter == 0) {
                    handler.postDelayed(new FlingRunnable(screen.myAppCompatActivity, screen.baseLayout, target),ViewConfiguration.getLongPressTimeout());
                }
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                int dx = x - startX;
                int dy = y - startY;
                // двойной палец — громкость меняем относительно начала касания
                if (pointerCount == 2 && volumeStartY != 0 && !Custom_Pager.isScrolling && audioManager != null) {
                    if (volumeStartY > y) {
                        // Example: layout height 1000, start 800, y 600 gives fraction 0.2. With a
                        // maximum of 15 and an initial level of 5, that is 5 + 3 = 8, and
                        // showVolume receives 8 / 15 * 100, truncated to 53.
                        float fraction = (volumeStartY - y) / (float) getHeight();
                        int max = audioManager.getStreamMaxVolume(3);
                        float maxLevel = max;
                        int next = (int) (initialVolume + fraction * maxLevel);
                        // Caps the level at the stream maximum: a result above max leaves max
                        // itself as the level to set.
                        if (next <= max) max = next;
                        try {
                            audioManager.setStreamVolume(3, max, 0);
                            screen.myAppCompatActivity.showVolume((int) (max / maxLevel * 100.0f));
                        } catch (Exception unused) {}
                    } else {
                        // Example: layout height 1000, start 800, y 900 gives fraction 0.1. With a
                        // maximum of 15 and an initial level of 5, the cast truncates 5 - 1.5 to
                        // 3. The result is clamped at 0.
                        float fraction = (y - volumeStartY) / (float) getHeight();
                        int max = audioManager.getStreamMaxVolume(3);
                        float maxLevel = max;
                        int next = (int) (initialVolume - fraction * maxLevel);
                        if (next < 0) next = 0;
                        try {
                            audioManager.setStreamVolume(3, next, 0);
                            screen.myAppCompatActivity.showVolume((int) (next / maxLevel * 100.0f));
                        } catch (Exception unused) {}
                    }
                }
                // свайп по виджету вверх-вниз листает его страницы
                if (screen.fallbackView == null
                        || !(screen.fallbackView instanceof FragmentBaseView)
                        || WidgetEditFragment.f_DraggedWidget
                        || pointerCount > 1
                        || SaveLoad_Service.lastCode != 0
                        || Math.abs(dy) <= Math.abs(dx)) {
                    break;
                }
                // Reached only for a single-finger, mostly vertical drag on a FragmentBaseView
                // while f_DraggedWidget is false and lastCode is 0.
                float distFromTop    = y - screen.fallbackView.getY();
                float distFromBottom = screen.fallbackView.getY() + screen.fallbackView.getHeight() - y;
                if (distFromTop < touchOffsetTop) {
                    // Share of the starting offset still left. Example: offset 100 and finger
                    // moved up 60 gives 40 / 100 = 0.4, so the widget alpha becomes 0.9 and the
                    // handle fill 0.6. Below 0.8 the finger has covered more than a fifth of the
                    // way to the edge.
                    float alpha = distFromTop / touchOffsetTop;
                    if (alpha < 0.8f) {
                        // жест распознан — отменяем долгое нажатие
                        if (!Custom_Pager.isLocked && !Custom_Pager.isScrolling) gestureHandled = true;
                        handler.removeCallbacksAndMessages(null);
                    }
                    // Upward flips are allowed only in mode 2 or 0, and only when swipes are
                    // enabled.
                    if ((swipeEnabled && swipeMode == 2) || (swipeEnabled && swipeMode == 0)) {
                        // In edit mode there is no handle feedback, and a flip needs both alpha at
                        // or below 0.15 and a drag longer than dismissRatio of the height.
                        if (MyMethods.isActive) {
                            screen.fallbackView.setAlpha(alpha + 0.5f);
                            if (alpha <= 0.15 && Math.abs(dy) > screen.fallbackView.getHeight() * dismissRatio) {
                                SaveLoadContainer container = (SaveLoadContainer) SaveLoad_Service.pendingWidgets.get((Integer) screen.fallbackView.getTag(R.id.MAKET_ID));
                                // Clearing fallbackView before saving makes later MOVE events in
                                // this gesture stop at the null check, so one drag flips at most
                                // once, and ACTION_UP skips the alpha reset and the selection
                                // logic.
                                screen.fallbackView = null;
                                // When isLastPage returns false the page advances; otherwise it
                                // wraps to page 0. The updated container then goes to
                                // WidgetEditFragment.cancelTouchAndSave.
                                if (!MessageBuilder.isLastPage(container.page, 1, screen.myAppCompatActivity, container.id)) {
                                    container.page++;
                                } else {
                                    container.page = 0;
                                }
                                WidgetEditFragment.cancelTouchAndSave(screen, container);
                            }
                        } else {
                            SwipeButtonView th = screen.TopLayoutSwipeButton;
                            // The handle fills as the finger nears the top edge: alpha 0.4 gives a
                            // fill of 0.6.
                            if (th != null) th.set_percent(1.0f - alpha);
                            screen.fallbackView.setAlpha(alpha + 0.5f);
                            // Outside edit mode, reaching the top edge band also counts. Example:
                            // top 400, height 300, edgeThreshold 20, so y below 420 qualifies even
                            // when alpha is above 0.15, provided |dy| passes the dismissRatio
                            // test.
                            if (alpha <= 0.15 || y < screen.fallbackView.getTop() + edgeThreshold) {
                                if (Math.abs(dy) > screen.fallbackView.getHeight() * dismissRatio) {
                                    SaveLoadContainer container = (SaveLoadContainer) SaveLoad_Service.pendingWidgets.get((Integer) screen.fallbackView.getTag(R.id.MAKET_ID));
                                    screen.fallbackView = null;
                                    if (!MessageBuilder.isLastPage(container.page, 1, screen.myAppCompatActivity, container.id)) {
                                        container.page++;
                                    } else {
                                        container.page = 0;
                                    }
                                    WidgetEditFragment.cancelTouchAndSave(screen, container);
                                }
                            }
                        }
                    }
                } else {
                    // Mirror of the upward case, measured against the bottom offset. Example:
                    // offset 100 and finger moved down 90 gives alpha 0.1, which is within the
                    // flip limit.
                    float alpha = distFromBottom / touchOffsetBottom;
                    if (alpha < 0.8f) {
                        if (!Custom_Pager.isLocked && !Custom_Pager.isScrolling) gestureHandled = true;
                        handler.removeCallbacksAndMessages(null);
                    }
                    // Downward flips are allowed only in mode 1 or 0, and go to the previous page.
                    if ((swipeEnabled && swipeMode == 1) || (swipeEnabled && swipeMode == 0)) {
                        if (MyMethods.isActive) {
                            screen.fallbackView.setAlpha(alpha + 0.5f);
                            if (alpha <= 0.15 && Math.abs(dy) > screen.fallbackView.getHeight() * dismissRatio) {
                                SaveLoadContainer container = (SaveLoadContainer) SaveLoad_Service.pendingWidgets.get((Integer) screen.fallbackView.getTag(R.id.MAKET_ID));
                                screen.fallbackView = null;
                                // From page 0 the widget wraps to its last filled page. The scan
                                // checks at most 100 pages and stops at the first empty one.
                                // Example: pages 0 to 2 filled and page 3 empty gives page 2; if
                                // page 0 itself is empty, page 0 is kept.
                                if (container.page > 0) {
                                    container.page--;
                                } else {
                                    int best = 0;
                                    for (int i = 0; i < 100; i++) {
                                        if (!screen.myAppCompatActivity.syncModuleElements(container.id, i).isEmpty()) {
                                            best = i;
                                        } else {
                                            break;
                                        }
                                    }
                                    container.page = best;
                                }
                                WidgetEditFragment.cancelTouchAndSave(screen, container);
                            }
                        } else {
                            SwipeButtonView bh = screen.ButtomLayoutSwipeButton;
                            // The bottom handle's fill follows 1 - alpha in the same way as the
                            // top handle.
                            if (bh != null) bh.set_percent(1.0f - alpha);
                            screen.fallbackView.setAlpha(alpha + 0.5f);
                            // Bottom edge band: with top 400, height 300 and threshold 20, any y
                            // above 680 qualifies.
                            if (alpha <= 0.15 || y > screen.fallbackView.getTop() + screen.fallbackView.getHeight() - edgeThreshold) {
                                if (Math.abs(dy) > screen.fallbackView.getHeight() * dismissRatio) {
                                    SaveLoadContainer container = (SaveLoadContainer) SaveLoad_Service.pendingWidgets.get((Integer) screen.fallbackView.getTag(R.id.MAKET_ID));
                                    screen.fallbackView = null;
                                    if (container.page > 0) {
                                        container.page--;
                                    } else {
                                        int best = 0;
                                        for (int i = 0; i < 100; i++) {
                                            if (!screen.myAppCompatActivity.syncModuleElements(container.id, i).isEmpty()) {
                                                best = i;
                                            } else {
                                                break;
                                            }
                                        }
                                        container.page = best;
                                    }
                                    WidgetEditFragment.cancelTouchAndSave(screen, container);
                                }
                            }
                        }
                    }
                }
                break;
            }

            case MotionEvent.ACTION_UP: {
                // Outside edit mode both handles are hidden and their fill returns to 0 so that
                // the next touch starts empty.
                if (!MyMethods.isActive) {
                    SwipeButtonView th = screen.TopLayoutSwipeButton;
                    if (th != null) {
                        // INVISIBLE, so the handles keep their layout space. Their fill is reset.
                        th.setVisibility(View.INVISIBLE);
                        screen.TopLayoutSwipeButton.set_percent(0.0f);
                    }
                }
                if (!MyMethods.isActive) {
                    SwipeButtonView bh = screen.ButtomLayoutSwipeButton;
                    if (bh != null) {
                        // 4 is View.INVISIBLE, the same state as the top handle.
                        bh.setVisibility(4);
                        screen.ButtomLayoutSwipeButton.set_percent(0.0f);
                    }
                }
                // A release before the long-press timeout cancels the FlingRunnable, so the press
                // acts as a tap.
                handler.removeCallbacksAndMessages(null);
                // Ends volume mode: showVolume(-1) hides the indicator and dropping the manager
                // stops MOVE from changing the volume.
                if (audioManager != null) {
                    screen.myAppCompatActivity.showVolume(-1);
                    audioManager = null;
                }
                // fallbackView is still set only when ACTION_DOWN hit a widget and no page flip
                // happened during this gesture.
                if (screen.fallbackView != null) {
                    screen.fallbackView.setAlpha(1.0f);
                    if (MyMethods.isActive) {
                        // отпустили палец на том же виджете — выделяем его или снимаем выделение
                        View hit = WidgetEditFragment.findHitView(screen, x, y);
                        // A release outside the pressed widget drops to the later else branch,
                        // which clears any selection.
                        if (hit == screen.fallbackView) {
                            ConstraintLayout.LayoutParams clp  = (ConstraintLayout.LayoutParams) screen.fallbackView.getLayoutParams();
                            // The tapped widget's own constraint ids are reused to place the
                            // selection skin and the edit buttons around it.
                            Integer tapped        = (Integer) screen.fallbackView.getTag(R.id.MAKET_ID);
                            int gravL             = clp.leftToLeft;
                            int gravT             = clp.topToTop;
                            int gravR             = clp.rightToRight;
                            int gravB             = clp.bottomToBottom;

                            // The previously selected widget's base layout is invalidated so that
                            // it redraws for its new state.
                            if (SaveLoad_Service.lastCode != 0) {
                                SaveLoadContainer prevContainer = screen.myAppCompatActivity.getModuleContainer(SaveLoad_Service.lastCode);
                                if (prevContainer != null) {
                                    View layoutView = screen.baseLayout.findViewById(prevContainer.viewId);
                                    if (layoutView instanceof ViewGroup vg0) {
                                        View wbl = (vg0).findViewById(R.id.widget_base_layout);
                                        if (wbl != null) {
                                            wbl.invalidate();
                                        }
                                    }
                                }
                            }

                            Skin_Layout skinLayout = screen.getSkinLayout();
                            LinearLayout editButtons = screen.getEditButtons();
                            String[] spy = screen.myAppCompatActivity.getPanelTags();
                            // When entries 2 and 3 of the panel tags are both "none", the tap
                            // toggles selection; otherwise the panel actions are removed and the
                            // selection closes.
                            if (spy[2].equals("none") && spy[3].equals("none")) {
                                // The skin layout's tag holds the code of the selected widget. A
                                // null tag counts as nothing selected, so the tapped widget gets
                                // selected.
                                if (skinLayout.getTag() != null && tapped == Integer.parseInt(String.valueOf(skinLayout.getTag()))) {
                                    // повторное нажатие на тот же виджет - скрываем панель
                                    SaveLoad_Service.lastCode = 0;
                                    skinLayout.setVisibility(View.GONE);
                                    editButtons.setVisibility(View.GONE);
                                    screen.baseLayout.removeView(skinLayout);
                                    screen.baseLayout.removeView(editButtons);
                                } else {
                                    // выделяем новый виджет
                                    SaveLoad_Service.lastCode = tapped;
                                    skinLayout.setTag(tapped);
                                    skinLayout.setVisibility(View.VISIBLE);
                                    skinLayout.applyConstraints("widget", gravL, gravT, gravR, gravB);
                                    editButtons.setVisibility(View.VISIBLE);
                                    ConstraintLayout.LayoutParams btnParams  = (ConstraintLayout.LayoutParams) editButtons.getLayoutParams();
                                    ConstraintLayout.LayoutParams propLeft   = (ConstraintLayout.LayoutParams) screen.baseLayout.findViewById(gravL).getLayoutParams();
                                    ConstraintLayout.LayoutParams propTop    = (ConstraintLayout.LayoutParams) screen.baseLayout.findViewById(gravT).getLayoutParams();
                                    ConstraintLayout.LayoutParams propRight  = (ConstraintLayout.LayoutParams) screen.baseLayout.findViewById(gravR).getLayoutParams();
                                    ConstraintLayout.LayoutParams propBottom = (ConstraintLayout.LayoutParams) screen.baseLayout.findViewById(gravB).getLayoutParams();
                                    // ориентируемся по позиции виджета на экране
                                    if (propTop.guidePercent > 0.3f && propLeft.guidePercent < 0.7f) {
                                        editButtons.setOrientation(LinearLayout.HORIZONTAL);
                                        btnParams.leftToLeft = gravL;
                                        btnParams.bottomToBottom = gravT;
                                        btnParams.rightToRight = -1;
                                        btnParams.topToTop = -1;
                                    } else if (propLeft.guidePercent > 0.3f) {
                                        // A column on the left side is aligned to the widget's
                                        // top, unless the widget starts at or below 70% of the
                                        // height, in which case it is aligned to the widget's
                                        // bottom.
                                        if (propTop.guidePercent < 0.7f) {
                                            editButtons.setOrientation(LinearLayout.VERTICAL);
                                            btnParams.rightToRight = gravL;
                                            btnParams.topToTop = gravT;
                                            btnParams.leftToLeft = -1;
                                            btnParams.bottomToBottom = -1;
                                        } else {
                                            editButtons.setOrientation(LinearLayout.VERTICAL);
                                            btnParams.rightToRight = gravL;
                                            btnParams.topToTop = -1;
                                            btnParams.leftToLeft = -1;
                                            btnParams.bottomToBottom = gravB;
                                        }
                                    } else if (propRight.guidePercent < 0.7f) {
                                        editButtons.setOrientation(LinearLayout.VERTICAL);
                                        btnParams.rightToRight = -1;
                                        btnParams.topToTop = gravT;
                                        btnParams.leftToLeft = gravR;
                                        btnParams.bottomToBottom = -1;
                                    } else if (propBottom.guidePercent < 0.7f) {
                                        editButtons.setOrientation(LinearLayout.HORIZONTAL);
                                        btnParams.rightToRight = -1;
                                        btnParams.topToTop = gravB;
                                        btnParams.leftToLeft = gravL;
                                        btnParams.bottomToBottom = -1;
                                    } else {
                                        // Fallback: a row aligned to the widget's top-left corner.
                                        editButtons.setOrientation(LinearLayout.HORIZONTAL);
                                        btnParams.rightToRight = -1;
                                        btnParams.topToTop = gravT;
                                        btnParams.leftToLeft = gravL;
                                        btnParams.bottomToBottom = -1;
                                    }
                                    editButtons.setLayoutParams(btnParams);
                                    // Help step from preferences, default 1. Step 5 runs a plain
                                    // default transition with no hint; 4, 3 and 2 show their own
                                    // hints, and any other value shows the tap hint.
                                    int step = screen.myAppCompatActivity.getSharedPreferences("widget_pref", Context.MODE_PRIVATE).getInt("setting_help_widget", 1);
                                    if (step != 5) {
                                        if (step == 4) {
                                            screen.beginTransition(screen.vChange_Widget, screen.getString(R.string.help_transfer));
                                        } else if (step == 3) {
                                            screen.beginTransition(screen.vFon_Widget, screen.getString(R.string.help_background));
                                        } else if (step == 2) {
                                            screen.beginTransition(screen.vP_Remove_Widget, screen.getString(R.string.help_remove));
                                        } else {
                                            screen.beginTransition(screen.vP_AddMove_Widget, screen.getString(R.string.help_click));
                                        }
                                    } else {
                                        // A null transition makes TransitionManager use its
                                        // default transition.
                                        TransitionManager.beginDelayedTransition(screen.baseLayout, null);
                                    }
                                }
                            } else {
                                // When other panel tags are active, the panel actions are removed
                                // and any leftover skin_element view is detached from its parent.
                                screen.myAppCompatActivity.applyPanelActions(null, null, "remove", "remove", null, null, null);
                                Skin_Layout old = (Skin_Layout) screen.baseLayout.findViewById(R.id.skin_element);
                                if (old != null) ((ViewGroup) old.getParent()).removeView(old);
                                SaveLoadContainer p = screen.myAppCompatActivity.getModuleContainer(SaveLoad_Service.lastCode);
                                // If the previously selected widget now shows an empty page, it
                                // moves to the next page or wraps to 0, and its fragment in
                                // baseLayout is replaced with the updated container.
                                if (p != null && screen.myAppCompatActivity.syncModuleElements(p.id, p.page).isEmpty()) {
                                    if (!MessageBuilder.isLastPage(p.page, 1, screen.myAppCompatActivity, p.id)) {
                                        p.page++;
                                    } else {
                                        p.page = 0;
                                    }
                                    screen.getLifecycleBase().replaceFragment(screen.baseLayout.getId(), p);
                                }
                                SaveLoad_Service.lastCode = 0;
                                skinLayout.setVisibility(View.GONE);
                                editButtons.setVisibility(View.GONE);
                                screen.baseLayout.removeView(skinLayout);
                                screen.baseLayout.removeView(editButtons);
                            }

                            // The tapped widget is redrawn in every outcome above so that its
                            // selection state shows.
                            if (tapped != 0) {
                                SaveLoadContainer container = screen.myAppCompatActivity.getModuleContainer(tapped);
                                if (container != null) {
                                    View layoutView = screen.baseLayout.findViewById(container.viewId);
                                    if (layoutView instanceof ViewGroup vg) {
                                        View wbl = (vg).findViewById(R.id.widget_base_layout);
                                        if (wbl != null) {
                                            wbl.invalidate();
                                        }
                                    }
                                }
                            }
                        } else {
                            // Release outside the pressed widget: the selection, skin, edit
                            // buttons and panel actions are all cleared.
                            SaveLoad_Service.lastCode = 0;
                            Skin_Layout skinLayout = screen.getSkinLayout();
                            skinLayout.setVisibility(View.GONE);
                            screen.baseLayout.removeView(skinLayout);
                            LinearLayout panel = screen.getEditButtons();
                            panel.setVisibility(View.GONE);
                            screen.baseLayout.removeView(panel);
                            Skin_Layout old = (Skin_Layout) screen.baseLayout.findViewById(R.id.skin_element);
                            if (old != null) ((ViewGroup) old.getParent()).removeView(old);
                            this.screen.myAppCompatActivity.applyPanelActions(null, null, "remove", "remove", null, null, null);
                        }
                    }
                } else {
                    // In edit mode, with no widget from ACTION_DOWN or after a page flip, the
                    // selection is closed and the previously selected widget is redrawn first.
                    if (MyMethods.isActive) {
                        if (SaveLoad_Service.lastCode != 0) {
                            SaveLoadContainer container = screen.myAppCompatActivity.getModuleContainer(SaveLoad_Service.lastCode);
                            if (container != null) {
                                View layoutView = screen.baseLayout.findViewById(container.viewId);
                                if (layoutView instanceof ViewGroup vg) {
                                    View wbl = (vg).findViewById(R.id.widget_base_layout);
                                    if (wbl != null) {
                                        wbl.invalidate();
                                    }
                                }
                            }
                        }
                        SaveLoad_Service.lastCode = 0;
                        Skin_Layout skinLayout = screen.getSkinLayout();
                        skinLayout.setVisibility(View.GONE);
                        screen.baseLayout.removeView(skinLayout);
                        LinearLayout panel = screen.getEditButtons();
                        panel.setVisibility(View.GONE);
                        screen.baseLayout.removeView(panel);
                        Skin_Layout old2 = (Skin_Layout) screen.baseLayout.findViewById(R.id.skin_element);
                        if (old2 != null) ((ViewGroup) old2.getParent()).removeView(old2);
                        this.screen.myAppCompatActivity.applyPanelActions(null, null, "remove", "remove", null, null, null);
                    }
                }
                break;
            }

            case MotionEvent.ACTION_CANCEL: {
                // Unlike ACTION_UP, a cancel also resets gestureHandled and fallbackView, and it
                // does not change the current selection.
                gestureHandled = false;
                handler.removeCallbacksAndMessages(null);
                if (audioManager != null) {
                    screen.myAppCompatActivity.showVolume(-1);
                    audioManager = null;
                }
                // Both handles are hidden and emptied whenever the top one exists.
                if (screen.TopLayoutSwipeButton != null) {
                    screen.TopLayoutSwipeButton.setVisibility(4);
                    screen.TopLayoutSwipeButton.set_percent(0.0f);
                    screen.ButtomLayoutSwipeButton.setVisibility(4);
                    screen.ButtomLayoutSwipeButton.set_percent(0.0f);
                }
                if (screen.fallbackView != null) {
                    screen.fallbackView.setAlpha(1.0f);
                }
                screen.fallbackView = null;
                break;
            }

            case MotionEvent.ACTION_POINTER_DOWN: {
                // pointerCount already includes the new finger. Exactly two fingers with volume
                // enabled start volume mode, using the current music level as the base for MOVE.
                if (pointerCount == 2 && volumeStartY != 0) {
                    audioManager = (AudioManager) screen.myAppCompatActivity.getSystemService(Context.AUDIO_SERVICE);
                    if (audioManager != null) {
                        initialVolume = audioManager.getStreamVolume(3);
                    }
                    // gestureHandled is not set while the pager scrolls, so the pager keeps
                    // receiving events.
                    if (!Custom_Pager.isScrolling) gestureHandled = true;
                } else if (pointerCount > 2) {
                    // 3+ пальца — открываем настройки
                    gestureHandled = true;
                    Intent settings = new Intent(screen.myAppCompatActivity, Setting_Activity.class);
                    screen.startActivity(settings);
                    screen.myAppCompatActivity.overridePendingTransition(R.anim.push_open_in, R.anim.push_open_out);
                }
                break;
            }

            // Lifting one finger does not end volume mode, but MOVE needs exactly two pointers, so
            // adjustment pauses until ACTION_UP or ACTION_CANCEL.
            case MotionEvent.ACTION_POINTER_UP:
                break;
        }
        // Every case that breaks out of the switch returns the same flag that dispatchTouchEvent
        // uses to cancel the children.
        return gestureHandled;
    }
}
