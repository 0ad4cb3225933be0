/*
 * Loads the favorite contacts from the content resolver, decodes each contact's photo and crops it
 * to a circle, then shows them in a FavoritesRecyclerView driven by a custom_LayoutManager and a
 * SlideAdapter. A WidgetElement, found by id or taken from the arguments, supplies the reset flag
 * (string2), slot positions (string3), visible count (int1), layout name and constraint anchors.
 * onCreateView builds the view and records a hash of the contact ids. onStart reloads the list and
 * redecodes photos only when that hash changed, then calls release to rebuild the layout manager
 * and adapter. Because onCreate and onCreateView use the activity stored in onAttach, the normal
 * fragment order is needed.
 */
package unnamed;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talvotro.motorcar.MyMethods;
import com.talvotro.motorcar.SaveLoad_Service;
import com.talvotro.motorcar.Speed_Activity;
import com.talvotro.motorcar.SupportClass.preview_layout;
import com.talvotro.motorcar.favorite.custom_LayoutManager;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * Shows the circular photos of favorite contacts in a FavoritesRecyclerView, laid out from
 * positions stored in its WidgetElement (string3). Both settings receivers are registered in onStart and
 * unregistered in onStop.
 */
public class PhotoGridFragment extends BaseFragment implements Monitor {
    public custom_LayoutManager layoutManager;
    public Speed_Activity context;
    public FavoritesRecyclerView recyclerView;
    /**
     * Floats parsed from string3, filled in step with yValues so that index k of both lists
     * describes one slot.
     */
    public ArrayList xValues;
    public ArrayList yValues;
    public Speed_Activity activity;
    public LocalBroadcaster broadcastManager;
    /**
     * A non-zero id selects the element through Speed_Activity.getModuleElement; zero falls back
     * to the parcelable in the arguments.
     */
    public int elementId;
    public ArrayList photoItems;
    /**
     * True between onResume and onPause.
     */
    public boolean resumed;
    /**
     * Set from string2 in onCreateView and cleared once a reset is consumed or when onStart
     * registers the receivers.
     */
    public boolean needsReset;
    /**
     * Order-sensitive hash of the contact ids built as hash*31 + id.hashCode(), so the same
     * contacts in a different order also count as a change.
     */
    public int photoListHash;
    /**
     * Read from the "color_name" key of the "widget_pref" preferences in onCreate, defaulting to
     * 0.
     */
    public int m_InstanceState;
    /**
     * Both receivers are created with this fragment and a selector (0 here, 1 below); onStart
     * registers this one for "Color_Update" and the other for "Element_Update".
     */
    public final SettingsBroadcastReceiver colorReceiver;
    public final SettingsBroadcastReceiver elementReceiver;

    public PhotoGridFragment() {
        this.elementId = 0;
        this.photoItems = new ArrayList();
        this.resumed = false;
        this.needsReset = false;
        this.photoListHash = 0;
        this.colorReceiver = new SettingsBroadcastReceiver(this, 0);
        this.elementReceiver = new SettingsBroadcastReceiver(this, 1);
    }

    /**
     * Takes the largest centered square of the source and paints it through a clamped BitmapShader
     * as an anti-aliased circle on a new ARGB_8888 bitmap, so the corners outside the circle stay
     * transparent. A null source gives null, which is also what BitmapFactory.decodeStream returns
     * for data it cannot decode.
     */
    public static Bitmap circleCrop(Bitmap source) {
        if (source == null) return null;

        int size = Math.min(source.getWidth(), source.getHeight());
        // For a 200x120 source, size is 120, x is (200-120)/2 = 40 and y is 0, so 40 px are cut
        // from each side.
        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;

        Bitmap cropped = Bitmap.createBitmap(source, x, y, size, size);

        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        BitmapShader shader = new BitmapShader(cropped, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(shader);

        // The centre and radius are half the side, e.g. 60 for size 120, so the circle touches all
        // four edges of the square.
        float cx = size / 2f;
        float cy = size / 2f;
        float radius = size / 2f;
        canvas.drawCircle(cx, cy, radius, paint);

        return output;
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Speed_Activity) {
            this.context = (Speed_Activity) context;
        }
        if (context instanceof Speed_Activity) {
            this.activity = (Speed_Activity) context;
            this.context.getPackageManager();
        } else {
            ErrorReporter3.report(context + " must implement MyListFragment.OnItemSelectedListener");
        }
    }

