/*
 * A percent-based container view that holds an ordered list of widget elements, shows one of them
 * at a time as a fragment inside itself, and puts a one-line name label above it. Elements come in
 * through addWidget. Navigation (setNextWidget, setBackWidget, showWidget, label clicks) changes
 * activeWidget and hands that element to setFragment, which finds or creates the fragment by tag
 * and has the FragmentBase's changer place it into this view's id. Container settings (name size
 * and visibility, blocking, correction, active index) are written to the BDTheme_Conteiner row
 * rowId, and per-widget positions and fields to table_BDThemeModule rows keyed by each element's
 * uid. The view also acts as the WidgetCallback that hosted fragments query for correction,
 * animations and the label id, and through which they report bitmaps or parameter changes.
 * setFragmentBase_Interface must be called before anything that shows, captures or removes a
 * fragment, because those paths dereference fragmentBase.
 */
package com.talvotro.motorcar.ViewPager;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.percent.PercentRelativeLayout;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.talvotro.motorcar.MyMethods;
import com.talvotro.motorcar.Speed_Activity;
import com.talvotro.motorcar.SupportClass.DrawableCallback;
import com.talvotro.motorcar.SupportClass.SaveLoadModuleElement;
import com.talvotro.motorcar.WidgetFragmentFactory;
import com.talvotro.motorcar.database.DatabaseManager;
import com.talvotro.motorcar.database.ModuleDatabase;
import com.talvotro.motorcar.TextWidget.TextWidgetFragment;
import com.talvotro.motorcar.SistemWidget.SystemWidgetFragment;
import com.talvotro.motorcar.PlayerWidget.PlayerState;
import com.talvotro.motorcar.PlayerWidget.PlayerWidgetExtraFragment;
import com.talvotro.motorcar.My_Favorite_Widget.FavoriteWidgetFragment;
import com.talvotro.motorcar.AnalogSpeed.AnalogSpeedFragment;
import com.talvotro.motorcar.AnalogClockWidget.AnalogClockFragment;
import com.talvotro.motorcar.Address_Widget.AddressWidgetFragment;
import com.talvotro.motorcar.weather_widget.WeatherWidgetFragment;
import com.talvotro.motorcar.LogotipWidget.LogotipWidgetFragment;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Implements OnClickListener so taps on the name label advance to the next widget, and
 * WidgetCallback so the fragments it creates can read its settings and report back to it.
 */
public class ModuleRelative extends PercentRelativeLayout implements View.OnClickListener, WidgetCallback {

    /**
     * Created by every constructor and added as the first child; tagged "name" and given a
     * generated id that getTextID hands to fragments.
     */
    public TextView nameView;
    /**
     * When true, onInterceptTouchEvent claims every touch, so the hosted widget receives none.
     */
    public boolean blocked=false;
    public boolean nameVisible=false;
    /**
     * Percent value: getCorrection returns it divided by 100, and setBackgroundParams writes it
     * into the label's percent layout info the same way, e.g. 20 becomes 0.2.
     */
    public int correction =0;

    private Animation startAnimation;
    private Animation endAnimation;
    private String animationStartName;
    private String animationEndName;

    /**
     * Row of BDTheme_Conteiner that every container-level save updates; it must be set before
     * setSizeName, setBlocked, setNameVisible or navigation, or those writes target the wrong row.
     */
    public long rowId;
    /**
     * Background name, only stored and returned; it does not affect drawing here.
     */
    private String nameDrawables;
    /**
     * Chooses between the red and gray frame in dispatchDraw.
     */
    private boolean highlighted;
    /**
     * Last callback passed to requestDrawable; saveBitmap forwards fragment bitmaps to it.
     */
    private DrawableCallback drawableCallback;

    /**
     * Ordered elements; an element's index here is the position value saved for it, and
     * activeWidget indexes into it.
     */
    private ArrayList<SaveLoadModuleElement> widgets =new ArrayList<>();
    private WidgetFragmentFactory fragmentFactory =new WidgetFragmentFactory();
    private Paint paint=new Paint();

    /**
     * Index into widgets of the element currently shown; persisted as MC_ActiveWidget by
     * saveActiveWidget.
     */
    private int activeWidget=0;
    /**
     * Set through setReturnFlag and read by isReturnable, so fragments report an image even on
     * their first call.
     */
    private boolean returnImage=false;
    /**
     * True until checkFirstTime is first called; afterwards isReturnable always answers true.
     */
    private boolean firstCall=true;
    /**
     * Suppresses the frame drawn in dispatchDraw.
     */
    private boolean previewMode=false;

