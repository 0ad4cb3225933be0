/*
 * Receives driving routes from Yandex MapKit for the navigation service. On success the first
 * route becomes the shared route state: its geometry points, an index reset to 0, and a new list
 * of maneuvers built from section annotations are written into static fields of
 * navi_yandex_service. The service's lastUpdateTime is then set and a UI update is sent. On error
 * a long toast shows a string resource.
 */
package unnamed;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.talvotro.motorcar.Navigation.navi_yandex_service;
import com.talvotro.motorcar.free.R;
import com.yandex.mapkit.directions.driving.Annotation;
import com.yandex.mapkit.directions.driving.DrivingRoute;
import com.yandex.mapkit.directions.driving.DrivingSection;
import com.yandex.mapkit.directions.driving.DrivingSectionMetadata;
import com.yandex.mapkit.directions.driving.DrivingSession;

import java.util.ArrayList;
import java.util.List;

public final class NaviRouteListener implements DrivingSession.DrivingRouteListener {
    public final navi_yandex_service service;

    public NaviRouteListener(navi_yandex_service navi_yandex_serviceVar) {
        this.service = navi_yandex_serviceVar;
    }

    @Override
    public final void onDrivingRoutes(List<DrivingRoute> routes) {
        // The same -1.0 value is passed for all three arguments of sendUiUpdate.
        Double unknownValue = -1.0d;
        Log.d("NaviYandexService", "onDrivingRoutes: routes count = " + routes.size());
        if (routes.isEmpty()) {
            // An empty list leaves the previous route, index and maneuvers in place and sends no
            // UI update.
            return;
        }
        // Only the first route is used; any others in the list are ignored.
        DrivingRoute route = routes.get(0);
        navi_yandex_service.currentRoute = route;
        navi_yandex_service.routeLegs = route.getGeometry().getPoints();
        navi_yandex_service.routeIndex = 0;
        navi_yandex_service.routePoints = new ArrayList<>();
        for (DrivingSection section : route.getSections()) {
            DrivingSectionMetadata metadata = section.getMetadata();
            Annotation annot = metadata.getAnnotation();
            // Sections whose annotation has no action add no maneuver.
            if (annot.getAction() != null) {
                String action = annot.getAction().toString();
                String description = annot.getDescriptionText();
                String toponym = annot.getToponym();
                // Plain "straight" steps without a street name are not kept as maneuvers.
                if (!"STRAIGHT".equals(action) || toponym != null) {
                    RouteManeuver rm = new RouteManeuver();
                    rm.type = action;
                    rm.text = description;
                    rm.roadName = toponym;
                    // The segment index where the section's geometry begins places the maneuver
                    // along the routeLegs polyline. Example: a turn whose section starts at
                    // segment 12 gets index 12.
                    rm.index = section.getGeometry().getBegin().getSegmentIndex();
                    navi_yandex_service.routePoints.add(rm);
                }
                metadata.getWeight().getDistance().getValue();
            }
        }
        this.service.lastUpdateTime = System.currentTimeMillis();
        this.service.sendUiUpdate(unknownValue, unknownValue, unknownValue);
    }

    @Override
    public final void onDrivingRoutesError(com.yandex.runtime.Error error) {
        Context context = this.service;
        // On error the stored route is left as it was.
        Toast.makeText(context, context.getString(R.string.map_no_adress), Toast.LENGTH_LONG).show();
    }
}