    @Override
    public final void onCreate(Bundle saved) {
        super.onCreate(saved);
        Bundle args = this.arguments;
        if (args != null) {
            this.elementId = args.getInt("id");
        }
        this.broadcastManager = LocalBroadcaster.getInstance(this.context);
        this.m_InstanceState = this.context.getSharedPreferences("widget_pref", 0).getInt("color_name", 0);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle saved) {
        Log.e("PHOTO_TEST", "onCreateView()");
        WidgetElement element = getElement();
        if (element == null) {
            // Without an element no view is built and null is returned.
            return null;
        }

        String reset = element.string2;
        // Only the exact string "true" sets needsReset. An element without string1 consumes a pending
        // reset at once: the flag is cleared and the element is saved through SaveLoad_Service
        // with action 2.
        if (reset != null) {
            this.needsReset = reset.equals("true");
            if (element.string1 == null && this.needsReset) {
                this.needsReset = false;
                element.string2 = "false";
                Intent intent = new Intent(getContext(), SaveLoad_Service.class);
                intent.putExtra("actionBD", 2);
                intent.putExtra("SaveLoadModuleElement", element);
                this.context.startService(intent);
            }
        }

        // This load also supplies the list that onStart compares against through photoListHash.
        this.photoItems = FavoriteContacts.load(this.context.getContentResolver());

        // Hash of the contact ids, compared in onStart to detect changes
        int hash = 0;
        Iterator<FavoriteContact> it = this.photoItems.iterator();
        while (it.hasNext()) {
            // For ids "a" and "b" the loop gives (0*31+97)*31+98 = 3105.
            hash = hash * 31 + it.next().id.hashCode();
        }
        this.photoListHash = hash;

        Iterator<FavoriteContact> it2 = this.photoItems.iterator();
        while (it2.hasNext()) {
            FavoriteContact item = it2.next();
            // A contact with no photo (FileNotFoundException) keeps a null photo and the loop goes
            // on. Any other IOException is logged and also leaves a null photo.
            try (InputStream is = requireContext().getContentResolver().openInputStream(Uri.withAppendedPath(FavoritesContract.FAVORITES_URI, item.id))) {
                Bitmap bmp = BitmapFactory.decodeStream(is);
                item.photo = circleCrop(bmp);
            } catch (FileNotFoundException e) {
                item.photo = null;
            } catch (IOException e) {
                DiagnosticLog.log(e);
                item.photo = null;
            }
        }

        // An empty favorites list also consumes a pending reset and saves the element through the
        // same service call as above.
        if (this.photoItems.isEmpty() && this.needsReset) {
            this.needsReset = false;
            element.string2 = "false";
            Intent intent2 = new Intent(getContext(), SaveLoad_Service.class);
            intent2.putExtra("actionBD", 2);
            intent2.putExtra("SaveLoadModuleElement", element);
            this.context.startService(intent2);
        }

        this.recyclerView = new FavoritesRecyclerView(this.context, this);
        // Layer type 1 is View.LAYER_TYPE_SOFTWARE.
        this.recyclerView.setLayerType(1, null);
        this.recyclerView.setClipChildren(false);
        this.layoutManager = new custom_LayoutManager(this);
        this.recyclerView.addOnScrollListener(new PagerScrollListener(1));
        this.recyclerView.setFocusable(false);

        String buttons = element.string3;
        int visible = element.int1;
        // An int1 of -1 or 0 falls back to 5 visible items.
        if (visible == -1 || visible == 0) {
            visible = 5;
        }

        int width = 0, height = 0;

        // Format: "x1,x2,...:y1,y2,...[:width,height]"
        if (buttons != null) {
            // For "0.1,0.5:0.2,0.8:1080,720" this gives xValues [0.1, 0.5], yValues [0.2, 0.8],
            // width 1080 and height 720. Without a third part, width and height stay 0. The loop
            // runs over the x count, so each x needs a matching y.
            List<String> buttonsList = new ArrayList(Arrays.asList(buttons.split(":")));
            List<String> xvals = new ArrayList(Arrays.asList(((String) buttonsList.get(0)).split(",")));
            List<String> yvals = new ArrayList(Arrays.asList(((String) buttonsList.get(1)).split(",")));
            if (buttonsList.size() > 2) {
                List<String> lastWidthHeight = new ArrayList(Arrays.asList(((String) buttonsList.get(2)).split(",")));
                width = Integer.parseInt((String) lastWidthHeight.get(0));
                height = Integer.parseInt((String) lastWidthHeight.get(1));
            }

            this.xValues = new ArrayList<>();
            this.yValues = new ArrayList<>();
            for (int k = 0; k < xvals.size(); k++) {
                this.xValues.add(Float.parseFloat((String) xvals.get(k)));
                this.yValues.add(Float.parseFloat((String) yvals.get(k)));
            }
            this.layoutManager.lastWidth = width;
            this.layoutManager.lastHeight = height;
            this.layoutManager.setWeights(this.xValues, this.yValues);
        }

        this.layoutManager.visibleCount = visible;

        // render is 0 for "favorite_contacts" and 1 for any other type; it only reaches applyFill.
        int render = !element.type.equals("favorite_contacts") ? 1 : 0;

        String themePart = element.layoutName;
        Speed_Activity baseActivity = this.activity;
        int LayoutResId = 0;
        // An explicit layoutName is looked up by that name in the theme resources; otherwise the
        // name is themeName + type + "0". An identifier of 0 means not found, and a bundled layout
        // chosen by type is inflated instead.
        if (themePart != null) {
            LayoutResId = baseActivity.getThemeResources().getIdentifier(element.layoutName, "layout", MyMethods.appPackage);
        } else {
            LayoutResId = baseActivity.getThemeResources().getIdentifier(MyMethods.themeName + element.type + "0", "layout", MyMethods.appPackage);
        }
        View rootView = null;
        if (LayoutResId != 0) {
            rootView = baseActivity.getThemeInflater().inflate(LayoutResId, container, false);
        } else if (element.type.equals("favorite_contacts")) {
            rootView = inflater.inflate(com.talvotro.motorcar.free.R.layout.theme1o_favorite0, container, false);
        } else {
            rootView = inflater.inflate(com.talvotro.motorcar.free.R.layout.theme1o_favorite_h0, container, false);
        }

        // The inflated rootView is only searched for a view tagged "fill"; the method returns the
        // recycler view, not rootView.
        View fillView = rootView.findViewWithTag("fill");
        if (fillView != null) {
            this.recyclerView.applyFill(this.xValues, this.yValues, width, height, render);
        }

        // "favorite_contacts" scrolls vertically with adapter mode 0; every other type scrolls
        // horizontally with mode 1.
        if (element.type.equals("favorite_contacts")) {
            this.layoutManager.setOrientation(RecyclerView.VERTICAL);
            this.recyclerView.setLayoutManager(this.layoutManager);
            this.recyclerView.setAdapter(new SlideAdapter(0, 0, this));
        } else {
            this.layoutManager.setOrientation(RecyclerView.HORIZONTAL);
            this.recyclerView.setLayoutManager(this.layoutManager);
            this.recyclerView.setAdapter(new SlideAdapter(1, 0, this));
        }

        FavoritesRecyclerView adapter = this.recyclerView;
        // Item taps are routed through this touch listener to a ContactClickCallback bound to this
        // fragment.
        PageScrollListener listener = new PageScrollListener(this.context, adapter, new ContactClickCallback(this));
        adapter.addOnItemTouchListener(listener);

        View v = this.recyclerView;
        // A width and height of 0 mean match-constraint in ConstraintLayout, so the view spans the
        // space between the anchors set below.
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(0, 0);
        params.width = 0;
        params.height = 0;

        // A preview container anchors to its fixed preview guides. A ConstrainedLayout container
        // uses the element's anchor ids. Any other container also gets a freshly generated view
        // id, which is stored in element.viewId.
        if (container instanceof preview_layout) {
            params.leftToLeft = com.talvotro.motorcar.free.R.id.preview_left;
            params.topToTop = com.talvotro.motorcar.free.R.id.preview_top;
            params.rightToRight = com.talvotro.motorcar.free.R.id.preview_right;
            params.bottomToBottom = com.talvotro.motorcar.free.R.id.preview_bottom;
        } else if (container instanceof ConstrainedLayout) {
            params.leftToLeft = element.leftId;
            params.topToTop = element.topId;
            params.rightToRight = element.rightId;
            params.bottomToBottom = element.bottomId;
        } else {
            int generated = View.generateViewId();
            v.setId(generated);
            element.viewId = generated;
            params.leftToLeft = element.leftId;
            params.topToTop = element.topId;
            params.rightToRight = element.rightId;
            params.bottomToBottom = element.bottomId;
        }

        v.setLayoutParams(params);
        // Makes a fling settle with the nearest item aligned in the viewport.
        new LinearSnapHelper().attachToRecyclerView(this.recyclerView);

        return this.recyclerView;
    }