    /**
     * Supplies the fragment manager used for tag lookups and the changer that adds, replaces and
     * removes fragments.
     */
    private FragmentBase fragmentBase;

    public ModuleRelative(Context context) {
        super(context);
        PercentRelativeLayout.LayoutParams params = new PercentRelativeLayout.LayoutParams(PercentRelativeLayout.LayoutParams.MATCH_PARENT,
                PercentRelativeLayout.LayoutParams.WRAP_CONTENT);

        // The label is limited to one line with an ellipsis at the end. Its click listener is this
        // view, so tapping the name runs onClick and advances the widget.
        nameView =new TextView(getContext());
        nameView.setMaxLines(1);
        nameView.setEllipsize(TextUtils.TruncateAt.END);
        nameView.setLayoutParams(params);
        nameView.setGravity(Gravity.TOP);
        nameView.setGravity(Gravity.CENTER_HORIZONTAL);
        nameView.setIncludeFontPadding(false);
        nameView.setId(View.generateViewId());
        nameView.setOnClickListener(this);
        nameView.setTag("name");
        nameView.setTextColor(MyMethods.nameColor);

        addView(nameView);
    }

    /**
     * Builds the same label as the one-argument constructor, for inflation from XML.
     */
    public ModuleRelative(Context context, AttributeSet attrs){
        super(context, attrs);

        PercentRelativeLayout.LayoutParams params = new PercentRelativeLayout.LayoutParams(PercentRelativeLayout.LayoutParams.MATCH_PARENT,
                PercentRelativeLayout.LayoutParams.WRAP_CONTENT);

        nameView =new TextView(getContext());
        nameView.setMaxLines(1);
        nameView.setEllipsize(TextUtils.TruncateAt.END);
        nameView.setLayoutParams(params);
        nameView.setGravity(Gravity.TOP);
        nameView.setGravity(Gravity.CENTER_HORIZONTAL);
        nameView.setIncludeFontPadding(false);
        nameView.setId(View.generateViewId());
        nameView.setOnClickListener(this);
        nameView.setTag("name");
        nameView.setTextColor(MyMethods.nameColor);

        addView(nameView);
    }

    /**
     * Builds the same label as the one-argument constructor, for inflation with a default style
     * attribute.
     */
    public ModuleRelative(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        PercentRelativeLayout.LayoutParams params = new PercentRelativeLayout.LayoutParams(PercentRelativeLayout.LayoutParams.MATCH_PARENT,
                PercentRelativeLayout.LayoutParams.WRAP_CONTENT);

        nameView =new TextView(getContext());
        nameView.setMaxLines(1);
        nameView.setEllipsize(TextUtils.TruncateAt.END);
        nameView.setLayoutParams(params);
        nameView.setGravity(Gravity.TOP);
        nameView.setGravity(Gravity.CENTER_HORIZONTAL);
        nameView.setIncludeFontPadding(false);
        nameView.setId(View.generateViewId());
        nameView.setOnClickListener(this);
        nameView.setTag("name");
        nameView.setTextColor(MyMethods.nameColor);

        addView(nameView);
    }

    public void setReturnFlag(boolean returnFlag){returnImage =returnFlag;}
    public void setPreviewMode(boolean previewMode){this.previewMode=previewMode;}
    /**
     * Needed before setFragment, requestDrawable or removeWidget run, since they all call methods
     * on this reference.
     */
    public void setFragmentBase_Interface(FragmentBase interfaceFragment){fragmentBase =interfaceFragment;}

