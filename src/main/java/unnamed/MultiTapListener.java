/*
 * Gesture listener that serves four kinds of target, chosen by kind: a floating action button, its
 * label and two map views. For the button kinds, onDown and onSingleTapUp press and release the
 * button and show and hide its label. For the map kinds, a long press either opens the maps-mode
 * dialog or sets a route destination. A confirmed single tap enters the hosting fragment's route
 * or search mode, or, once in that mode, dismisses the search input. State lives in the target
 * fragments and in static flags of other classes.
 */
package unnamed;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import androidx.activity.OnBackPressedDispatcher;

import com.talvotro.motorcar.MyMethods;
import com.talvotro.motorcar.MyService;
import com.talvotro.motorcar.Navigation.custom_map_yandex;
import com.talvotro.motorcar.Navigation.navi_yandex_service;
import com.talvotro.motorcar.ViewPager.Custom_Pager;
import com.talvotro.motorcar.free.R;
import com.github.clans.fab.FloatingActionButton;
import com.yandex.mapkit.ScreenPoint;
import com.yandex.mapkit.geometry.Point;

import org.osmdroid.views.MapView;
import org.osmdroid.views.Projection;

public final class MultiTapListener extends GestureDetector.SimpleOnGestureListener
{
    // 0: floating action button, 1: its label, 2: Yandex map view, 3: osmdroid map fragment
    public final int kind;
    /**
     * Cast in each callback to the type that matches kind; a mismatched pair fails with
     * ClassCastException on first use.
     */
    public final Object target;

