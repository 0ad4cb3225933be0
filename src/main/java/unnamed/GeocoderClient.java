/*
 * Two unrelated roles share this class, chosen by which constructor is used. The first makes a
 * reverse geocoder: geocode builds a Nominatim reverse URL from fields the caller has set, get
 * fetches it, and toAddress maps the JSON place onto an Android Address. The second starts MapKit
 * and keeps its LocationManager in agent for the caller to subscribe to; the geocoder fields then
 * go unused. Because extra and agent change type with the role, each method checks their type
 * before using them.
 */
package unnamed;

import android.content.Context;
import android.location.Address;
import android.os.Bundle;

import com.talvotro.motorcar.MyMethods;
import com.talvotro.motorcar.MyService;
import com.yandex.mapkit.MapKit;
import com.yandex.mapkit.MapKitFactory;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Locale;

/**
 * A client of an outside location service, in one of two roles:
 * <ul>
 * <li>{@code new GeocoderClient(12, polygon)}: the Nominatim reverse geocoder MyService falls back
 * on when the system Geocoder fails. The caller sets {@link #extra} to the Locale of the results,
 * {@link #agent} to the HTTP User-Agent and {@link #baseUrl} to the server, then calls
 * {@link #geocode}.</li>
 * <li>{@code new GeocoderClient(context, service)}: MyService's Yandex MapKit location source
 * (location_provider "yandex"). {@link #agent} is then the MapKit LocationManager and
 * {@link #extra} the YandexLocationListener that MyService subscribes to it; fixes go to
 * {@link #service}.</li>
 * </ul>
 */
public final class GeocoderClient {

    /** The kind of a Nominatim geocoder. */
    public static final int KIND_NOMINATIM = 12;
    /** The kind of a Yandex MapKit location source. */
    public static final int KIND_YANDEX_LOCATION = 0;

    /**
     * Applies separately to connecting and to reading in get.
     */
    public static final int TIMEOUT_MS = 10000;

    /**
     * KIND_NOMINATIM for the geocoder role, KIND_YANDEX_LOCATION for the location source; no
     * method here branches on it.
     */
    public final int kind;
    /** Geocoder: whether to ask for the outline of the found place too. */
    public final boolean polygon;
    /** Geocoder: the Locale of the results. Location source: the YandexLocationListener. */
    public Object extra;
    /** Geocoder: the User-Agent sent. Location source: the MapKit LocationManager. */
    public Object agent;
    /** Geocoder: the server's address, ending in "/". */
    public String baseUrl;
    /** Location source: the service that gets the fixes. */
    public final MyService service;

    public GeocoderClient(int kind, boolean polygon) {
        this.kind = kind;
        this.polygon = polygon;
        // The geocoder role has no receiving service, so this stays null.
        this.service = null;
    }

    /**
     * Starts MapKit (with the app's API key, once per process) and makes its LocationManager;
     * MyService stops MapKit again with MapKitFactory.getInstance().onStop().
     */
    public GeocoderClient(Context context, MyService service) {
        this.kind = KIND_YANDEX_LOCATION;
        this.polygon = false;
        this.service = service;
        // MapKit has to be initialised before getInstance is called, so these steps must stay in
        // this order.
        MyMethods.initMapKitWithRandomKey(context);
        MapKit mapKit = MapKitFactory.getInstance();
        // MapKit is started once here; stopping it is left to MyService.
        mapKit.onStart();
        this.agent = mapKit.createLocationManager();
    }