    /**
     * Looks up the element's fragment by the tag the factory builds from this view's id and the
     * element. An existing fragment can first be marked to return an image and be given a
     * replacement element. It is then placed with "replace" if not added, or removed and replaced
     * again if already added and resetFragment is set; an added fragment without reset is left as
     * it is. With no fragment found, the factory creates one with this view as its callback, and
     * replaceElement is ignored. The label always ends showing the element's name.
     */
    private void setFragment(SaveLoadModuleElement element, boolean returnFillingFlag, SaveLoadModuleElement replaceElement, boolean resetFragment){
        Fragment fragment=fragmentBase.getMyFragmentManager().findFragmentByTag(fragmentFactory.makeTag(getId(), element));

        if(fragment!=null){
            if(returnFillingFlag){
                setReturnImage(fragment);
            }

            if(replaceElement!=null){
                bindElement(fragment,replaceElement);
            }

            // The remove-then-replace pair re-attaches a fragment that is already on screen.
            // setBackgroundParams and replaceElement rely on it so the fragment picks up a new
            // correction or element.
            if(fragment.isAdded()){
                if(resetFragment){
                    Log.i("setMyFragment","fragment.isAdded() resetFragment"+resetFragment);
                    fragmentBase.getFragmentChanger().changeFragment(getId(),fragment,fragmentFactory.makeTag(getId(), element),
                            "remove",false);
                    fragmentBase.getFragmentChanger().changeFragment(getId(),fragment,fragmentFactory.makeTag(getId(), element),
                            "replace",false);
                }
            }else{
                Log.i("setMyFragment","!fragment.isAdded()");
                fragmentBase.getFragmentChanger().changeFragment(getId(),fragment,fragmentFactory.makeTag(getId(), element),"replace",false);
            }
        }else{

            // A freshly created fragment is marked before it is placed, so its first drawing can
            // already report an image.
            Fragment addFragment= fragmentFactory.createFragment(fragmentBase.getMyFragmentManager(),element, this);
            if(returnFillingFlag){
                setReturnImage(addFragment);
            }
            if(!addFragment.isAdded()){
                fragmentBase.getFragmentChanger().changeFragment(getId(), addFragment,fragmentFactory.makeTag(getId(), element),"replace",true);
            }
        }

        if(nameView !=null){
            nameView.setText(element.name);
        }
    }

    private void bindElement(Fragment fragment, SaveLoadModuleElement element) {

        // Pushes the element into the fragment for the eight listed types; LogotipWidgetFragment
        // and PlayerWidgetExtraFragment, and any other type, receive nothing here.
        if(fragment instanceof TextWidgetFragment){
            ((TextWidgetFragment)fragment).updateElement(element);
        }else if(fragment instanceof SystemWidgetFragment){
            ((SystemWidgetFragment)fragment).updateElement(element);
        }else if(fragment instanceof PlayerState){
            ((PlayerState)fragment).updateElement(element);
        }else if(fragment instanceof FavoriteWidgetFragment){
            ((FavoriteWidgetFragment)fragment).updateElement(element);
        }else if(fragment instanceof AnalogSpeedFragment){
            ((AnalogSpeedFragment)fragment).updateElement(element);
        }else if(fragment instanceof AnalogClockFragment){
            ((AnalogClockFragment)fragment).updateElement(element);
        }else if(fragment instanceof AddressWidgetFragment){
            ((AddressWidgetFragment)fragment).updateElement(element);
        }else if(fragment instanceof WeatherWidgetFragment){
            ((WeatherWidgetFragment)fragment).updateElement(element);
        }

    }