    public MultiTapListener(int kind, Object target)
    {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public boolean onDown(MotionEvent e)
    {
        // Only kinds 0 and 1 react to the press. Each shows the label and presses its button,
        // and the two kinds reach the same pair from opposite ends.
        switch (kind)
        {
            case 0:
                FloatingActionButton fab = (FloatingActionButton) target;
                // The button keeps its label in a view tag; a button without a label is still
                // pressed.
                FabLabel label = (FabLabel) fab.getTag(R.id.fab_label);
                if (label != null) label.show();
                fab.setPressed(true);
                return super.onDown(e);

            case 1:
                FabLabel fabLabel = (FabLabel) target;
                fabLabel.show();
                FloatingActionButton labelButton = fabLabel.button;
                if (labelButton != null) labelButton.setPressed(true);
                return super.onDown(e);
        }
        return super.onDown(e);
    }

    @Override
    public void onLongPress(MotionEvent e)
    {
        switch (kind)
        {
            case 2:
                custom_map_yandex ml = (custom_map_yandex) target;
                // With no map interface attached, the long press is ignored.
                if (ml.mapInterface == null) return;
                // The screen coordinates of the press become the world point used as the
                // destination below.
                Point lip = ml.getMapWindow().screenToWorld(new ScreenPoint(e.getX(), e.getY()));
                NaviMapFragment lfl = (NaviMapFragment) ml.mapInterface;
                // Outside route mode, a long press opens the maps-mode dialog unless
                // MyMethods.isActive, and passes the widget id when the fragment has a module
                // element.
                if (!lfl.routeActive)
                {
                    if (!MyMethods.isActive)
                    {
                        FragmentManager fm = lfl.getChildFragmentManager();
                        MapsModeDialogFragment dialogFragment = new MapsModeDialogFragment();
                        Bundle data = new Bundle();
                        if (lfl.getModuleElement() != null)
                        {
                            int id = lfl.getModuleElement().id;
                            data.putInt("id", id);
                        }
                        dialogFragment.setArguments(data);
                        dialogFragment.show(fm, "Dialog_Maps_Mode");
                    }
                } else
                {
                    // Either coordinate being exactly 0 counts as no GPS fix; the toast only
                    // warns, and the destination is still set.
                    if (MyService.currentLatitude == 0 || MyService.currentLongitude == 0)
                        Toast.makeText(lfl.hostActivity, lfl.getString(R.string.map_gps), Toast.LENGTH_SHORT).show();
                    navi_yandex_service.destinationPoint = lip;
                    lfl.placePin(lip);
                    // Reverse-geocode the pressed point in the background
                    String baseUrl = WebHosts.url("https://geocode-maps.yandex.ru/1.x/?apikey=YOUR_API_KEY&geocode=");
                    double lon = lip.getLongitude();
                    double lat = lip.getLatitude();
                    // Longitude comes first: a press at longitude 37.6, latitude 55.7 yields
                    // geocode=37.6,55.7&format=json.
                    String requestUrl = baseUrl + lon + "," + lat + "&format=json";
                    // The lookup runs on a new thread, off the UI thread that delivers gestures.
                    new Thread(new GeocodeResultRunnable(lfl, requestUrl, 1)).start();
                    lfl.bottomPanel.setVisibility(View.VISIBLE);
                }
                return;

            case 3:
                RouteMapFragment maps = (RouteMapFragment) target;
                // For this map kind, MyMethods.isActive suppresses long presses entirely.
                if (MyMethods.isActive) return;
                // In search mode, a long press requests a route from the current GPS position to
                // the pressed point; otherwise it opens the maps-mode dialog as kind 2 does.
                if (maps.searchActive)
                {
                    float rotation = maps.mapView.getMapOrientation();
                    LatLngHolder destinationPoint;
                    // An unrotated map converts the pixel directly; any nonzero orientation takes
                    // the rotated path.
                    if (rotation == 0f)
                    {
                        destinationPoint = new LatLngHolder(maps.mapView.getProjection().fromPixels((int) e.getX(), (int) e.getY(), null,
                                false));
                    } else
                    {
                        MapView osmMap = maps.mapView;
                        Projection proj = osmMap.getProjection();
                        int x = (int) e.getX();
                        int y = (int) e.getY();
                        // The rotation below works in the view's own pixels.
                        android.graphics.Point out = new android.graphics.Point(x, y);
                        // Undo the map rotation around the view centre before converting to a geo point
                        int cx = osmMap.getWidth() / 2;
                        int cy = osmMap.getHeight() / 2;
                        double dx = out.x - cx;
                        double dy = out.y - cy;
                        double angle = Math.toRadians(rotation);
                        double cos = Math.cos(angle);
                        double sin = Math.sin(angle);
                        // Example: a 1000 by 800 view has its centre at (500, 400). With rotation
                        // 90 and a press at (600, 400), dx is 100 and dy is 0, so newX is 500 and
                        // newY is 300; the int casts truncate toward zero.
                        int newX = (int) (cx + (dx * cos + dy * sin));
                        int newY = (int) (cy + (-dx * sin + dy * cos));
                        destinationPoint = new LatLngHolder(proj.fromPixels(newX, newY, null, false));
                    }
                    if (MyService.currentLatitude == 0 || MyService.currentLongitude == 0)
                        Toast.makeText(maps.hostActivity, maps.getString(R.string.map_gps), Toast.LENGTH_SHORT).show();
                    // The start point uses the service coordinates even when the warning above
                    // fired, so without a fix a zero coordinate goes into the route request.
                    LatLngHolder start = new LatLngHolder(MyService.currentLatitude, MyService.currentLongitude);
                    maps.stopRouteButton.setVisibility(View.VISIBLE);
                    maps.requestRoute(start, destinationPoint);
                } else
                {
                    FragmentManager fm = maps.getChildFragmentManager();
                    MapsModeDialogFragment dialogFragment = new MapsModeDialogFragment();
                    Bundle data = new Bundle();
                    if (maps.getModuleElement() != null)
                    {
                        int id = maps.getModuleElement().id;
                        data.putInt("id", id);
                    }
                    dialogFragment.setArguments(data);
                    dialogFragment.show(fm, "Dialog_Maps_Mode");
                }
                return;
        }
        super.onLongPress(e);
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e)
    {
        switch (kind)
        {
            case 2:
                // While MyMethods.isActive, the method returns false, so the tap is not reported
                // as handled.
                if (MyMethods.isActive) return false;
                custom_map_yandex ml = (custom_map_yandex) target;
                // Without a map interface, the tap is reported as handled but does nothing.
                if (ml.mapInterface == null) return true;
                ml.getMapWindow().screenToWorld(new ScreenPoint(e.getX(), e.getY()));
                NaviMapFragment lfl = (NaviMapFragment) ml.mapInterface;
                // The first tap outside route mode enters route mode; a tap while already in route
                // mode only dismisses the search field, suggestions and keyboard.
                if (!lfl.routeActive)
                {
                    WidgetElement element;
                    BaseFragment parent = lfl.parentFragment;
                    // Inside a WidgetFragment3, the other widgets are hidden, keyed by this
                    // widget's id.
                    if (parent instanceof WidgetFragment3)
                    {
                        element = lfl.getModuleElement();
                        if (element != null)
                        {
                            WidgetFragment3 location = (WidgetFragment3) parent;
                            location.hideOtherWidgets(element.id);
                        }
                    }
                    // These are static flags, so every user of Custom_Pager and WidgetEditFragment
                    // sees them set.
                    Custom_Pager.mapKeepsSwipe = true;
                    WidgetEditFragment.f_DraggedWidget = true;
                    lfl.routeActive = true;
                    lfl.searchContainer.setVisibility(View.VISIBLE);
                    if (navi_yandex_service.currentRoute != null)
                        lfl.stopRouteButton.setVisibility(View.VISIBLE);
                    lfl.fullscreenButton.setVisibility(View.VISIBLE);
                    // The back callback is tied to the view's lifecycle owner, so the back press
                    // is intercepted only while that view's lifecycle is active. The update task
                    // runs one second later.
                    OnBackPressedDispatcher dispatcher = lfl.hostActivity.getOnBackPressedDispatcher();
                    LifecycleSavedStateOwner lo = lfl.viewLifecycleOwner;
                    if (lo != null)
                    {
                        dispatcher.addCallback(lo, lfl.closePanelTask);
                        lfl.mainHandler.postDelayed(lfl.updateTask, 1000L);
                        return true;
                    } else
                    {
                        // A null owner means the fragment has no view; the state check is raised
                        // with the standard fragment message.
                        Logger3.checkState("Can't access the Fragment View's" +
                                " LifecycleOwner when getView() is null i.e., before onCreateView() or " +
                                "after onDestroyView()");
                    }
                } else
                {
                    View field = lfl.searchEditText;
                    if (field != null) field.clearFocus();
                    View sl = lfl.suggestList;
                    if (sl != null) sl.setVisibility(View.GONE);
                    lfl.hideKeyboard();
                    return true;
                }
                return false;

            case 3:
                RouteMapFragment maps = (RouteMapFragment) target;
                // Taps are ignored and left unhandled while MyMethods.isActive is true or search
                // mode is already on.
                if (MyMethods.isActive || maps.searchActive) return false;
                WidgetElement element;
                BaseFragment parent = maps.parentFragment;
                if (parent instanceof WidgetFragment3)
                {
                    element = maps.getModuleElement();
                    if (element != null)
                    {
                        WidgetFragment3 location = (WidgetFragment3) parent;
                        location.hideOtherWidgets(element.id);
                    }
                }
                // Entering search mode turns off the map mask and disables the location overlay.
                // The overlay's map view is then invalidated so that it redraws without the
                // overlay.
                maps.mapView.setMaskEnabled(false);
                Custom_Pager.mapKeepsSwipe = true;
                WidgetEditFragment.f_DraggedWidget = true;
                maps.searchActive = true;
                maps.locationOverlay.enabled = false;
                View root = maps.locationOverlay.owner.mapView;
                if (root != null) root.invalidate();
                maps.searchContainer.setVisibility(View.VISIBLE);
                // The stop button appears only while route points are still pending in the static
                // list.
                if (!RouteMapFragment.pendingRoutePoints.isEmpty())
                    maps.stopRouteButton.setVisibility(View.VISIBLE);
                OnBackPressedDispatcher dispatcher = maps.hostActivity.getOnBackPressedDispatcher();
                LifecycleSavedStateOwner lo = maps.viewLifecycleOwner;
                if (lo != null)
                {
                    // Back presses go to gpsTask, and dayNightTask runs after one second; this
                    // case never reports the tap as handled.
                    dispatcher.addCallback(lo, maps.gpsTask);
                    maps.uiHandler.postDelayed(maps.dayNightTask, 1000L);
                } else
                {
                    Logger3.checkState("Can't access the Fragment View's" +
                            " LifecycleOwner when getView() is null i.e., before onCreateView() or " +
                            "after onDestroyView()");
                }
                return false;
        }
        return super.onSingleTapConfirmed(e);
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e)
    {
        // This undoes onDown for kinds 0 and 1: it hides the label and releases the button.
        switch (kind)
        {
            case 0:
                FloatingActionButton fab = (FloatingActionButton) target;
                FabLabel label = (FabLabel) fab.getTag(R.id.fab_label);
                if (label != null) label.hide();
                fab.setPressed(false);
                return super.onSingleTapUp(e);

            case 1:
                FabLabel fabLabel = (FabLabel) target;
                fabLabel.hide();
                FloatingActionButton labelButton = fabLabel.button;
                if (labelButton != null) labelButton.setPressed(false);
                return super.onSingleTapUp(e);
        }
        return super.onSingleTapUp(e);
    }
}