    /**
     * Asks the server for the address at lat, lon. Returns a list of at most one Address (empty
     * when nothing is there), whose extras hold "display_name", the full address as one line.
     * Throws IOException when the server can't be reached or answers with an error.
     */
    public ArrayList<Address> geocode(double lat, double lon) throws IOException {
        // A missing or non-Locale extra falls back to the device default. Only the language code
        // is sent: Locale("ru", "RU") gives accept-language=ru.
        Locale locale = extra instanceof Locale ? (Locale) extra : Locale.getDefault();
        // The path is appended directly, so baseUrl must end in "/", otherwise "reverse" joins the
        // last path segment. Coordinates use Double's own text form, so 55.75 becomes
        // "&lat=55.75".
        String url = baseUrl + "reverse?format=json"
                + "&accept-language=" + URLEncoder.encode(locale.getLanguage(), "UTF-8")
                + "&lat=" + lat
                + "&lon=" + lon
                + "&zoom=18&addressdetails=1"
                + (polygon ? "&polygon_geojson=1" : "");
        // get throws IOException on a connection failure or a non-200 status, and that exception
        // passes straight to the caller.
        String body = get(url);
        ArrayList<Address> list = new ArrayList<>();
        try {
            JSONObject json = new JSONObject(body);
            // The server answers with an "error" member when nothing is at the point, for example
            // in open sea. That gives an empty list, not a failure.
            if (json.has("error")) {
                return list;
            }
            list.add(toAddress(json, locale));
        } catch (JSONException e) {
            // Malformed JSON is rethrown as IOException, so callers handle one exception type for
            // every failure.
            throw new IOException("Bad geocoder answer", e);
        }
        return list;
    }

    /** The body of a GET request to url, read as UTF-8. */
    public String get(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            // The User-Agent header is set only in the geocoder role, where agent is a String; the
            // MapKit object held in the other role is never sent.
            if (agent instanceof String) {
                connection.setRequestProperty("User-Agent", (String) agent);
            }
            int code = connection.getResponseCode();
            // Any status other than 200 throws with the code in the message, for example "Geocoder
            // answered 429".
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("Geocoder answered " + code);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                // Bytes are collected until the stream ends and decoded once, so a UTF-8 character
                // split between two 4 KB reads stays whole.
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                return new String(out.toByteArray(), StandardCharsets.UTF_8);
            }
        } finally {
            // Runs both after the return value is built and when an exception is thrown.
            connection.disconnect();
        }
    }

    /** Turns one Nominatim place into an Address. */
    public static Address toAddress(JSONObject place, Locale locale) throws JSONException {
        Address address = new Address(locale);
        // A place without lat or lon gets 0 for that coordinate.
        address.setLatitude(place.optDouble("lat", 0d));
        address.setLongitude(place.optDouble("lon", 0d));
        JSONObject parts = place.optJSONObject("address");
        if (parts != null) {
            // Each part is copied only when it is present; a missing key leaves that Address field
            // unset.
            if (parts.has("house_number")) address.setSubThoroughfare(parts.getString("house_number"));
            if (parts.has("road")) address.setThoroughfare(parts.getString("road"));
            if (parts.has("suburb")) address.setSubLocality(parts.getString("suburb"));
            if (parts.has("postcode")) address.setPostalCode(parts.getString("postcode"));
            // Locality takes the first of city, town and village that is present; a place with
            // only "village" gets the village as its locality.
            if (parts.has("city")) {
                address.setLocality(parts.getString("city"));
            } else if (parts.has("town")) {
                address.setLocality(parts.getString("town"));
            } else if (parts.has("village")) {
                address.setLocality(parts.getString("village"));
            }
            if (parts.has("county")) address.setSubAdminArea(parts.getString("county"));
            if (parts.has("state")) address.setAdminArea(parts.getString("state"));
            if (parts.has("country")) address.setCountryName(parts.getString("country"));
            if (parts.has("country_code")) {
                // The code is upper-cased with Locale.US so the result does not depend on the
                // device locale: "de" gives "DE".
                address.setCountryCode(parts.getString("country_code").toUpperCase(Locale.US));
            }
        }
        Bundle extras = new Bundle();
        if (place.has("display_name")) {
            String displayName = place.getString("display_name");
            extras.putString("display_name", displayName);
            address.setAddressLine(0, displayName);
        }
        if (place.has("osm_id")) extras.putLong("osm_id", place.optLong("osm_id"));
        if (place.has("osm_type")) extras.putString("osm_type", place.getString("osm_type"));
        // The outline appears only when the request asked for it (polygon true), and is stored as
        // JSON text under "polygon".
        if (place.has("geojson")) extras.putString("polygon", place.getJSONObject("geojson").toString());
        address.setExtras(extras);
        return address;
    }
}
