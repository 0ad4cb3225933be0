/*
 * Sizes and scales each RecyclerView child by where it sits between two cubic curves.
 * updatePaths() builds the curves from the two weight lists through addCurvePoint() and wraps them
 * in PathMeasure objects that are sampled by distance. The first addView() builds the curves and
 * searches for fitScale and itemSize so that the first visibleCount items, once scaled, just
 * overflow the list's extent. The overridden layoutDecoratedWithMargins() packs a child against
 * its attached neighbours while adapterChanged is false, and only rescales it in place once
 * onLayoutCompleted() has set the flag; detachAndScrapAttachedViews() clears the flag while
 * scrollCallback.isActive() returns false. Before each scroll, both scroll methods re-pack and
 * rescale every attached child and then leave the real offset to LinearLayoutManager.
 */
package com.talvotro.motorcar.favorite;

import android.content.Context;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import unnamed.Monitor;
import unnamed.PointState;

/**
 * Lays items out between two curves built from firstWeights and secondWeights. Each item's scale
 * is the gap between the curves at its position, divided by the width when the list is vertical and by the height
 * when it is horizontal, and the same value is used for both axes so items keep their proportions.
 */
public class custom_LayoutManager extends LinearLayoutManager
{
    /**
     * Set only by the Monitor constructor, so the attribute constructor leaves it null.
     * detachAndScrapAttachedViews() and both scroll methods call it without a check, so it must be
     * assigned before the first layout.
     */
    public Monitor scrollCallback;

    //Путь по которому будет двигатся кафдый эелемент в режиме сохранения пропорций
    public PathMeasure firstMeasure = null, secondMeasure = null;
    /**
     * Replaced with new objects on each updatePaths(). firstPath follows firstWeights measured
     * from the near edge and secondPath follows secondWeights measured from the far edge. Both run
     * along the scroll axis from 0 to the full extent.
     */
    public Path secondPath, firstPath;

    //Переменные для хранения очков, по которым строяться пути для режима с сохранением пропорций
    public PointState startPoint, prevPoint, curPoint;
    /**
     * Set to the weight count and decremented on each addCurvePoint() call; the start point is
     * never passed in, so it drops to 1 exactly on the last point.
     */
    public int pointsLeft;
    /**
     * Divisor for the length of the control handles; addCurvePoint() overwrites it before drawing
     * any cubic segment.
     */
    public float segmentCount = 5.0f;

    public ArrayList firstWeights = new ArrayList<>();//в этом листе хранится вес на который увеличиваеться каждый эелемент
    /**
     * Entries are unboxed with (float) casts in updatePaths(), so each must be a Float; any other
     * boxed type, or null, throws there.
     */
    public ArrayList secondWeights = new ArrayList<>();//в этом листе хранится вес на который увеличиваеться каждый эелемент
    /**
     * Holds visibleCount Float scales from the fit search in addView(), one per leading item.
     */
    public ArrayList itemScales;

    /**
     * Previous size used for the correction in updatePaths(); while either this or lastHeight is
     * 0, the correction is not recomputed.
     */
    public int lastWidth = 0;
    public int lastHeight = 0;
    public float correction = 1.0f; // Это поправка на относительное отображение путей, на тот случай если в каком то направлении произошло перерасширение, к его пути заранее применяеться это значение

    /**
     * Number of slots the extent is divided into. It must be positive, since addView() divides
     * integers by it.
     */
    public int visibleCount = 5;
    /**
     * addView() runs the fit search only while this is still exactly 1. The search then lowers it
     * in steps of 0.01, and setWeights() and getItemExtent() divide by the result.
     */
    public float fitScale = 1.0f; // значение на которое нужно уменьшить размер каждого эелемента чтобы поместить всё на экран
    /**
     * Stays 0 until the fit search breaks; layoutDecoratedWithMargins() sizes fresh children to it
     * along the scroll axis.
     */
    public int itemSize = 0; // размер сторны отображаемого эелемента

    /**
     * False makes layoutDecoratedWithMargins() rebuild a child's bounds from its neighbours; true
     * makes it keep the given bounds and only update the scale.
     */
    public boolean adapterChanged = false;


    public custom_LayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    public custom_LayoutManager(Monitor callback)
    {
        // LinearLayoutManager makes no use of the context.
        super(null, LinearLayoutManager.VERTICAL, false);
        scrollCallback = callback;
    }

