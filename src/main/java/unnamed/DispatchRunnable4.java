/*
 * Runnable that carries four untyped arguments and a kind selector; run casts the arguments to the
 * types that kind expects and does one of five jobs. The jobs are: deliver the result of an
 * awaited task, fill purchase price labels, cancel and reschedule WorkManager work, draw a built
 * route on a map fragment, or request a route from the GraphHopper routing API and parse the
 * reply. The route request (any kind other than 0 to 3) ends by posting a new instance with kind 3
 * to the UI thread, so the parsed route is drawn there. Callers must pass arguments in the order
 * and types each kind casts to, or run throws ClassCastException.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import androidx.work.Configuration;
import androidx.work.WorkRequest;
import androidx.work.impl.Scheduler;
import androidx.work.impl.Schedulers;
import androidx.work.impl.WorkDatabase;

import org.osmdroid.util.BoundingBox;

import com.google.android.gms.tasks.Tasks;

import com.talvotro.motorcar.MyService;
import com.talvotro.motorcar.animation.PurchasesActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DispatchRunnable4 implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    /**
     * The kind argument comes last in the constructor, but it is what selects the branch in run.
     */
    public DispatchRunnable4(Object first, Object second, Object third, Object fourth, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        Object fourth = this.fourth;
        Object third = this.third;
        Object second = this.second;
        Object first = this.first;
    switch (kind) {
        case 0:
            ServiceHost host = (ServiceHost) first;
            TaskSource task = (TaskSource) second;
            Context context = (Context) third;

            EmptyMarker marker = (EmptyMarker) fourth;
            try {
                // Tasks.await blocks the calling thread until the task completes; a failed or
                // interrupted wait is only logged, and nothing is delivered.
                QueryKey snapshot = (QueryKey) Tasks.await(task.task);
                host.deliver(context, snapshot, marker);
                return;
            } catch (InterruptedException | ExecutionException e) {
                DiagnosticLog.logError(e);
                return;
            }
        case 1:
            PurchasesActivity activity = (PurchasesActivity) first;
            String priceM = (String) second;
            String price3M = (String) third;
            String priceY = (String) fourth;
            // Each price label is updated only when its string is non-null, so a missing price
            // leaves the previous text in place.
            if (priceM != null)
                activity.priceMonth.setText(priceM);
            if (price3M != null)
                activity.price3Month.setText(price3M);
            if (priceY != null) {
                activity.priceYear.setText(priceY);
            } else {
                int initialState = PurchasesActivity.INITIAL_STATE;
            }
            return;
        case 2:
            List<Scheduler> scheduler = (List<Scheduler>) first;
            WorkRequest request = (WorkRequest) second;
            Configuration context2 = (Configuration) third;
            WorkDatabase database = (WorkDatabase) fourth;
            // Every backend cancels the request's workSpec before Schedulers.schedule runs with
            // the same backend list.
            Iterator<Scheduler> it = scheduler.iterator();
            while (it.hasNext()) {
                it.next().cancel(request.getStringId());
            }
            Schedulers.schedule(context2, database, scheduler);
            return;
        case 3:
            RouteMapFragment fragment = (RouteMapFragment) first;
            final RouteResult builtRoute = (RouteResult) second;
            final LatLngHolder s = (LatLngHolder) third;
            final LatLngHolder f = (LatLngHolder) fourth;
            // Очищаем предыдущий маршрут
            RouteResult previousRoute = RouteMapFragment.routeData;
            fragment.clearRoute();

            // Рисуем новый маршрут
            ArrayList<LatLngHolder> points = builtRoute.points;
            fragment.drawRoute(points, s, f);

            // Собираем состояние
            RouteMapFragment.routeData = builtRoute;
            RouteMapFragment.savedStartPoint = s;
            RouteMapFragment.savedFinishPoint = f;
            RouteMapFragment.pendingRoutePoints = new ArrayList<>(points); // Копируем список
            return;
        default:
            final RouteMapFragment fragment2 = (RouteMapFragment) first;
            final ArrayList<LatLngHolder> routePoints = (ArrayList<LatLngHolder>) second;
            final LatLngHolder s2 = (LatLngHolder) third;
            final LatLngHolder f2 = (LatLngHolder) fourth;

            RouteBuilder rb = fragment2.routeBuilder;

            String url;
            StringBuilder urlBuilder = new StringBuilder(WebHosts.url("https://graphhopper.com/api/1/route?"));
            // The key parameter is kept as its own string so the same text can be found and masked
            // when the URL is logged.
            String key = "key=" + rb.apiKey;

            urlBuilder.append(key);

            // Добавляем точки
            for (int i = 0; i < routePoints.size(); i++) {
                LatLngHolder p = (LatLngHolder) routePoints.get(i);

                // A null Locale applies no localization, so the decimal separator is always a
                // period; 55.75, 37.6 becomes 55.7500000000,37.6000000000 with ten decimals.
                String p2 = String.format((Locale) null, "%.10f,%.10f",
                        new Object[]{
                                Double.valueOf(p.latitude),
                                Double.valueOf(p.longitude),}
                        );

                String latLngStr = "&point=" + p2;
                urlBuilder.append(latLngStr);
            }

            String elevation = "&elevation=";
            elevation += "false";
            urlBuilder.append(elevation);

            // rb.options is appended directly after elevation=false, so any further parameters it
            // holds must already start with an ampersand.
            urlBuilder.append(rb.options);
            url = urlBuilder.toString();

            // The API key is masked in the log output
            Log.d("BONUSPACK", "GraphHopper.getRoads:" + url.replace(key, "key=***"));
            // A null response, a reply without paths, and any JSONException all fall back to
            // RouteBuilder.fallbackRoute built from the requested points.
            String jsonResponse = NetworkFetcher.fetch(url, null);
            RouteResult[] routes;
            if (jsonResponse == null) {
                routes = RouteBuilder.fallbackRoute(routePoints);
            } else {
                try {
                    JSONObject root = new JSONObject(jsonResponse);
                    JSONArray paths = root.optJSONArray("paths");
                    if (paths == null || paths.length() == 0) {
                        routes = RouteBuilder.fallbackRoute(routePoints);
                    } else {
                        // One RouteResult is built per returned path, though only routes[0] is
                        // used below.
                        routes = new RouteResult[paths.length()];
                        for (int i = 0; i < paths.length(); i++) {
                            JSONObject path = paths.getJSONObject(i);

                            // ===== encoded polyline =====
                            String encoded = path.getString("points");

                            int len = encoded.length();
                            RouteResult route = new RouteResult();
                            route.reset();
                            routes[i] = route;

                            // Decode the encoded polyline; coordinates are stored with 1e5 precision
                            int lat = 0, lng = 0, index = 0;
                            // The capacity len / 3 is only an initial size; the list grows as
                            // needed.
                            ArrayList<LatLngHolder> shapePoints = new ArrayList<>(len / 3);

                            // Each point is two varints read back to back: 5-bit chunks offset by
                            // 63, with bit 0x20 marking that another chunk follows, then a zigzag
                            // sign bit. The results are deltas added to the running lat and lng,
                            // so a result of 4 adds 2 and a result of 3 adds -2.
                            while (index < len) {
                                // latitude
                                int result = 0, shift = 0, b;
                                do {
                                    b = encoded.charAt(index++) - 63;
                                    result |= (b & 0x1f) << shift;
                                    shift += 5;
                                } while (b >= 0x20);
                                lat += ((result & 1) != 0) ? ~(result >> 1) : (result >> 1);

                                // longitude
                                result = 0;
                                shift = 0;
                                do {
                                    b = encoded.charAt(index++) - 63;
                                    result |= (b & 0x1f) << shift;
                                    shift += 5;
                                } while (b >= 0x20);
                                lng += ((result & 1) != 0) ? ~(result >> 1) : (result >> 1);

                                // Multiplying by 10 and dividing by 1e6 equals dividing by 1e5, so
                                // an accumulated 5575000 becomes 55.75 degrees.
                                double factor = 10f;
                                LatLngHolder p = new LatLngHolder();
                                p.latitude = (lat * factor) / 1e6;
                                p.longitude = (lng * factor) / 1e6;
                                p.setAltitude(0.0);
                                shapePoints.add(p);
                            }

                            // ===== geometry =====
                            route.points = shapePoints;  // geometry


                            JSONArray instructions = path.getJSONArray("instructions");
                            int count = instructions.length();
                            for (int j = 0; j < count; j++) {
                                JSONObject instr = instructions.getJSONObject(j);
                                RouteInstruction node = new RouteInstruction();
                                route.instructions.add(node);
                                node.sign = 0;
                                node.time = 0;
                                node.distance = 0;

                                // ===== interval =====
                                JSONArray in = instr.getJSONArray("interval");
                                // The first interval index points into the decoded polyline, and
                                // the node takes that decoded point as its position.
                                int idx = in.getInt(0);
                                node.point = (LatLngHolder) route.points.get(idx);

                                // GraphHopper reports distance in meters and time in milliseconds,
                                // so dividing by 1000 gives kilometers and seconds; 1500 m and
                                // 90000 ms become 1.5 and 90.0.
                                node.distance = instr.getDouble("distance") / 1000.0;
                                node.time = instr.getInt("time") / 1000.0;

                                int khSign = instr.getInt("sign");

                                // A sign code with no entry in SIGN_MAP is stored as 0.
                                Integer signF = (Integer) RouteBuilder.SIGN_MAP.get(khSign);
                                int f_sign = (signF != null) ? signF : 0;

                                node.sign = f_sign;
                                node.text = instr.getString("text");

                            }
                            // The whole-path totals use the same unit conversion as each
                            // instruction.
                            route.distance = path.getDouble("distance") / 1000.0;
                            route.time = path.getInt("time") / 1000.0;

                            // The bbox array is ordered min longitude, min latitude, max
                            // longitude, max latitude. It is therefore read backwards into the
                            // north, east, south, west order that BoundingBox takes.
                            JSONArray bbox = path.getJSONArray("bbox");
                            double maxLat = bbox.getDouble(3);
                            double maxLon = bbox.getDouble(2);
                            double minLat = bbox.getDouble(1);
                            double minLon = bbox.getDouble(0);
                            route.bounds = new BoundingBox(maxLat, maxLon, minLat, minLon);

                            // Status 0 marks a parsed route; the check after parsing treats any
                            // other status as failure.
                            route.status = 0;

                            route.applyPoints(routePoints);
                            Log.d("BONUSPACK", "GraphHopper.getRoads - finished");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    routes = RouteBuilder.fallbackRoute(routePoints);
                }
            }

            // Only the first route is used; alternative paths are discarded.
            RouteResult route2 = routes[0];

            // On failure, the status code sent to the UI depends on MyService.internetAvailable,
            // on whether fragment2.apiKey is still the fallback RouteMapFragment uses when no key is
            // stored, and on speed compared with 10.
            if (route2 == null || route2.status != 0 || route2.points.isEmpty()) {

                if (!MyService.internetAvailable) {
                    if (MyService.speedKmh < 10) {
                        fragment2.hostActivity.runOnUiThread(new RouteStatusRunnable(fragment2, 5));
                    } else {
                        fragment2.hostActivity.runOnUiThread(new RouteStatusRunnable(fragment2, 1));
                    }
                } else {
                    if (fragment2.apiKey.equals("YOUR_API_KEY")) {

                        if (MyService.speedKmh < 10) {
                            fragment2.hostActivity.runOnUiThread(new RouteStatusRunnable(fragment2, 4));
                        } else {
                            fragment2.hostActivity.runOnUiThread(new RouteStatusRunnable(fragment2, 2));
                        }
                    } else {
                        fragment2.hostActivity.runOnUiThread(new RouteStatusRunnable(fragment2, 3));
                    }
                }
                return;
            }

            // On success, drawing is handed to the UI thread as a kind 3 instance carrying the
            // route and both endpoints.
            fragment2.hostActivity.runOnUiThread(new DispatchRunnable4(fragment2, route2, s2, f2, 3));
    }
    }
}
