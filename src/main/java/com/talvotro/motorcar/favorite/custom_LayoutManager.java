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

import java.util.ArrayList;

import unnamed.ChildCallback;
import unnamed.GeocoderClient;
import unnamed.ItemLayoutParams;
import unnamed.ListHelper;
import unnamed.MessageBuilder;
import unnamed.Monitor;
import unnamed.PointState;
import unnamed.RecyclerState;
import unnamed.RecyclerViewState2;
import unnamed.TileStateHolder;

/**
 * Lays items out between two curves built from firstWeights and secondWeights. Each item's scale
 * is the gap between the curves at its position, divided by n when the list is vertical and by o
 * when it is horizontal, and the same value is used for both axes so items keep their proportions.
 */
public class custom_LayoutManager extends LinearLayoutManager
{
    public Monitor scrollCallback;

    //Путь по которому будет двигатся кафдый эелемент в режиме сохранения пропорций
    public PathMeasure firstMeasure = null, secondMeasure = null;
    public Path secondPath, firstPath;

    //Переменные для хранения очков, по которым строяться пути для режима с сохранением пропорций
    public PointState startPoint, prevPoint, curPoint;
    public int pointsLeft;
    public float segmentCount = 5.0f;

    public ArrayList firstWeights = new ArrayList<>();//в этом листе хранится вес на который увеличиваеться каждый эелемент
    public ArrayList secondWeights = new ArrayList<>();//в этом листе хранится вес на который увеличиваеться каждый эелемент
    public ArrayList itemScales;

    public int lastWidth = 0;
    public int lastHeight = 0;
    public float correction = 1.0f; // Это поправка на относительное отображение путей, на тот случай если в каком то направлении произошло перерасширение, к его пути заранее применяеться это значение

    public int visibleCount = 5;
    public float fitScale = 1.0f; // значение на которое нужно уменьшить размер каждого эелемента чтобы поместить всё на экран
    public int itemSize = 0; // размер сторны отображаемого эелемента

    public boolean adapterChanged = false;


    public custom_LayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    public custom_LayoutManager(Monitor callback)
    {
        super(LinearLayoutManager.VERTICAL);
        scrollCallback = callback;
    }