    /**
     * Every child placement funnels through here, and both branches sample the two curves at the
     * child's position to get one scale factor. The vertical and horizontal branches mirror each
     * other with x and y swapped.
     */
    @Override
    public final void layoutDecoratedWithMargins(View view, int left, int top, int right, int bottom)
    {
        if(getOrientation() == VERTICAL)
        {
            if(adapterChanged)
            {
                // Uses the child's current decorated edges rather than the arguments, so the scale
                // tracks where the child already sits.
                int startVar = getDecoratedTop(view);
                int endVar = getDecoratedBottom(view);

                float size = endVar - startVar;
                // size/2 plus the midpoint lands on the bottom edge; for top 400 and bottom 600,
                // pos = 100 + 500 = 600. The midpoint is truncated by integer division.
                float pos = size/2 + (startVar+endVar)/2;

                // Maps pos from the range 0..height+size onto the whole path length. For height
                // 1000, size 200 and pos 600 the distance is half the length. PathMeasure pins
                // distances outside 0..length to the path ends.
                float pp = firstMeasure.getLength()/(getHeight()+size);
                pp= pp*pos;
                float p[] = {0,0};
                firstMeasure.getPosTan(pp, p, null);

                float ss = secondMeasure.getLength()/(getHeight()+size);
                ss= ss*pos;
                float s[] = {0,0};
                secondMeasure.getPosTan(ss, s, null);

                //эта переменная это изменения ширины масштабируемого скалированием объекта, length - высота на которую изменяеться объект в данный момент
                float length = (s[0] - p[0])/getWidth();

                // With the default weights the curves run down x = 0 and x = width, so the gap is
                // the full width and the scale is 1.
                view.setScaleX(length);
                view.setScaleY(length);

                // Anchors the scale at the child's left edge; only the X pivot is set.
                view.setPivotX(0);

                super.layoutDecoratedWithMargins(view, left, top, right, bottom);
            }
            else
            {
                // Fixes the height to itemSize before measuring, so every fresh child starts from
                // the same slot size.
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
                params.height = itemSize;
                measureChildWithMargins(view, 0, 0);

                // Looks up neighbours by adapter position, so only attached neighbours count.
                View prev = findViewByPosition(getPosition(view)-1);
                View next = findViewByPosition(getPosition(view)+1);


                int startVar = 0;
                int endVar = 0;

                // An edge of 0 also means "no neighbour" here, so a neighbour whose edge is
                // exactly 0 takes the same branches as a missing one.
                if(prev != null)
                    startVar = getDecoratedBottom(prev);
                if(next != null)
                    endVar = getDecoratedTop(next);

                // With only a following neighbour, the child is placed one itemSize before that
                // neighbour's top.
                if(startVar == 0 && next != null)
                    startVar = endVar-itemSize;

                // With no following neighbour, the end comes from the precomputed scale; for
                // itemSize 250, start 400 and scale 0.8 it is 400 + 200 = 600.
                if(endVar == 0)
                {
                    int adapPos = getPosition(view);
                    // Only the first visibleCount positions have a precomputed scale in
                    // itemScales, so the index stays within the list that addView() filled.
                    if(adapPos < visibleCount)
                    {
                        float scale = (Float) itemScales.get(getPosition(view));
                        endVar = (int) (startVar + itemSize * scale);
                    }
                    else
                        endVar = startVar+itemSize;
                }

                float size = endVar - startVar;
                float pos = size/2 + (startVar+endVar)/2;

                float pp = firstMeasure.getLength()/(getHeight()+size);
                pp= pp*pos;
                float p[] = {0,0};
                firstMeasure.getPosTan(pp, p, null);

                float ss = secondMeasure.getLength()/(getHeight()+size);
                ss= ss*pos;
                float s[] = {0,0};
                secondMeasure.getPosTan(ss, s, null);

                //эта переменная это изменения ширины масштабируемого скалированием объекта, length - высота на которую изменяеться объект в данный момент
                float length = (s[0] - p[0])/getWidth();

                view.setScaleX(length);
                view.setScaleY(length);

                view.setPivotX(0);

                // The height follows the same scale as the transform; itemSize 250 and length 0.8
                // give 200.
                int height = (int) (itemSize * length);

                // Left and right run from the first curve to the second at the sampled point. The
                // top is startVar, and endVar served only to pick the sampling position.
                super.layoutDecoratedWithMargins(view, (int)p[0], startVar, (int)s[0], startVar + height);
            }
        }
        else
        {
            // Horizontal mirror of the branch above: the edges run along x, distances are scaled
            // against the width, and the gap is measured in y against the height.
            if(adapterChanged)
            {
                int startVar = getDecoratedLeft(view);
                int endVar = getDecoratedRight(view);

                float size = (endVar-startVar);
                float pos = size/2 + (startVar+endVar)/2;

                float pp = firstMeasure.getLength()/(getWidth()+size);
                pp= pp*pos;
                float p[] = {0,0};
                firstMeasure.getPosTan(pp, p, null);

                float ss = secondMeasure.getLength()/(getWidth()+size);
                ss= ss*pos;
                float s[] = {0,0};
                secondMeasure.getPosTan(ss, s, null);

                //эта переменная это изменения высоты скалированием, length - высота на которую изменяеться объект в данный момент
                float length = (s[1] - p[1])/getHeight();

                view.setScaleX(length);
                view.setScaleY(length);

                // Anchors the scale at the child's top edge.
                view.setPivotY(0);

                super.layoutDecoratedWithMargins(view, left, top, right, bottom);
            }
            else
            {
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
                params.width = itemSize;
                measureChildWithMargins(view, 0, 0);

                View prev = findViewByPosition(getPosition(view)-1);
                View next = findViewByPosition(getPosition(view)+1);


                int startVar = 0;
                int endVar = 0;

                if(prev != null)
                    startVar = getDecoratedRight(prev);
                if(next != null)
                    endVar = getDecoratedLeft(next);

                if(startVar == 0 && next != null)
                    startVar = endVar-itemSize;

                if(endVar == 0)
                {
                    int adapPos = getPosition(view);
                    if(adapPos < visibleCount)
                    {
                        float scale = (Float) itemScales.get(getPosition(view));
                        endVar = (int) (startVar + itemSize * scale);
                    }
                    else
                        endVar = startVar+itemSize;
                }

                float size = (endVar - startVar);
                float pos = size/2 + (startVar+endVar)/2;

                float pp = firstMeasure.getLength()/(getWidth()+size);
                pp= pp*pos;
                float p[] = {0,0};
                firstMeasure.getPosTan(pp, p, null);

                float ss = secondMeasure.getLength()/(getWidth()+size);
                ss= ss*pos;
                float s[] = {0,0};
                secondMeasure.getPosTan(ss, s, null);

                //эта переменная это изменения высоты скалированием, length - высота на которую изменяеться объект в данный момент
                float length = (s[1] - p[1])/getHeight();

                view.setScaleX(length);
                view.setScaleY(length);

                view.setPivotY(0);

                int width = (int) (itemSize * length);

                // Here top and bottom come from the curves, and the left edge comes from startVar.
                super.layoutDecoratedWithMargins(view, startVar, (int)p[1], startVar + width, (int)s[1]);
            }
        }
    }