    @Override
    public final void onViewCreated() {
        this.called = true;
    }

    @Override
    public final void onActivityCreated() {
        this.called = true;
    }

    @Override
    public final void onDestroyView() {
        this.called = true;
    }

    @Override
    public final void onPause() {
        this.called = true;
        // Cleared here and set again in onResume.
        this.resumed = false;
    }

    @Override
    public final void onResume() {
        this.called = true;
        this.resumed = true;
    }

    @Override
    public final void onStart() {
        this.called = true;
        Log.d("PHOTO_TEST", "onStart");

        ArrayList<FavoriteContact> newList = FavoriteContacts.load(this.context.getContentResolver());
        int newHash = 0;
        Iterator<FavoriteContact> it = newList.iterator();
        while (it.hasNext()) {
            newHash = newHash * 31 + it.next().id.hashCode();
        }

        if (newHash != this.photoListHash) {
            this.photoItems = newList;
            this.photoListHash = newHash;

            Iterator<FavoriteContact> iterator = this.photoItems.iterator();
            while (iterator.hasNext()) {
                FavoriteContact item = iterator.next();
                try (InputStream is = requireContext().getContentResolver().openInputStream(Uri.withAppendedPath(FavoritesContract.FAVORITES_URI, item.id))) {
                    Bitmap bmp = BitmapFactory.decodeStream(is);
                    item.photo = circleCrop(bmp);
                } catch (FileNotFoundException e) {
                    item.photo = null;
                } catch (IOException e) {
                    DiagnosticLog.log(e);
                    // A read error other than FileNotFoundException returns from onStart here, so
                    // the receivers are not registered and release is not called on that start.
                    return;
                }
            }
        }

        // The receivers are registered only while MyMethods.isActive, and in that case a pending
        // reset flag is also dropped.
        if (MyMethods.isActive) {
            if (this.needsReset) {
                this.needsReset = false;
            }
            getBroadcastManager().registerReceiver(this.colorReceiver, new IntentFilter("Color_Update"));
            getBroadcastManager().registerReceiver(this.elementReceiver, new IntentFilter("Element_Update"));
        }
        // Rebuilds the adapter so that any reloaded photoItems are shown.
        release();
    }