    @Override
    public final void S(View view, int left, int top, int right, int bottom)
    {
        if(p == VERTICAL)
        {
            if(adapterChanged)
            {
                int startVar = RecyclerViewState2.getDecoratedTop(view);
                int endVar = super.z(view);

                float size = endVar - startVar;
                // pos reduces to about endVar, because size/2 + (start+end)/2 = end. For example,
                // start 100 and end 300 give 100 + 200 = 300. The integer division can drop half a
                // pixel.
                float pos = size/2 + (startVar+endVar)/2;

                // The item's end edge is mapped to a distance along each path in proportion to pos
                // / (o + size), so both curves are sampled at the same relative point.
                float pp = firstMeasure.getLength()/(o+size);
                pp= pp*pos;
                float p[] = {0,0};
                firstMeasure.getPosTan(pp, p, null);

                float ss = secondMeasure.getLength()/(o+size);
                ss= ss*pos;
                float s[] = {0,0};
                secondMeasure.getPosTan(ss, s, null);

                //эта переменная это изменения ширины масштабируемого скалированием объекта, length - высота на которую изменяеться объект в данный момент
                float length = (s[0] - p[0])/n;

                view.setScaleX(length);
                view.setScaleY(length);

                // Scaling around the left edge keeps the scaled view anchored at its layout left.
                view.setPivotX(0);

                super.S(view, left, top, right, bottom);
            }
            else
            {
                // On a fresh layout the item is first sized to itemSize and then placed right
                // after its neighbour, not where the base class put it.
                ItemLayoutParams params = (ItemLayoutParams) view.getLayoutParams();
                params.height = itemSize;
                T(view);

                View prev = v(RecyclerViewState2.getPosition(view)-1);
                View next = v(RecyclerViewState2.getPosition(view)+1);


                int startVar = 0;
                int endVar = 0;

                if(prev != null)
                    startVar = super.z(prev);
                if(next != null)
                    endVar = RecyclerViewState2.getDecoratedTop(next);

                // With no previous view and a next view present, the item is placed itemSize
                // before the next view's top. A start edge that is exactly 0 is treated the same
                // as "not found".
                if(startVar == 0 && next != null)
                    startVar = endVar-itemSize;

                if(endVar == 0)
                {
                    int adapPos = RecyclerViewState2.getPosition(view);
                    // Only the first visibleCount positions have a precomputed scale in
                    // itemScales, so the index stays within the list that b() filled.
                    if(adapPos < visibleCount)
                    {
                        float scale = (Float) itemScales.get(RecyclerViewState2.getPosition(view));
                        // For example, itemSize 250 and scale 0.8 give endVar = start + 200.
                        endVar = (int) (startVar + itemSize * scale);
                    }
                    else
                        endVar = startVar+itemSize;
                }

                float size = endVar - startVar;
                float pos = size/2 + (startVar+endVar)/2;

                float pp = firstMeasure.getLength()/(o+size);
                pp= pp*pos;
                float p[] = {0,0};
                firstMeasure.getPosTan(pp, p, null);

                float ss = secondMeasure.getLength()/(o+size);
                ss= ss*pos;
                float s[] = {0,0};
                secondMeasure.getPosTan(ss, s, null);

                //эта переменная это изменения ширины масштабируемого скалированием объекта, length - высота на которую изменяеться объект в данный момент
                float length = (s[0] - p[0])/n;

                view.setScaleX(length);
                view.setScaleY(length);

                view.setPivotX(0);

                // The decorated height shrinks with the scale, so the next item starts where this
                // one visibly ends.
                int height = (int) (itemSize * length);

                super.S(view, (int)p[0], startVar, (int)s[0], startVar + height);
            }
        }
        else
        {
            if(adapterChanged)
            {
                int startVar = RecyclerViewState2.getDecoratedLeft(view);
                int endVar = RecyclerViewState2.getDecoratedRight(view);

                float size = (endVar-startVar);
                float pos = size/2 + (startVar+endVar)/2;

                float pp = firstMeasure.getLength()/(n+size);
                pp= pp*pos;
                float p[] = {0,0};
                firstMeasure.getPosTan(pp, p, null);

                float ss = secondMeasure.getLength()/(n+size);
                ss= ss*pos;
                float s[] = {0,0};
                secondMeasure.getPosTan(ss, s, null);

                //эта переменная это изменения высоты скалированием, length - высота на которую изменяеться объект в данный момент
                float length = (s[1] - p[1])/o;

                view.setScaleX(length);
                view.setScaleY(length);

                view.setPivotY(0);

                super.S(view, left, top, right, bottom);
            }
            else
            {
                ItemLayoutParams params = (ItemLayoutParams) view.getLayoutParams();
                params.width = itemSize;
                T(view);

                View prev = v(RecyclerViewState2.getPosition(view)-1);
                View next = v(RecyclerViewState2.getPosition(view)+1);


                int startVar = 0;
                int endVar = 0;

                if(prev != null)
                    startVar = RecyclerViewState2.getDecoratedRight(prev);
                if(next != null)
                    endVar = RecyclerViewState2.getDecoratedLeft(next);

                if(startVar == 0 && next != null)
                    startVar = endVar-itemSize;

                if(endVar == 0)
                {
                    int adapPos = RecyclerViewState2.getPosition(view);
                    if(adapPos < visibleCount)
                    {
                        float scale = (Float) itemScales.get(RecyclerViewState2.getPosition(view));
                        endVar = (int) (startVar + itemSize * scale);
                    }
                    else
                        endVar = startVar+itemSize;
                }

                float size = (endVar - startVar);
                float pos = size/2 + (startVar+endVar)/2;

                float pp = firstMeasure.getLength()/(n+size);
                pp= pp*pos;
                float p[] = {0,0};
                firstMeasure.getPosTan(pp, p, null);

                float ss = secondMeasure.getLength()/(n+size);
                ss= ss*pos;
                float s[] = {0,0};
                secondMeasure.getPosTan(ss, s, null);

                //эта переменная это изменения высоты скалированием, length - высота на которую изменяеться объект в данный момент
                float length = (s[1] - p[1])/o;

                view.setScaleX(length);
                view.setScaleY(length);

                view.setPivotY(0);

                int width = (int) (itemSize * length);

                super.S(view, startVar, (int)p[1], startVar + width, (int)s[1]);
            }
        }
    }