    /**
     * Runs the base addView(). Then, for a child added while a measure is still null, it builds
     * the curves and sizes the slots.
     */
    @Override
    public final void addView(View child, int index)
    {
        super.addView(child, index);

        // setWeights() can build the measures first when width and height are non-zero. In that
        // case this block is skipped, fitScale stays 1 and itemSize stays 0.
        if(firstMeasure == null || secondMeasure==null)
        {
            updatePaths();

            if(fitScale == 1f)
            {
                if(getOrientation() == VERTICAL)
                {
                    fitScale = 1;
                    int height = getHeight();
                    // Integer slot size; height 1000 and visibleCount 5 give 200.
                    int size = height / visibleCount;

                    // Starts every scale at 1, the value the first pass uses to place each item
                    // before sampling.
                    itemScales = new ArrayList();

                    for(int y = 0; y < visibleCount; y++)
                        itemScales.add(1f);

                    // подбираем fitScale: уменьшаем его, пока первые элементы с учётом масштаба не перестанут помещаться
                    for(int x = 0; x <1000; x++)
                    {
                        int startVar = 0;
                        for(int y = 0; y < visibleCount; y++)
                        {
                            // Items grow as fitScale falls, because each slot is divided by it.
                            int pos = (int) (startVar + size * (Float) itemScales.get(y) / fitScale);

                            // Samples half a slot past the item's midpoint. (startVar + pos) / 2
                            // is integer division.
                            float r = size / 2f + (startVar + pos) / 2;

                            float pp = firstMeasure.getLength()/ (getHeight()+size);
                            pp= pp*r;
                            float p[] = {0,0};
                            firstMeasure.getPosTan(pp, p, null);

                            float ss = secondMeasure.getLength()/ (getHeight()+size);
                            ss= ss*r;
                            float s[] = {0,0};
                            secondMeasure.getPosTan(ss, s, null);

                            float newHeight = (s[0] - p[0])/getWidth();
                            // Stores the sampled gap, which the next pass uses for this item's
                            // position and which layoutDecoratedWithMargins() later reads.
                            itemScales.set(y, newHeight);

                            // Advances by the scaled slot. If every gap were 0.8 of the width,
                            // five 200 slots would add up to about 800 / fitScale, which first
                            // exceeds 1000 once fitScale drops to around 0.8.
                            startVar = (int) (startVar + size * newHeight / fitScale);
                        }

                        if(height < startVar)//значит не влезли
                        {
                            // For example, height 1000, visibleCount 5 and fitScale 0.8 give 1000/5 =
                            // 200 in integer division, then 200/0.8 = 250.
                            itemSize = (int) (getHeight() / visibleCount / fitScale);
                            break;
                        }

                        // Each miss lowers fitScale by 0.01. If none of the 1000 passes overflows,
                        // the loop ends without setting itemSize.
                        fitScale -=0.01f;
                    }
                }
                else
                {
                    // Same search along the width, with the gaps measured in y against the height.
                    fitScale = 1;
                    int width = getWidth();
                    int size = width / visibleCount;

                    itemScales = new ArrayList();

                    for(int y = 0; y < visibleCount; y++)
                        itemScales.add(1f);

                    // подбираем fitScale: уменьшаем его, пока первые элементы с учётом масштаба не перестанут помещаться
                    for(int x = 0; x <1000; x++)
                    {
                        int startVar = 0;
                        for(int y = 0; y < visibleCount; y++)
                        {
                            int pos = (int) (startVar + size * (Float) itemScales.get(y) / fitScale);

                            float r = size / 2f + (startVar + pos) / 2;

                            float pp = firstMeasure.getLength()/ (getWidth()+size);
                            pp= pp*r;
                            float p[] = {0,0};
                            firstMeasure.getPosTan(pp, p, null);

                            float ss = secondMeasure.getLength()/ (getWidth()+size);
                            ss= ss*r;
                            float s[] = {0,0};
                            secondMeasure.getPosTan(ss, s, null);

                            float newHeight = (s[1] - p[1])/getHeight();
                            itemScales.set(y, newHeight);

                            startVar = (int) (startVar + size * newHeight / fitScale);
                        }

                        if(width < startVar)//значит не влезли
                        {
                            itemSize = (int) (getWidth() / visibleCount / fitScale);
                            break;
                        }

                        fitScale -=0.01f;
                    }
                }

            }
        }
    }