    @Override
    public final void onStop() {
        // Unregisters the receivers that onStart registered.
        this.called = true;
        getBroadcastManager().unregisterReceiver(this.colorReceiver);
        getBroadcastManager().unregisterReceiver(this.elementReceiver);
    }

    @Override
    public final void onDestroy() {
    }

    /**
     * Rebuilds the layout manager from the element's positions, parsed as in onCreateView, and
     * swaps in a new adapter. Needs recyclerView from onCreateView. Positions that are absent
     * leave the new manager without setWeights.
     */
    @Override
    public final void release() {
        Log.e("PHOTO_TEST", "update_adapter()");

        WidgetElement element = getElement();
        if (element == null) {
            return;
        }

        // A new manager is built on every call rather than reusing the one from onCreateView.
        this.layoutManager = new custom_LayoutManager(this);
        String buttons = getElement().string3;
        int visibleItems = element.int1;
        // This uses the same fallback of 5 as onCreateView.
        if (visibleItems == -1 || visibleItems == 0) {
            visibleItems = 5;
        }

        int width = 0, height = 0;

        if (buttons != null) {
            List<String> buttonsList = new ArrayList(Arrays.asList(buttons.split(":")));
            List<String> xvals = new ArrayList(Arrays.asList(((String) buttonsList.get(0)).split(",")));
            List<String> yvals = new ArrayList(Arrays.asList(((String) buttonsList.get(1)).split(",")));
            this.xValues = new ArrayList<>();
            this.yValues = new ArrayList<>();
            for (int k = 0; k < xvals.size(); k++) {
                this.xValues.add(Float.parseFloat((String) xvals.get(k)));
                this.yValues.add(Float.parseFloat((String) yvals.get(k)));
            }

            if (buttonsList.size() > 2) {
                List<String> lastWidthHeight = new ArrayList(Arrays.asList(((String) buttonsList.get(2)).split(",")));
                width = Integer.parseInt((String) lastWidthHeight.get(0));
                height = Integer.parseInt((String) lastWidthHeight.get(1));
            }

            this.layoutManager.lastWidth = width;
            this.layoutManager.lastHeight = height;
            this.layoutManager.setWeights(this.xValues, this.yValues);
        }

        this.layoutManager.visibleCount = visibleItems;

        if (element.type.equals("favorite_contacts")) {
            this.layoutManager.setOrientation(RecyclerView.VERTICAL);
            // Like onCreateView, "favorite_contacts" gets a vertical manager with adapter mode 0
            // and other types get a horizontal one with mode 1.
            this.recyclerView.setLayoutManager(this.layoutManager);
            this.recyclerView.setAdapter(new SlideAdapter(0, 0, this));
        } else {
            this.layoutManager.setOrientation(RecyclerView.HORIZONTAL);
            this.recyclerView.setLayoutManager(this.layoutManager);
            this.recyclerView.setAdapter(new SlideAdapter(1, 0, this));
        }
    }

    @Override
    public final int getSize() {
        return this.recyclerView.getScrollState();
    }

    @Override
    public final boolean isActive() {
        return false;
    }

    /**
     * Fetches the LocalBroadcaster when onCreate has not yet stored it, so onStart and onStop
     * always use a non-null instance.
     */
    public final LocalBroadcaster getBroadcastManager() {
        LocalBroadcaster lm = this.broadcastManager;
        if (lm != null) {
            return lm;
        }
        this.broadcastManager = LocalBroadcaster.getInstance(this.context);
        return this.broadcastManager;
    }

    /**
     * A non-zero elementId takes precedence. Otherwise the element is taken from the parcelable
     * stored under "SaveLoadModuleElement" in the arguments. With neither, the result is null.
     */
    public final WidgetElement getElement() {
        int id = this.elementId;
        if (id != 0) {
            return Speed_Activity.getModuleElement(id);
        }
        Bundle args = this.arguments;
        if (args != null) {
            return (WidgetElement) args.getParcelable("SaveLoadModuleElement");
        }
        return null;
    }
}