    @Override
    public final void b(View child, int index)
    {
        c(child, index, false);

        // The paths and fitScale are computed only on the first child added after the measures
        // were last null.
        if(firstMeasure == null || secondMeasure==null)
        {
            updatePaths();

            // fitScale is still exactly 1 only before the search below has run, so the search
            // happens once.
            if(fitScale == 1f)
            {
                if(p == VERTICAL)
                {
                    fitScale = 1;
                    int height = o;
                    int size = height / visibleCount;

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

                            float pp = firstMeasure.getLength()/ (o+size);
                            pp= pp*r;
                            float p[] = {0,0};
                            firstMeasure.getPosTan(pp, p, null);

                            float ss = secondMeasure.getLength()/ (o+size);
                            ss= ss*r;
                            float s[] = {0,0};
                            secondMeasure.getPosTan(ss, s, null);

                            float newHeight = (s[0] - p[0])/n;
                            itemScales.set(y, newHeight);

                            startVar = (int) (startVar + size * newHeight / fitScale);
                        }

                        if(height < startVar)//значит не влезли
                        {
                            // For example, o 1000, visibleCount 5 and fitScale 0.8 give 1000/5 =
                            // 200 in integer division, then 200/0.8 = 250.
                            itemSize = (int) (o / visibleCount / fitScale);
                            break;
                        }

                        fitScale -=0.01f;
                    }
                }
                else
                {
                    fitScale = 1;
                    int width = n;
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

                            float pp = firstMeasure.getLength()/ (n+size);
                            pp= pp*r;
                            float p[] = {0,0};
                            firstMeasure.getPosTan(pp, p, null);

                            float ss = secondMeasure.getLength()/ (n+size);
                            ss= ss*r;
                            float s[] = {0,0};
                            secondMeasure.getPosTan(ss, s, null);

                            float newHeight = (s[1] - p[1])/o;
                            itemScales.set(y, newHeight);

                            startVar = (int) (startVar + size * newHeight / fitScale);
                        }

                        if(width < startVar)//значит не влезли
                        {
                            itemSize = (int) (n / visibleCount / fitScale);
                            break;
                        }

                        fitScale -=0.01f;
                    }
                }

            }
        }
    }


    @Override
    public final void j0(RecyclerState state)
    {
        super.j0(state);
        // Set after the base call, so S() then keeps the bounds it is given and only updates the
        // scale.
        adapterChanged = true;
    }

    @Override
    public final void q(MessageBuilder recycler) {
        // While the scroll callback is inactive, every child is detached before the base layout,
        // so the base layout starts with no children and S() places items again from itemSize.
        if(!scrollCallback.isActive())
        {
            adapterChanged = false;
            // удаляем все дочерние view
            for(int x = w()-1; x >=0; x--)
            {
                GeocoderClient geocoderClient = this.a;

                int cordPos = geocoderClient.getOffset(x);
                ChildCallback callback = (ChildCallback) geocoderClient.callback;
                View view = callback.parent.getChildAt(cordPos);

                if (view != null) {
                    if (((TileStateHolder) geocoderClient.bucket).remove(cordPos)) {
                        geocoderClient.unhideView(view);
                    }
                    callback.removeViewAt(cordPos);
                }
            }
        }

        super.q(recycler);
    }

    /**
     * Shrinks the given rect by the item's decor insets. For example, left 10 with a 4 px inset
     * lays the view out from 14.
     */
    public final void layoutWithDecor(View view, int left, int top, int right, int bottom) {
        Rect decor = ((ItemLayoutParams) view.getLayoutParams()).decorInsets;
        view.layout(left + decor.left, top + decor.top, right - decor.right, bottom - decor.bottom);
    }


    /**
     * Before handing the scroll to the base class, re-scales the children and chains them edge to
     * edge. The first view found keeps its current bounds, and each later view starts where the
     * previous one ended. A previous edge of exactly 0 is treated as "no previous".
     */
    @Override
    public final int t0(int dx, MessageBuilder recycler, RecyclerState state) {

        int scrolled;
        View nextView;
        int left;
        int right;
        if (dx > 0) {
            scrolled = 0;
            for (int i = 0; i < w(); i++) {
                nextView = this.v(i);
                if (nextView != null) {

                    int startVar = RecyclerViewState2.getDecoratedLeft(nextView);
                    int endVar = RecyclerViewState2.getDecoratedRight(nextView);


                    float size = (endVar-startVar);
                    float pos = size/2 + (startVar+endVar)/2;

                    float pp = firstMeasure.getLength()/(n+size);
                    pp= pp*pos;
                    float p[] = {0,0};
                    firstMeasure.getPosTan(pp, p, null);

                    float ss = secondMeasure.getLength()/(n+size);
                    ss= ss*pos;
                    float s[] = {0,0};
                    secondMeasure.getPosTan(ss, s, null);

                    //эта переменная это изменения высоты скалированием, length - высота на которую изменяеться объект в данный момент
                    float length = (s[1] - p[1])/o;

                    nextView.setScaleX(length);
                    nextView.setScaleY(length);

                    // Measured width times the curve scale gives the on-screen width that the next
                    // view is chained to.
                    int width = (int) (nextView.getMeasuredWidth()*length);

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

                    // The vertical extent comes straight from the two curves at this position.
                    layoutWithDecor(nextView, left, (int)p[1], right, (int)s[1]);

                    scrolled = right;
                }
            }
        }
        else
        {
            scrolled = 0;
            // Scrolling the other way chains views backward, with each right edge set to the left
            // edge of the view laid out before it.
            for (int i = w(); i >=0; i--) {
                nextView = this.v(i);
                if (nextView != null) {

                    int startVar = RecyclerViewState2.getDecoratedLeft(nextView);
                    int endVar = RecyclerViewState2.getDecoratedRight(nextView);


                    float size = (endVar-startVar);
                    float pos = size/2 + (startVar+endVar)/2;

                    float pp = firstMeasure.getLength()/(n+size);
                    pp= pp*pos;
                    float p[] = {0,0};
                    firstMeasure.getPosTan(pp, p, null);

                    float ss = secondMeasure.getLength()/(n+size);
                    ss= ss*pos;
                    float s[] = {0,0};
                    secondMeasure.getPosTan(ss, s, null);

                    //эта переменная это изменения высоты скалированием, length - высота на которую изменяеться объект в данный момент
                    float length = (s[1] - p[1])/o;

                    nextView.setScaleX(length);
                    nextView.setScaleY(length);

                    int width = (int) (nextView.getMeasuredWidth()*length);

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

                    scrolled = RecyclerViewState2.getDecoratedLeft(nextView);
                }
            }
        }
        scrollCallback.getSize();
        return super.t0(dx, recycler, state);
    }

    /**
     * Vertical counterpart of t0: re-scales children and chains their top and bottom edges before
     * the base scroll, taking the horizontal extent from the curves.
     */
    @Override
    public final int v0(int dy, MessageBuilder recycler, RecyclerState state) {
        View nextView;
        int scrolled;
        int top;
        int bottom;
        if (dy > 0) {
            scrolled = 0;
            for (int i = 0; i < w(); i++) {
                nextView = this.v(i);
                if (nextView != null) {
                    int startVar = RecyclerViewState2.getDecoratedTop(nextView);
                    int endVar = super.z(nextView);

                    float size = (endVar - startVar);
                    float pos = size / 2 + (startVar + endVar) / 2;

                    float pp = firstMeasure.getLength() / (o + size);
                    pp = pp * pos;
                    float p[] = {0, 0};
                    firstMeasure.getPosTan(pp, p, null);

                    float ss = secondMeasure.getLength() / (o + size);
                    ss = ss * pos;
                    float s[] = {0, 0};
                    secondMeasure.getPosTan(ss, s, null);

                    //эта переменная это изменения ширины масштабируемого скалированием объекта, length - высота на которую изменяеться объект в данный момент
                    float length = (s[0] - p[0]) / n;


                    nextView.setScaleX(length);
                    nextView.setScaleY(length);

                    int height = (int) (nextView.getMeasuredHeight() * length);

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
            for (int i = w(); i >=0; i--) {
                nextView = this.v(i);
                if (nextView != null) {

                    int startVar = RecyclerViewState2.getDecoratedTop(nextView);
                    int endVar = super.z(nextView);

                    float size = (endVar-startVar);
                    float pos = size/2 + (startVar+endVar)/2;

                    float pp = firstMeasure.getLength()/(o+size);
                    pp= pp*pos;
                    float p[] = {0,0};
                    firstMeasure.getPosTan(pp, p, null);

                    float ss = secondMeasure.getLength()/(o+size);
                    ss= ss*pos;
                    float s[] = {0,0};
                    secondMeasure.getPosTan(ss, s, null);

                    //эта переменная это изменения ширины масштабируемого скалированием объекта, length - высота на которую изменяеться объект в данный момент
                    float length = (s[0] - p[0])/n;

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

                    scrolled = RecyclerViewState2.getDecoratedTop(nextView);
                }
            }
        }
        scrollCallback.getSize();

        return super.v0(dy, recycler, state);
    }

    /**
     * Stores the given lists as they are; later changes to them are seen by updatePaths. Paths are
     * rebuilt only when n and o are both non-zero. Every current child is then resized and laid
     * out again through S().
     */
    public final void setWeights(ArrayList first, ArrayList second)
    {
         firstWeights = first;
         secondWeights = second;

         if(n!=0 && o!=0)
             updatePaths();

         for(int x = 0; x < w(); x++)
         {
             View nextView = v(x);

             if(nextView != null)
             {
                 ItemLayoutParams params = (ItemLayoutParams) nextView.getLayoutParams();
                 params.height = (int) (o / visibleCount / fitScale);
                 T(nextView);

                 S(nextView, RecyclerViewState2.getDecoratedLeft(nextView), RecyclerViewState2.getDecoratedTop(nextView), RecyclerViewState2.getDecoratedRight(nextView), super.z(nextView));
             }
         }
    }

    /**
     * For example, o 1000 and visibleCount 5 give 200. With adapterChanged set and fitScale 0.8
     * the result is 250.
     */
    public final float getItemExtent()
    {
        if(p == VERTICAL)
        {
            if (adapterChanged) return (float) o / visibleCount / fitScale;
            else return (float) o / visibleCount;
        }
        else
        {
            if (adapterChanged) return (float) n / visibleCount / fitScale;
            else return (float) n / visibleCount;
        }
    }

    public final void updatePaths()
    {
        // If either list has fewer than two weights, both are replaced by three defaults: 0 for
        // the first curve and 1 for the second.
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

        if(p == VERTICAL)
        {
            secondPath = new Path();
            firstPath = new Path();

            if(lastWidth != 0 && lastHeight !=0 && n!=0 && o!=0)
            {
                // correction = (lastWidth/lastHeight) / (n/o). For example, 800x400 with n = o =
                // 1000 gives 2, and it stays 1 until both last sizes are set.
                correction = (float) lastWidth/lastHeight;
                correction = (correction/(n/ (float)o));
            }
            Log.i("Update_Pathfff", "correct "+ correction);

            // key is half a slot, so the inner points sit at slot centres. For example, o 1000 and
            // 3 weights give key 166 and a middle point at y = 333 + 166 = 499.
            int key = o/secondWeights.size()/2;

            // These resets must come before the loop, because addCurvePoint counts down pointsLeft
            // and reads prevPoint and curPoint.
            pointsLeft = secondWeights.size();

            curPoint = null;
            prevPoint = null;

            for(int x = 0; x < secondWeights.size(); x++)
            {
                if(x == secondWeights.size()-1)
                {
                    PointF endPoint = new PointF();
                    // Second weights are measured from the far edge, and correction scales that
                    // distance. For example, weight 0.9 with n 1000 gives 900 when correction is 1
                    // and 800 when it is 2.
                    endPoint.x = (int) ((1.0 - (1.0 - (float)secondWeights.get(x)) * correction) * n);
                    endPoint.y = o;
                    addCurvePoint(endPoint, secondPath);
                }
                else if(x == 0)
                {
                    secondPath.moveTo((int) ((1.0 - (1.0 - (float)secondWeights.get(0)) * correction) * n), 0);

                    PointF startPointF = new PointF();
                    startPointF.x = (int) ((1.0 - (1.0 - (float)secondWeights.get(x)) * correction) * n);
                    startPointF.y = 0;
                    // startPoint must be set before the first addCurvePoint call, which reads it.
                    startPoint = new PointState(startPointF, 1);

                }
                else
                {
                    PointF nextPoint = new PointF();
                    nextPoint.x = (int) ((1.0 - (1.0 - (float)secondWeights.get(x)) * correction) * n);
                    nextPoint.y = (int) ((float) (o / secondWeights.size() * x) + key);

                    addCurvePoint(nextPoint, secondPath);
                }
            }

            key = o/firstWeights.size()/2;

            pointsLeft = firstWeights.size();

            curPoint = null;
            prevPoint = null;

            for(int x = 0; x < firstWeights.size(); x++)
            {
                if(x == firstWeights.size()-1)
                {
                    PointF endPoint = new PointF();
                    // First weights are measured from the near edge. For example, weight 0.1 with
                    // n 1000 and correction 1 gives 100.
                    endPoint.x = (int) ( (float)firstWeights.get(x)*n*correction);
                    endPoint.y = o;
                    addCurvePoint(endPoint, firstPath);
                }
                else if(x == 0)
                {
                    firstPath.moveTo((float)firstWeights.get(0) * n*correction, 0);

                    PointF startPointF = new PointF();
                    startPointF.x = (int) ((float)firstWeights.get(x) * n*correction);
                    startPointF.y = 0;
                    startPoint = new PointState(startPointF, 1);
                }
                else
                {
                    PointF nextPoint = new PointF();
                    nextPoint.x = (int) ((float)firstWeights.get(x) * n*correction);
                    nextPoint.y = (int) ((float) (o / firstWeights.size() * x) + key);

                    addCurvePoint(nextPoint, firstPath);
                }
            }


            float startFPoint = (float)secondWeights.get(0);
            float startSPoint = (float)firstWeights.get(0);
            float lastSPoint = (float) ListHelper.fromEnd(1, secondWeights);
            float lastFPoint = (float) ListHelper.fromEnd(1, firstWeights);
        }
        else
        {
            firstPath = new Path();
            secondPath = new Path();

            int key = n/firstWeights.size()/2;

            pointsLeft = firstWeights.size();

            curPoint = null;
            prevPoint = null;

            for(int x = 0; x < firstWeights.size(); x++)
            {
                if(x == firstWeights.size()-1)
                {
                    PointF endPoint = new PointF();
                    endPoint.x = n;
                    endPoint.y = (int) ( (float)firstWeights.get(x)*o*correction);
                    addCurvePoint(endPoint, firstPath);
                }
                else if(x == 0)
                {
                    firstPath.moveTo( 0 , (float)firstWeights.get(0) * o*correction);

                    PointF startPointF = new PointF();
                    startPointF.x = 0;
                    startPointF.y = (int) ((float)firstWeights.get(x) * o*correction);
                    startPoint = new PointState(startPointF, 1);
                }
                else
                {
                    PointF nextPoint = new PointF();
                    nextPoint.x = (int) ((float) (n / firstWeights.size() * x) + key);
                    nextPoint.y = (int) ((float)firstWeights.get(x) * o*correction);

                    addCurvePoint(nextPoint, firstPath);
                }
            }

            key = n/secondWeights.size()/2;

            pointsLeft = secondWeights.size();

            curPoint = null;
            prevPoint = null;

            for(int x = 0; x < secondWeights.size(); x++)
            {
                if(x == secondWeights.size()-1)
                {
                    PointF endPoint = new PointF();
                    endPoint.x = n;
                    endPoint.y = (int) ((1.0 - (1.0 - (float)secondWeights.get(x)) * correction) * o);
                    addCurvePoint(endPoint, secondPath);
                }
                else if(x == 0)
                {
                    secondPath.moveTo(0, (int) ((1.0 - (1.0 - (float)secondWeights.get(0)) * correction) * o));

                    PointF startPointF = new PointF();
                    startPointF.x = 0;
                    startPointF.y = (int) ((1.0 - (1.0 - (float)secondWeights.get(x)) * correction) * o);
                    startPoint = new PointState(startPointF, 1);

                }
                else
                {
                    PointF nextPoint = new PointF();
                    nextPoint.x = (int) ((float) (n / secondWeights.size() * x) + key);

                    nextPoint.y = (int) ((1.0 - (1.0 - (float)secondWeights.get(x)) * correction) * o);

                    addCurvePoint(nextPoint, secondPath);
                }
            }


            float startFPoint = (float)secondWeights.get(0);
            float startSPoint = (float)firstWeights.get(0);
            float lastSPoint = (float) ListHelper.fromEnd(1, secondWeights);
            float lastFPoint = (float) ListHelper.fromEnd(1, firstWeights);
        }

        // The measures are only replaced after both paths are complete, so S() and the scroll
        // methods never sample a half-built path.
        firstMeasure = new PathMeasure(firstPath, false);
        firstMeasure.setPath(firstPath, false);

        secondMeasure = new PathMeasure(secondPath, false);
        secondMeasure.setPath(secondPath, false);
    }

    /**
     * Builds a smooth curve one point per call from a three-point window of startPoint, prevPoint
     * and curPoint. The caller must reset prevPoint and curPoint to null, set pointsLeft to the
     * point count and set startPoint before the first call. The first call only records prevPoint
     * and draws nothing.
     */
    public final void addCurvePoint(PointF point, Path path)
    {
        // последняя точка кривой безье, предыдущая точка, стартовая точка
        pointsLeft--;

        if(prevPoint == null)
        {

            prevPoint = new PointState(point, 1);
            prevPoint.offsetX =(prevPoint.x - startPoint.x)/segmentCount;
            prevPoint.offsetY = (prevPoint.y - startPoint.y)/segmentCount;
        }
        else
        {
            if(curPoint == null)
                curPoint = new PointState(point, 1);
            else
            {
                startPoint = prevPoint;
                prevPoint = curPoint;

                curPoint = new PointState(point, 1);
            }

            // segmentCount always follows firstWeights, even while the second path is being built.
            // Three or fewer weights give 2.6; more give the size, capped at 5. A larger value
            // pulls the control points closer to the points and makes the bends sharper.
            if(firstWeights.size() <= 3)
                segmentCount = 1.3f*2;
            else
                segmentCount = Math.min(firstWeights.size(), 5);

            // The tangent at prevPoint is parallel to the chord from startPoint to curPoint, so
            // the curve passes through prevPoint without a corner.
            prevPoint.offsetX = (curPoint.x - startPoint.x)/segmentCount;
            prevPoint.offsetY = (curPoint.y - startPoint.y)/segmentCount;

            path.cubicTo(startPoint.x+startPoint.offsetX, startPoint.y+startPoint.offsetY, prevPoint.x-prevPoint.offsetX, prevPoint.y - prevPoint.offsetY, prevPoint.x, prevPoint.y);

            // pointsLeft reaches 1 only on the last call. That call also has to draw the closing
            // segment to curPoint, or the path would stop one point short.
            if(pointsLeft == 1)
            {
                curPoint.offsetX = (curPoint.x - prevPoint.x)/segmentCount;
                curPoint.offsetY = (curPoint.y - prevPoint.y)/segmentCount;

                path.cubicTo(prevPoint.x+prevPoint.offsetX,  prevPoint.y+prevPoint.offsetY, curPoint.x , curPoint.y, curPoint.x, curPoint.y);
            }
        }
    }
}