    @Override
    public final void onLayoutCompleted(RecyclerView.State state)
    {
        super.onLayoutCompleted(state);
        // Set after the base call, so layoutDecoratedWithMargins() then keeps the bounds it is given and only updates the
        // scale.
        adapterChanged = true;
    }

    @Override
    public final void detachAndScrapAttachedViews(RecyclerView.Recycler recycler) {
        // While the scroll callback is inactive, every child is detached before the base layout,
        // so the base layout starts with no children and layoutDecoratedWithMargins() places items again from itemSize.
        if(!scrollCallback.isActive())
        {
            adapterChanged = false;
            // удаляем все дочерние view
            for(int x = getChildCount()-1; x >=0; x--)
            {
                removeViewAt(x);
            }
        }

        super.detachAndScrapAttachedViews(recycler);
    }

    /**
     * Calls layoutDecorated() rather than the overridden layoutDecoratedWithMargins(). The scroll
     * passes therefore place children directly, without margins and without the itemSize or
     * neighbour logic.
     */
    public final void layoutWithDecor(View view, int left, int top, int right, int bottom) {
        layoutDecorated(view, left, top, right, bottom);
    }


    /**
     * Before the base class moves anything, re-packs every attached child left to right when dx >
     * 0, and right to left otherwise (including dx 0). Each child is rescaled from its current
     * position. The base call then offsets, fills and recycles.
     */
    @Override
    public final int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {

        int scrolled;
        View nextView;
        int left;
        int right;
        if (dx > 0) {
            scrolled = 0;
            for (int i = 0; i < getChildCount(); i++) {
                nextView = getChildAt(i);
                if (nextView != null) {

                    int startVar = getDecoratedLeft(nextView);
                    int endVar = getDecoratedRight(nextView);


                    float size = (endVar-startVar);
                    float pos = size/2 + (startVar+endVar)/2;

                    float pp = firstMeasure.getLength()/(getWidth()+size);
                    pp= pp*pos;
                    float p[] = {0,0};
                    firstMeasure.getPosTan(pp, p, null);

                    float ss = secondMeasure.getLength()/(getWidth()+size);
                    ss= ss*pos;
                    float s[] = {0,0};
                    secondMeasure.getPosTan(ss, s, null);

                    //эта переменная это изменения высоты скалированием, length - высота на которую изменяеться объект в данный момент
                    float length = (s[1] - p[1])/getHeight();

                    nextView.setScaleX(length);
                    nextView.setScaleY(length);

                    // The new width is the measured width times the new scale; 250 and 0.8 give
                    // 200.
                    int width = (int) (nextView.getMeasuredWidth()*length);

                    // A value of 0 marks the first child, which keeps its own bounds. Each later
                    // child starts at the right edge of the one before it, so gaps close up.
                    if(scrolled != 0)
                    {
                        left = scrolled;
                        right = left + width;
                    }
                    else
                    {
                        left = startVar;
                        right = endVar;
                    }

                    // Top and bottom come from the two curves at the sampled point.
                    layoutWithDecor(nextView, left, (int)p[1], right, (int)s[1]);

                    scrolled = right;
                }
            }
        }
        else
        {
            scrolled = 0;
            // Walks from getChildCount() down to 0, and the null check skips any index that yields
            // no view.
            for (int i = getChildCount(); i >=0; i--) {
                nextView = getChildAt(i);
                if (nextView != null) {

                    int startVar = getDecoratedLeft(nextView);
                    int endVar = getDecoratedRight(nextView);


                    float size = (endVar-startVar);
                    float pos = size/2 + (startVar+endVar)/2;

                    float pp = firstMeasure.getLength()/(getWidth()+size);
                    pp= pp*pos;
                    float p[] = {0,0};
                    firstMeasure.getPosTan(pp, p, null);

                    float ss = secondMeasure.getLength()/(getWidth()+size);
                    ss= ss*pos;
                    float s[] = {0,0};
                    secondMeasure.getPosTan(ss, s, null);

                    //эта переменная это изменения высоты скалированием, length - высота на которую изменяеться объект в данный момент
                    float length = (s[1] - p[1])/getHeight();

                    nextView.setScaleX(length);
                    nextView.setScaleY(length);

                    int width = (int) (nextView.getMeasuredWidth()*length);

                    // Each child placed after the first ends where the child to its right begins.
                    if(scrolled != 0)
                    {
                        right = scrolled;
                        left = right  - width;
                    }
                    else
                    {
                        right = endVar;
                        left = startVar;
                    }

                    layoutWithDecor(nextView, left, (int)p[1], right, (int)s[1]);

                    // Reads back the left edge just laid out and uses it as the right edge of the
                    // next child to the left.
                    scrolled = getDecoratedLeft(nextView);
                }
            }
        }
        // Calls scrollCallback.getSize() after re-packing and before the base scroll.
        scrollCallback.getSize();
        // LinearLayoutManager returns 0 here in vertical orientation; otherwise it applies dx and
        // returns the distance actually scrolled.
        return super.scrollHorizontallyBy(dx, recycler, state);
    }