    /**
     * Applies the size in pixels and persists it; setNameTextSize applies it without writing, for
     * values loaded from storage.
     */
    public void setSizeName(int size){
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX,size);
        saveNameSize(size);
    }
    public void setNameTextSize(int size){nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX,size);}
    /**
     * getTextSize returns pixels, so this value round-trips with the COMPLEX_UNIT_PX setters.
     */
    public float getSizeName(){return nameView.getTextSize();}

    /**
     * Opens the shared database through DatabaseManager, updates only the MC_Size_Name column of
     * row rowId, and closes it again; the other container save methods follow the same open,
     * update, close pairing.
     */
    private void saveNameSize(int nameSize){
        ContentValues cv = new ContentValues();
        SQLiteDatabase db= DatabaseManager.getInstance().openDatabase();
        cv.put("MC_Size_Name", nameSize);
        db.update("BDTheme_Conteiner", cv, "_id = ?", new String[] { String.valueOf(rowId) });
        DatabaseManager.getInstance().closeDatabase();
    }

    /**
     * An element is shown only if it lands at the active index. For example, with an empty list
     * and activeWidget 0 the first add is shown, and with activeWidget restored to 2 the third add
     * is shown. An incoming position of 0 is rewritten to the element's real index after it is
     * appended.
     */
    public void addWidget(SaveLoadModuleElement element){
        if(widgets.size()==activeWidget){
            Log.i("ProbaActiveFragment", "fragments.size()==activeWidget " + activeWidget);
            setFragment(element,false,null,false);
        }

        widgets.add(element);
        if(element.position==0){
            // Runs after the add because saveNewWidgetPosition uses widgets.size()-1 as the index;
            // with two existing elements the new one is saved as 2.
            saveNewWidgetPosition(element.uid);
        }
    }
    /**
     * Stores the flag in memory and persists it as 1 or 0 in MC_BlockWidget.
     */
    public void setBlocked(boolean isBlocked){
        this.blocked =isBlocked;
        saveBlocked(isBlocked);
    }
    /**
     * Visibility changes only on a real change, but the value is saved every time, even when it is
     * unchanged.
     */
    public void setNameVisible(boolean nameVisible){
        if(this.nameVisible!=nameVisible){
            if(nameVisible){
                nameView.setVisibility(VISIBLE);
            }else{
                nameView.setVisibility(GONE);
            }
            this.nameVisible =nameVisible;}
        saveNameVisible(nameVisible);
    }
    /**
     * Advances with wrap-around, e.g. size 3 and active 2 gives 0. With zero or one widget it does
     * nothing, not even a save. The new index is persisted, and the label is set again after
     * setFragment.
     */
    public void setNextWidget(boolean returnImage){

        if(widgets.size()>1){
            if(activeWidget>=widgets.size()-1){
                activeWidget =0;
            }else{
                activeWidget++;
            }

            setFragment(widgets.get(activeWidget),returnImage,null,false);

            saveActiveWidget();

            if(nameView !=null){
                nameView.setText(widgets.get(activeWidget).name);
            }
        }

    }
    /**
     * Steps back with wrap-around, e.g. active 0 of 3 gives 2. Unlike setNextWidget it has no size
     * check, so with one widget it re-shows index 0 and saves it.
     */
    public void setBackWidget(boolean returnImage){

        if(activeWidget<=0){
            activeWidget =widgets.size()-1;
        }else{
            activeWidget--;
        }

        setFragment(widgets.get(activeWidget),returnImage,null,false);

        saveActiveWidget();

        if(nameView !=null){
            nameView.setText(widgets.get(activeWidget).name);
        }

    }
    /**
     * Kept for hosted fragments, which fetch it through getMyStartAnimation; the name is only
     * stored for getAnimationStartName.
     */
    public void setStartAnimation(Animation animation, String animationName){
        this.startAnimation=animation;
        this.animationStartName=animationName;
    }
    /**
     * Same as setStartAnimation, for the end animation returned by getMyEndAnimation.
     */
    public void setEndAnimation(Animation animation, String animationName){
        this.endAnimation=animation;
        this.animationEndName=animationName;
    }
    public String getAnimationStartName(){return animationStartName;}
    public String getAnimationEndName(){return animationEndName;}
    /**
     * Runs after the children draw so the frame sits on top of the widget. It draws only while
     * MyMethods.isActive is set and the view is not in preview: a 5-pixel outline from the origin
     * to the clip bounds' right and bottom, red when highlighted and gray otherwise.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if(MyMethods.isActive && !previewMode){
            if(highlighted){
                paint.setColor(Color.RED);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(5);
                Rect rec= canvas.getClipBounds();
                canvas.drawRect(new Rect(0,0,rec.right,rec.bottom),paint);
            }else{
                paint.setColor(Color.GRAY);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(5);
                Rect rec= canvas.getClipBounds();
                canvas.drawRect(new Rect(0,0,rec.right,rec.bottom),paint);
            }
        }
    }

    /**
     * Invalidating makes dispatchDraw run again, so the frame color switches at once.
     */
    public void setChoes(boolean choes) {
        this.highlighted = choes;
        this.invalidate();
    }

    /**
     * Applies loaded values without writing them back, unlike setBlocked and setNameVisible, and
     * sets label visibility unconditionally.
     */
    public void setParams(boolean nameVisible,boolean blocked ,int correction ){
        Log.i("SetParams","name "+nameVisible);
        this.blocked =blocked;
        this.correction =correction;
        this.nameVisible =nameVisible;
        if(this.nameVisible){nameView.setVisibility(VISIBLE);}else{nameView.setVisibility(GONE);}
    }

    /**
     * Returning true routes the touch stream to this view instead of its children. That happens
     * whenever the global edit flag or this view's blocked flag is set.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return MyMethods.isActive||blocked;
    }

    /**
     * Returns the list itself, so changes made by callers bypass the position saves and
     * activeWidget bookkeeping done here.
     */
    public ArrayList<SaveLoadModuleElement> getMyFragments() {
        return widgets;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * With a null callback it only advances to the next widget. If the fragment at position exists
     * and has a view, the bitmap is captured and delivered at once. Otherwise the fragment is
     * marked or created, and that position is shown without saving the active index; the fragment
     * later reports through saveBitmap.
     */
    public void requestDrawable(DrawableCallback drwbl, int position){
        Log.i("getMyDrawable111","getMyDrawable "+position);
        drawableCallback =drwbl;
        if(drawableCallback !=null){
            Fragment fragment=fragmentBase.getMyFragmentManager().findFragmentByTag(
                    fragmentFactory.makeTag(getId(), widgets.get(position)));
            if(fragment!=null){
                View fragmentView= fragment.getView();
                if(fragmentView!=null){
                    Bitmap bit= captureView(fragmentView);
                    drawableCallback.onDrawable(bit, position);
                }else{
                    setReturnImage(fragment);
                    showWidget(position,true, true);
                }
            }else{
                showWidget(position,true, true);
            }
        }else{
            setNextWidget(false);
        }
    }

    /**
     * Turns on image reporting for the ten listed fragment types; fragments of any other type are
     * left unchanged.
     */
    private void setReturnImage(Fragment fragment){
        if(fragment instanceof TextWidgetFragment){
            ((TextWidgetFragment)fragment).setReturnImage(true);
        }else if(fragment instanceof SystemWidgetFragment){
            ((SystemWidgetFragment)fragment).setReturnImage(true);
        }else if(fragment instanceof PlayerState){
            ((PlayerState)fragment).setReturnImage(true);
        }else if(fragment instanceof FavoriteWidgetFragment){
            ((FavoriteWidgetFragment)fragment).setReturnImage(true);
        }else if(fragment instanceof AnalogSpeedFragment){
            ((AnalogSpeedFragment)fragment).setReturnImage(true);
        }else if(fragment instanceof LogotipWidgetFragment){
            ((LogotipWidgetFragment)fragment).setReturnImage(true);
        }else if(fragment instanceof PlayerWidgetExtraFragment){
            ((PlayerWidgetExtraFragment)fragment).setReturnImage(true);
        }else if(fragment instanceof AnalogClockFragment){
            ((AnalogClockFragment)fragment).setReturnImage(true);
        }else if(fragment instanceof WeatherWidgetFragment){
            ((WeatherWidgetFragment)fragment).setReturnImage(true);
        }else if(fragment instanceof AddressWidgetFragment){
            ((AddressWidgetFragment)fragment).setReturnImage(true);
        }
    }

    /**
     * returnImage true skips persisting the new index, so showing a widget only to capture its
     * picture leaves the stored active widget alone. returnFillingFlag is passed to setFragment to
     * mark the fragment for image reporting.
     */
    public void showWidget(int position, boolean returnImage, boolean returnFillingFlag){
        activeWidget =position;

        if(!returnImage){
            saveActiveWidget();
        }

        setFragment(widgets.get(activeWidget),returnFillingFlag,null,false);

        if(nameView!=null){
            nameView.setText(widgets.get(activeWidget).name);
        }
    }

    /**
     * The bitmap takes the view's current size; Bitmap.createBitmap throws if width or height is
     * 0, so the view must already be laid out. Calling layout with its own bounds before draw
     * keeps the drawing at the view's existing geometry.
     */
    public static Bitmap captureView(View v) {

        Bitmap bm = Bitmap.createBitmap(v.getWidth(), v.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bm);

        v.layout(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
        v.draw(c);
        return bm;
    }

    /**
     * Sets the background, choosing setBackground or the older setBackgroundDrawable by API level.
     * It stores the correction and writes 0 or correction/100 into the label's percent layout info
     * depending on resetName. The active fragment is then reset so it reads the new correction,
     * and the correction is saved. At least one widget must exist, since widgets.get(activeWidget)
     * is called.
     */
    public void setBackgroundParams(Drawable drawable, int correctionMargin, boolean resetName, String backgroundName){
        nameDrawables =backgroundName;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            setBackground(drawable);
        } else {
            setBackgroundDrawable(drawable);
        }

        Log.i("My_Text_Widget_onCreateView","setMyBackgraund "+correctionMargin);
        correction =correctionMargin;

        if(resetName && nameView !=null){
            ((PercentRelativeLayout.LayoutParams) nameView.getLayoutParams()).getPercentLayoutInfo().d=0;
        }else if(nameView !=null){
            ((PercentRelativeLayout.LayoutParams) nameView.getLayoutParams()).getPercentLayoutInfo().d= correction /100f;
        }


        setFragment(widgets.get(activeWidget), false, null, true);
        saveCorrection();
    }

    public String getNameDrawables(){return nameDrawables;}
    public void setNameDrawables(String nameDrawables){this.nameDrawables=nameDrawables;}


    public int getActiveWidget() {
        return activeWidget;
    }

    /**
     * Sets the index only, without showing or saving, for restoring a stored value before widgets
     * are added.
     */
    public void setActiveWidget(int activeWidget) {
        this.activeWidget = activeWidget;
    }

    /**
     * Returns true when the last widget is removed; its fragment is then dropped and this view
     * detaches from a BaseFrameLayout parent, while the list stays unchanged. Otherwise the
     * element and its fragment are removed and the remaining positions are rewritten 0..n-1.
     */
    public boolean removeWidget(int position){
        boolean removeModule;
        if(widgets.size()==1){
            Fragment removeFragment=fragmentBase.getMyFragmentManager().findFragmentByTag(
                    fragmentFactory.makeTag(getId(),widgets.get(0)));
            if(removeFragment!=null) {
                fragmentBase.getFragmentChanger().changeFragment(getId(), removeFragment, null, "remove", false);
            }

            if(getParent() instanceof BaseFrameLayout){
                ((BaseFrameLayout)getParent()).removeView(this);
            }

            removeModule=true;
        }else{
            // Moves away first so another widget is on screen before this one's fragment goes. For
            // example, with active 0 of 3 removing 0: next makes active 1, the removal shifts it
            // back to 0, and both steps save.
            if(activeWidget ==position){
                setNextWidget(false);
            }

            Fragment removeFragment=fragmentBase.getMyFragmentManager().findFragmentByTag(
                    fragmentFactory.makeTag(getId(),widgets.get(position)));
            if(removeFragment!=null){
                fragmentBase.getFragmentChanger().changeFragment(getId(), removeFragment,null,"remove",false);
            }
            widgets.remove(position);
            // Keeps the index on the same element after the list shifts, e.g. active 2 with
            // position 0 removed becomes 1.
            if(activeWidget > position){
                activeWidget--;
                saveActiveWidget();
            }

            saveWidgetPositions();

            removeModule=false;
        }


        return removeModule;
    }

    /**
     * Collections.swap throws IndexOutOfBoundsException for a bad index. If the active slot took
     * part, the element now at that index is shown, e.g. active 0 after swapping 0 and 2 shows the
     * former third element.
     */
    public void swapWidgets(int positionMove, int positionTo){
        Collections.swap(widgets, positionMove, positionTo);
        if(activeWidget==positionMove || activeWidget==positionTo){
            showWidget(activeWidget,false, false);
        }
        saveWidgetPositions();
    }

    private void saveCorrection(){
        ContentValues cv = new ContentValues();
        SQLiteDatabase db= DatabaseManager.getInstance().openDatabase();
        cv.put("MC_SizeCorrection", correction);
        db.update("BDTheme_Conteiner", cv, "_id = ?", new String[] { String.valueOf(rowId) });
        DatabaseManager.getInstance().closeDatabase();
    }

    /**
     * Writes each element's list index into its table_BDThemeModule row by uid, inside one
     * open/close of the module database.
     */
    private void saveWidgetPositions(){
        SQLiteDatabase db = ModuleDatabase.getInstance().openDatabase();
        for (int i=0;i<widgets.size();i++){
            SaveLoadModuleElement element=widgets.get(i);
            ContentValues cv = new ContentValues();
            cv.put("position",i);
            db.update("table_BDThemeModule", cv, "_id = ?", new String[] { String.valueOf(element.uid) });
        }
        ModuleDatabase.getInstance().closeDatabase();
    }

    /**
     * The flag is stored as 1 or 0 in MC_NameWidget.
     */
    private void saveNameVisible(boolean nameVisible){
        int cou;
        if(nameVisible){cou=1;}else{cou=0;}
        ContentValues cv = new ContentValues();
        SQLiteDatabase db= DatabaseManager.getInstance().openDatabase();
        cv.put("MC_NameWidget", cou);
        db.update("BDTheme_Conteiner", cv, "_id = ?", new String[] { String.valueOf(rowId) });
        DatabaseManager.getInstance().closeDatabase();
    }

    private void saveBlocked(boolean blocked){
        int cou;
        if(blocked){cou=1;}else{cou=0;}
        ContentValues cv = new ContentValues();
        SQLiteDatabase db= DatabaseManager.getInstance().openDatabase();
        cv.put("MC_BlockWidget", cou);
        db.update("BDTheme_Conteiner", cv, "_id = ?", new String[] { String.valueOf(rowId) });
        DatabaseManager.getInstance().closeDatabase();
    }

    /**
     * Persists the current index; showWidget with returnImage true and setActiveWidget
     * deliberately skip this.
     */
    private void saveActiveWidget(){
        ContentValues cv = new ContentValues();
        SQLiteDatabase db= DatabaseManager.getInstance().openDatabase();
        cv.put("MC_ActiveWidget", activeWidget);
        db.update("BDTheme_Conteiner", cv, "_id = ?", new String[] { String.valueOf(rowId) });
        DatabaseManager.getInstance().closeDatabase();
    }


    /**
     * Must run after the element is appended, since the saved value is the last index of the list.
     */
    private void saveNewWidgetPosition(int TM_UID){
        Log.i("SaveNewWidgetPosition","SaveNewWidgetPosition "+(widgets.size()-1));
        SQLiteDatabase db = ModuleDatabase.getInstance().openDatabase();
        ContentValues cv = new ContentValues();
        cv.put("position",widgets.size()-1);
        db.update("table_BDThemeModule", cv, "_id = ?", new String[] { String.valueOf(TM_UID) });
        ModuleDatabase.getInstance().closeDatabase();
    }

    /**
     * Binds the new element into the active fragment and forces the remove-and-replace reset. If
     * no fragment is found, a new one is built from the stored active element instead.
     */
    private void replaceElement(SaveLoadModuleElement element){
        setFragment(widgets.get(activeWidget), false,element,true);
    }

    /**
     * Does nothing for null or empty values, which diffValues produces when the ids differ or
     * nothing changed.
     */
    public void updateWidget(int uid, ContentValues cv){
        if(cv==null || cv.size()==0){
            return;
        }
        SQLiteDatabase db= ModuleDatabase.getInstance().openDatabase();
        db.update("table_BDThemeModule", cv, "_id = ?", new String[]{String.valueOf(uid)});
        ModuleDatabase.getInstance().closeDatabase();
    }

    // Copies the set and changed fields of element into mainElement and returns them as column values; null when the ids differ.
    private ContentValues diffValues(SaveLoadModuleElement mainElement, SaveLoadModuleElement element){
        ContentValues diffCv=null;
        if(mainElement.uid==element.uid){
            diffCv=new ContentValues();
            // -1 for numbers and null for references mean "not provided", so a field can never be
            // set to -1 or null through this method.
            if (element.position!=-1 && mainElement.position != element.position) {
                mainElement.position=element.position;
                diffCv.put("position", element.position);
            }
            if (element.containerId != -1 && mainElement.containerId != element.containerId) {
                mainElement.containerId=element.containerId;
                diffCv.put("TM_ConteinerID", element.containerId);
            }
            if (element.widgetType!=null && mainElement.widgetType != element.widgetType) {
                mainElement.widgetType=element.widgetType;
                diffCv.put("WidgetTip", element.widgetType);
            }
            if (element.layoutName!=null && mainElement.layoutName != element.layoutName) {
                mainElement.layoutName=element.layoutName;
                diffCv.put("LayoutName", element.layoutName);
            }
            if (element.useName != -1 && mainElement.useName != element.useName) {
                mainElement.useName=element.useName;
                diffCv.put("UseName", element.useName);
            }
            if (element.name!=null && mainElement.name != element.name) {
                mainElement.name=element.name;
                diffCv.put("MyNameParametr", element.name);
                // The label follows the new name at once, without waiting for a fragment refresh.
                nameView.setText(element.name);
            }
            if (element.widgetActive != -1 && mainElement.widgetActive != element.widgetActive) {
                mainElement.widgetActive=element.widgetActive;
                diffCv.put("WidgetActive",element.widgetActive);
            }
            if (element.string1!=null && mainElement.string1 != element.string1) {
                mainElement.string1=element.string1;
                diffCv.put("String1", element.string1);
            }
            if (element.string2!=null && mainElement.string2 != element.string2) {
                mainElement.string2=element.string2;
                diffCv.put("String2", element.string2);
            }
            if (element.string3!=null && mainElement.string3 != element.string3) {
                mainElement.string3=element.string3;
                diffCv.put("String3", element.string3);
            }
            if (element.string4!=null && mainElement.string4 != element.string4) {
                mainElement.string4=element.string4;
                diffCv.put("String4", element.string4);
            }
            if (element.int1 != -1 && mainElement.int1 != element.int1) {
                mainElement.int1=element.int1;
                diffCv.put("Int1", element.int1);
            }
            if (element.int2 != -1 && mainElement.int2 != element.int2) {
                mainElement.int2=element.int2;
                diffCv.put("Int2", element.int2);
            }
            if (element.int3 != -1 && mainElement.int3 != element.int3) {
                mainElement.int3=element.int3;
                diffCv.put("Int3", element.int3);
            }
            if (element.int4 != -1 && mainElement.int4 != element.int4) {
                mainElement.int4=element.int4;
                diffCv.put("Int4", element.int4);
            }
            if (element.double1 != -1 && mainElement.double1 != element.double1) {
                mainElement.double1=element.double1;
                diffCv.put("Double1", element.double1);
            }
            if (element.double2 != -1 && mainElement.double2 != element.double2) {
                mainElement.double2=element.double2;
                diffCv.put("Double2", element.double2);
            }
        }

        return diffCv;
    }

    /**
     * Only the name label registers this listener, so a tap on the name cycles the widget.
     */
    @Override
    public void onClick(View view) {
        setNextWidget(false);
    }

    /**
     * Converts the stored percent to a fraction, e.g. 15 becomes 0.15.
     */
    @Override
    public double getCorrection() {
        return correction/100.0;
    }

    /**
     * The label's generated id, for fragments that position their content relative to the name.
     */
    @Override
    public int getTextID() {
        return nameView.getId();
    }

    @Override
    public Animation getMyStartAnimation() {
        return startAnimation;
    }

    /**
     * Reports under activeWidget, which requestDrawable set through showWidget; it needs a prior
     * requestDrawable call with a non-null callback.
     */
    @Override
    public void saveBitmap(Bitmap bit) {
        drawableCallback.onDrawable(bit,activeWidget);
    }

    @Override
    public Animation getMyEndAnimation() {
        return endAnimation;
    }

    /**
     * True once checkFirstTime has been called at least once, or whenever setReturnFlag(true) was
     * set.
     */
    @Override
    public boolean isReturnable() {
        return !firstCall || returnImage;
    }

    /**
     * Returns false on the first call and flips firstCall; every later call returns true. Three
     * calls give false, true, true.
     */
    @Override
    public boolean checkFirstTime() {
        boolean flag=false;
        if(firstCall){
            firstCall=false;
        }else{flag=true;}
        return flag;
    }

    /**
     * For a non-active element, the matching uid is shown (its index saved), then the diff against
     * the now-active element is written; an unknown uid changes nothing. For the active element,
     * the diff is written and the element is rebound into its fragment with a reset.
     */
    @Override
    public void updateWidgetParams(SaveLoadModuleElement element) {
        int active=widgets.get(activeWidget).uid;
        if(active!=element.uid){
            Log.i("UpdateWidgetParams","TM_UID_A != element.TM_UID");
            for (int i=0;i<widgets.size();i++){
                if(widgets.get(i).uid==element.uid){
                    showWidget(i,false,false);
                    updateWidget(element.uid,diffValues(widgets.get(activeWidget),element));
                    return;
                }
            }

        }else{
            Log.i("UpdateWidgetParams","TM_UID_A == element.TM_UID");
            updateWidget(active,diffValues(widgets.get(activeWidget),element));
            replaceElement(element);
        }
    }

    /**
     * Changes int1 of the first element with that uid in memory only; nothing is written to the
     * database, and the fragment is not refreshed.
     */
    @Override
    public void setWidgetInt1(int TM_UID_A, int int1){
        for (int i=0;i<widgets.size();i++){
            SaveLoadModuleElement element=widgets.get(i);
            if(element.uid==TM_UID_A){
                element.int1=int1;
                break;
            }
        }
    }
}