    /**
     * Vertical twin of scrollHorizontallyBy(): children are re-packed top to bottom for dy > 0 and
     * bottom to top otherwise, with left and right taken from the curves.
     */
    @Override
    public final int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        View nextView;
        int scrolled;
        int top;
        int bottom;
        if (dy > 0) {
            scrolled = 0;
            for (int i = 0; i < getChildCount(); i++) {
                nextView = getChildAt(i);
                if (nextView != null) {
                    int startVar = getDecoratedTop(nextView);
                    int endVar = getDecoratedBottom(nextView);

                    float size = (endVar - startVar);
                    float pos = size / 2 + (startVar + endVar) / 2;

                    float pp = firstMeasure.getLength() / (getHeight() + size);
                    pp = pp * pos;
                    float p[] = {0, 0};
                    firstMeasure.getPosTan(pp, p, null);

                    float ss = secondMeasure.getLength() / (getHeight() + size);
                    ss = ss * pos;
                    float s[] = {0, 0};
                    secondMeasure.getPosTan(ss, s, null);

                    //эта переменная это изменения ширины масштабируемого скалированием объекта, length - высота на которую изменяеться объект в данный момент
                    float length = (s[0] - p[0]) / getWidth();


                    nextView.setScaleX(length);
                    nextView.setScaleY(length);

                    // The new height is the measured height times the new scale; 250 and 0.8 give
                    // 200.
                    int height = (int) (nextView.getMeasuredHeight() * length);

                    // Same 0 marker as the horizontal pass; the first child keeps its bounds and
                    // each later one starts at the previous bottom.
                    if (scrolled != 0) {
                        top = scrolled;
                        bottom = top + height;
                    } else {
                        top = startVar;
                        bottom = endVar;
                    }

                    layoutWithDecor(nextView, (int)p[0], top, (int) s[0], bottom);

                    scrolled = bottom;
                }
            }
        }
        else
        {
            scrolled = 0;
            for (int i = getChildCount(); i >=0; i--) {
                nextView = getChildAt(i);
                if (nextView != null) {

                    int startVar = getDecoratedTop(nextView);
                    int endVar = getDecoratedBottom(nextView);

                    float size = (endVar-startVar);
                    float pos = size/2 + (startVar+endVar)/2;

                    float pp = firstMeasure.getLength()/(getHeight()+size);
                    pp= pp*pos;
                    float p[] = {0,0};
                    firstMeasure.getPosTan(pp, p, null);

                    float ss = secondMeasure.getLength()/(getHeight()+size);
                    ss= ss*pos;
                    float s[] = {0,0};
                    secondMeasure.getPosTan(ss, s, null);

                    //эта переменная это изменения ширины масштабируемого скалированием объекта, length - высота на которую изменяеться объект в данный момент
                    float length = (s[0] - p[0])/getWidth();

                    nextView.setScaleX(length);
                    nextView.setScaleY(length);

                    int height = (int) (nextView.getMeasuredHeight()*length);

                    if(scrolled != 0)
                    {
                        bottom = scrolled;
                        top = bottom - height;
                    }
                    else
                    {
                        top = startVar;
                        bottom = endVar;
                    }

                    layoutWithDecor(nextView, (int)p[0], top, (int)s[0], bottom);

                    // Reads back the top just laid out and uses it as the bottom of the next child
                    // up.
                    scrolled = getDecoratedTop(nextView);
                }
            }
        }
        scrollCallback.getSize();

        // The base returns 0 in horizontal orientation; otherwise it applies dy and returns the
        // distance scrolled.
        return super.scrollVerticallyBy(dy, recycler, state);
    }

    /**
     * Stores the given lists as they are; later changes to them are seen by updatePaths. Paths are
     * rebuilt only when width and height are both non-zero. Every current child is then resized and laid
     * out again through layoutDecoratedWithMargins().
     */
    public final void setWeights(ArrayList first, ArrayList second)
    {
         firstWeights = first;
         secondWeights = second;

         // With a zero width or height, the existing paths and measures are kept.
         if(getWidth()!=0 && getHeight()!=0)
             updatePaths();

         for(int x = 0; x < getChildCount(); x++)
         {
             View nextView = getChildAt(x);

             if(nextView != null)
             {
                 RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) nextView.getLayoutParams();
                 // Recomputes the slot with the same formula addView() used for itemSize, from the
                 // current size and fitScale.
                 if(getOrientation() == VERTICAL)
                     params.height = (int) (getHeight() / visibleCount / fitScale);
                 else
                     params.width = (int) (getWidth() / visibleCount / fitScale);
                 measureChildWithMargins(nextView, 0, 0);

                 // Goes through the override. With adapterChanged true each child keeps its bounds
                 // and gets a new scale; with false it is re-packed against its neighbours.
                 layoutDecoratedWithMargins(nextView, getDecoratedLeft(nextView), getDecoratedTop(nextView), getDecoratedRight(nextView), getDecoratedBottom(nextView));
             }
         }
    }

    /**
     * For example, height 1000 and visibleCount 5 give 200. With adapterChanged set and fitScale 0.8
     * the result is 250.
     */
    public final float getItemExtent()
    {
        // Float division keeps the fraction: height 1000 with visibleCount 3 gives 333.33, whereas
        // itemSize truncates to 333 before dividing by fitScale.
        if(getOrientation() == VERTICAL)
        {
            if (adapterChanged) return (float) getHeight() / visibleCount / fitScale;
            else return (float) getHeight() / visibleCount;
        }
        else
        {
            if (adapterChanged) return (float) getWidth() / visibleCount / fitScale;
            else return (float) getWidth() / visibleCount;
        }
    }

    /**
     * Rebuilds both curves for the current orientation and size, then replaces both measures. It
     * resets and reuses the shared point fields that addCurvePoint() works on.
     */
    public final void updatePaths()
    {
        // If either list has fewer than two entries, both are reset to three points: first at 0
        // and second at 1. That puts the curves on opposite edges and gives every item a scale of
        // 1.
        if(firstWeights.size() < 2 || secondWeights.size()<2)
        {
            firstWeights = new ArrayList<Float>();
            firstWeights.add(0f);
            firstWeights.add(0f);
            firstWeights.add(0f);
            secondWeights = new ArrayList<Float>();
            secondWeights.add(1f);
            secondWeights.add(1f);
            secondWeights.add(1f);
        }

        if(getOrientation() == VERTICAL)
        {
            secondPath = new Path();
            firstPath = new Path();

            // The correction changes only when both the last and the current sizes are non-zero;
            // otherwise the previous value, 1 at first, is kept.
            if(lastWidth != 0 && lastHeight !=0 && getWidth()!=0 && getHeight()!=0)
            {
                // correction = (lastWidth/lastHeight) / (width/height). For example, 800x400 with width = height =
                // 1000 gives 2, and it stays 1 until both last sizes are set.
                correction = (float) lastWidth/lastHeight;
                correction = (correction/(getWidth()/ (float)getHeight()));
            }
            // Logs the correction on every rebuild.
            Log.i("Update_Pathfff", "correct "+ correction);

            // key is half a slot, so the inner points sit at slot centres. For example, height 1000 and
            // 3 weights give key 166 and a middle point at y = 333 + 166 = 499.
            int key = getHeight()/secondWeights.size()/2;

            // These resets are needed before each curve because addCurvePoint() keeps its state in
            // fields.
            pointsLeft = secondWeights.size();

            curPoint = null;
            prevPoint = null;

            for(int x = 0; x < secondWeights.size(); x++)
            {
                // The last weight is pinned to the bottom edge rather than to a slot centre.
                if(x == secondWeights.size()-1)
                {
                    PointF endPoint = new PointF();
                    // Second weights are measured from the far edge, and correction scales that
                    // distance. For example, weight 0.9 with width 1000 gives 900 when correction is 1
                    // and 800 when it is 2.
                    endPoint.x = (int) ((1.0 - (1.0 - (float)secondWeights.get(x)) * correction) * getWidth());
                    endPoint.y = getHeight();
                    addCurvePoint(endPoint, secondPath);
                }
                else if(x == 0)
                {
                    // Starts the path at the top edge. No addCurvePoint() call is made for this
                    // point; it only seeds startPoint.
                    secondPath.moveTo((int) ((1.0 - (1.0 - (float)secondWeights.get(0)) * correction) * getWidth()), 0);

                    PointF startPointF = new PointF();
                    startPointF.x = (int) ((1.0 - (1.0 - (float)secondWeights.get(x)) * correction) * getWidth());
                    startPointF.y = 0;
                    startPoint = new PointState(startPointF, 1);

                }
                else
                {
                    PointF nextPoint = new PointF();
                    nextPoint.x = (int) ((1.0 - (1.0 - (float)secondWeights.get(x)) * correction) * getWidth());
                    // Middle points sit at slot centres, and the slot size is integer-divided
                    // first.
                    nextPoint.y = (int) ((float) (getHeight() / secondWeights.size() * x) + key);

                    addCurvePoint(nextPoint, secondPath);
                }
            }

            // Same steps for the first curve, which can have a different number of weights and so
            // a different key.
            key = getHeight()/firstWeights.size()/2;

            pointsLeft = firstWeights.size();

            curPoint = null;
            prevPoint = null;

            for(int x = 0; x < firstWeights.size(); x++)
            {
                if(x == firstWeights.size()-1)
                {
                    PointF endPoint = new PointF();
                    // First weights are measured from the near edge. For example, weight 0.1 with
                    // width 1000 and correction 1 gives 100.
                    endPoint.x = (int) ( (float)firstWeights.get(x)*getWidth()*correction);
                    endPoint.y = getHeight();
                    addCurvePoint(endPoint, firstPath);
                }
                else if(x == 0)
                {
                    firstPath.moveTo((float)firstWeights.get(0) * getWidth()*correction, 0);

                    PointF startPointF = new PointF();
                    startPointF.x = (int) ((float)firstWeights.get(x) * getWidth()*correction);
                    startPointF.y = 0;
                    startPoint = new PointState(startPointF, 1);
                }
                else
                {
                    PointF nextPoint = new PointF();
                    nextPoint.x = (int) ((float)firstWeights.get(x) * getWidth()*correction);
                    nextPoint.y = (int) ((float) (getHeight() / firstWeights.size() * x) + key);

                    addCurvePoint(nextPoint, firstPath);
                }
            }


            float startFPoint = (float)secondWeights.get(0);
            float startSPoint = (float)firstWeights.get(0);
            float lastSPoint = (float) secondWeights.get(secondWeights.size() - 1);
            float lastFPoint = (float) firstWeights.get(firstWeights.size() - 1);
        }
        else
        {
            // Horizontal mode builds the curves left to right with the weights setting y, first
            // curve before second.
            firstPath = new Path();
            secondPath = new Path();

            int key = getWidth()/firstWeights.size()/2;

            pointsLeft = firstWeights.size();

            curPoint = null;
            prevPoint = null;

            for(int x = 0; x < firstWeights.size(); x++)
            {
                if(x == firstWeights.size()-1)
                {
                    PointF endPoint = new PointF();
                    endPoint.x = getWidth();
                    // Near-edge weight times height and correction; 0.25 with height 400 and
                    // correction 1 gives 100.
                    endPoint.y = (int) ( (float)firstWeights.get(x)*getHeight()*correction);
                    addCurvePoint(endPoint, firstPath);
                }
                else if(x == 0)
                {
                    firstPath.moveTo( 0 , (float)firstWeights.get(0) * getHeight()*correction);

                    PointF startPointF = new PointF();
                    startPointF.x = 0;
                    startPointF.y = (int) ((float)firstWeights.get(x) * getHeight()*correction);
                    startPoint = new PointState(startPointF, 1);
                }
                else
                {
                    PointF nextPoint = new PointF();
                    // Slot centre along x; width 900 and 3 weights give key 150, so the middle
                    // point sits at x = 300 + 150 = 450.
                    nextPoint.x = (int) ((float) (getWidth() / firstWeights.size() * x) + key);
                    nextPoint.y = (int) ((float)firstWeights.get(x) * getHeight()*correction);

                    addCurvePoint(nextPoint, firstPath);
                }
            }

            key = getWidth()/secondWeights.size()/2;

            pointsLeft = secondWeights.size();

            curPoint = null;
            prevPoint = null;

            for(int x = 0; x < secondWeights.size(); x++)
            {
                if(x == secondWeights.size()-1)
                {
                    PointF endPoint = new PointF();
                    endPoint.x = getWidth();
                    // Far-edge weight: 0.75 with height 400 and correction 1 gives 400 − 100 =
                    // 300.
                    endPoint.y = (int) ((1.0 - (1.0 - (float)secondWeights.get(x)) * correction) * getHeight());
                    addCurvePoint(endPoint, secondPath);
                }
                else if(x == 0)
                {
                    secondPath.moveTo(0, (int) ((1.0 - (1.0 - (float)secondWeights.get(0)) * correction) * getHeight()));

                    PointF startPointF = new PointF();
                    startPointF.x = 0;
                    startPointF.y = (int) ((1.0 - (1.0 - (float)secondWeights.get(x)) * correction) * getHeight());
                    startPoint = new PointState(startPointF, 1);

                }
                else
                {
                    PointF nextPoint = new PointF();
                    nextPoint.x = (int) ((float) (getWidth() / secondWeights.size() * x) + key);

                    nextPoint.y = (int) ((1.0 - (1.0 - (float)secondWeights.get(x)) * correction) * getHeight());

                    addCurvePoint(nextPoint, secondPath);
                }
            }


            float startFPoint = (float)secondWeights.get(0);
            float startSPoint = (float)firstWeights.get(0);
            float lastSPoint = (float) secondWeights.get(secondWeights.size() - 1);
            float lastFPoint = (float) firstWeights.get(firstWeights.size() - 1);
        }

        // The measures are only replaced after both paths are complete, so layoutDecoratedWithMargins() and the scroll
        // methods never sample a half-built path.
        firstMeasure = new PathMeasure(firstPath, false);
        firstMeasure.setPath(firstPath, false);

        secondMeasure = new PathMeasure(secondPath, false);
        secondMeasure.setPath(secondPath, false);
    }

    /**
     * Appends one point to the path, drawing cubic segments whose handles follow the chord between
     * each point's neighbours. It relies on updatePaths() having set startPoint and pointsLeft and
     * cleared prevPoint and curPoint for this curve.
     */
    public final void addCurvePoint(PointF point, Path path)
    {
        // последняя точка кривой безье, предыдущая точка, стартовая точка
        pointsLeft--;

        // Second point of the curve. It is only remembered, since its handle needs the point after
        // it; with two weights it is also the last point.
        if(prevPoint == null)
        {

            prevPoint = new PointState(point, 1);
            prevPoint.offsetX =(prevPoint.x - startPoint.x)/segmentCount;
            prevPoint.offsetY = (prevPoint.y - startPoint.y)/segmentCount;

            // With two weights this is the last point, and the curve is the line to it.
            if(pointsLeft == 1)
                path.lineTo(point.x, point.y);
        }
        else
        {
            // From the third point on: the first time, only curPoint is filled; after that the
            // window slides so that the segment drawn always ends at prevPoint.
            if(curPoint == null)
                curPoint = new PointState(point, 1);
            else
            {
                startPoint = prevPoint;
                prevPoint = curPoint;

                curPoint = new PointState(point, 1);
            }

            // Reads firstWeights even while the second curve is being built. Three or fewer
            // weights give 2.6; more give the count capped at 5.
            if(firstWeights.size() <= 3)
                segmentCount = 1.3f*2;
            else
                segmentCount = Math.min(firstWeights.size(), 5);

            // The handle at prevPoint is parallel to the chord from startPoint to curPoint; for x
            // values 0 and 260 with divisor 2.6, it is 100 long in x.
            prevPoint.offsetX = (curPoint.x - startPoint.x)/segmentCount;
            prevPoint.offsetY = (curPoint.y - startPoint.y)/segmentCount;

            // Draws from startPoint to prevPoint, leaving along startPoint's handle and arriving
            // against prevPoint's handle.
            path.cubicTo(startPoint.x+startPoint.offsetX, startPoint.y+startPoint.offsetY, prevPoint.x-prevPoint.offsetX, prevPoint.y - prevPoint.offsetY, prevPoint.x, prevPoint.y);

            if(pointsLeft == 1)
            {
                curPoint.offsetX = (curPoint.x - prevPoint.x)/segmentCount;
                curPoint.offsetY = (curPoint.y - prevPoint.y)/segmentCount;

                // Closes the curve to the last point. The second control equals the end point, so
                // the segment arrives at curPoint with no handle there.
                path.cubicTo(prevPoint.x+prevPoint.offsetX,  prevPoint.y+prevPoint.offsetY, curPoint.x , curPoint.y, curPoint.x, curPoint.y);
            }
        }
    }
}
