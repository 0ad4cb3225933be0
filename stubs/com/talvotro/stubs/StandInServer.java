// Stand-in for the outside web services the launcher asks (met.no and OpenWeatherMap forecasts,
// Nominatim, Photon, GraphHopper and the Yandex HTTP geocoder), which can't be reached here: one
// small HTTP server on 127.0.0.1 that answers their requests in their formats, with replies
// computed from each request (place, time, points). The app is pointed at it with the system
// property unnamed.WebHosts.PROPERTY ("talvotro.web.host"), e.g.
// -Dtalvotro.web.host=http://127.0.0.1:8765; the service's own host is then the first part of
// the path: http://127.0.0.1:8765/api.met.no/weatherapi/locationforecast/2.0/classic?lat=..
package com.talvotro.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Start it with {@link #start(int)} (0 takes any free port) and point the app at
 * {@link #baseUrl()}; {@link #stop()} ends it. {@link #main} runs it on its own, on port 8765 or
 * the port given as the first argument.
 */
public final class StandInServer {

    public static final int DEFAULT_PORT = 8765;

    private static final double EARTH_RADIUS_M = 6371000d;
    /** Speed of the computed car routes: 50 km/h in m/s. */
    private static final double ROUTE_SPEED_MPS = 50d / 3.6d;

    private final HttpServer server;
    private final ExecutorService executor;

    private StandInServer(HttpServer server, ExecutorService executor) {
        this.server = server;
        this.executor = executor;
    }

    /** Starts the server on 127.0.0.1:port; port 0 picks a free one (see {@link #port()}). */
    public static StandInServer start(int port) throws IOException {
        // Binds only the loopback address and serves every imitated service from this one
        // plain-HTTP port, telling them apart by the first path segment, whereas each real service
        // answers at its own host over HTTPS.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        ExecutorService executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "stand-in-web");
            thread.setDaemon(true);
            return thread;
        });
        StandInServer standIn = new StandInServer(server, executor);
        server.createContext("/", standIn::handle);
        server.setExecutor(executor);
        server.start();
        return standIn;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The value for the "talvotro.web.host" property, e.g. "http://127.0.0.1:8765". */
    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        StandInServer standIn = start(port);
        System.out.println("Stand-in web services on " + standIn.baseUrl()
                + "; start the app with -Dtalvotro.web.host=" + standIn.baseUrl());
    }

    // ---- dispatch ----

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getRawPath();
            Map<String, List<String>> query = parseQuery(exchange.getRequestURI().getRawQuery());
            Date now = new Date();
            if (path.equals("/api.met.no/weatherapi/locationforecast/2.0/classic")) {
                // met.no turns away requests that don't say who they are.
                if (exchange.getRequestHeaders().getFirst("User-Agent") == null) {
                    reply(exchange, 403, "text/plain", "403 Forbidden: identify yourself in the User-Agent");
                    return;
                }
                double[] point = latLon(query);
                if (point == null) {
                    reply(exchange, 400, "text/plain", "400 Bad Request: lat and lon are required");
                    return;
                }
                reply(exchange, 200, "application/xml;charset=UTF-8", metForecast(point[0], point[1], now));
            } else if (path.equals("/api.openweathermap.org/data/2.5/forecast")) {
                double[] point = latLon(query);
                if (point == null) {
                    reply(exchange, 400, "application/json; charset=utf-8",
                            "{\"cod\":\"400\",\"message\":\"Nothing to geocode\"}");
                    return;
                }
                // The real endpoint answers 401 without an appid key and sends JSON unless
                // mode=xml is asked; here appid and mode are ignored and the reply is always XML.
                reply(exchange, 200, "application/xml; charset=utf-8",
                        openWeatherForecast(point[0], point[1], first(query, "units"), now));
            } else if (path.equals("/nominatim.openstreetmap.org/reverse")) {
                double[] point = latLon(query);
                if (point == null) {
                    reply(exchange, 400, "application/json; charset=utf-8",
                            "{\"error\":{\"code\":400,\"message\":\"Need coordinates or OSM object to lookup.\"}}");
                    return;
                }
                // Nominatim's reverse honours format, zoom and accept-language; here all three are
                // ignored, so the reply is always this JSON down to house detail.
                reply(exchange, 200, "application/json; charset=utf-8", nominatimReverse(point[0], point[1]));
            } else if (path.equals("/photon.komoot.io/api") || path.equals("/photon.komoot.io/api/")) {
                String q = first(query, "q");
                if (q == null || q.trim().isEmpty()) {
                    reply(exchange, 400, "application/json; charset=utf-8",
                            "{\"message\":\"missing search term 'q': /?q=berlin\"}");
                    return;
                }
                // Photon returns real places matching q, possibly none; here exactly limit results
                // are always invented, each named with q itself.
                reply(exchange, 200, "application/json; charset=utf-8", photonSearch(q.trim(), query));
            } else if (path.equals("/graphhopper.com/api/1/route")) {
                // GraphHopper's API rejects requests without a key and routes over roads for the
                // chosen profile; here key and profile are ignored and the route is drawn from
                // straight legs.
                reply(exchange, 200, "application/json; charset=utf-8", graphHopperRoute(query));
            } else if (path.equals("/geocode-maps.yandex.ru/1.x/") || path.equals("/geocode-maps.yandex.ru/1.x")) {
                String geocode = first(query, "geocode");
                // Yandex's geocoder requires an apikey and also geocodes address text; here apikey
                // is ignored and only "lon,lat" is answered, anything else gets the 400 below.
                String answer = geocode == null ? null : yandexReverse(geocode.trim());
                if (answer == null) {
                    reply(exchange, 400, "application/json; charset=utf-8",
                            "{\"statusCode\":400,\"error\":\"Bad Request\",\"message\":\"This stand-in geocodes lon,lat only\"}");
                    return;
                }
                reply(exchange, 200, "application/json; charset=utf-8", answer);
            } else {
                reply(exchange, 404, "text/plain", "404 Not Found: " + path);
            }
        } catch (BadRequest e) {
            reply(exchange, 400, "application/json; charset=utf-8", "{\"message\":" + json(e.getMessage()) + "}");
        } catch (RuntimeException e) {
            reply(exchange, 500, "text/plain", "500 " + e);
        }
    }

    private static void reply(HttpExchange exchange, int code, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** A request that names no usable points; answered with 400 and the message. */
    private static final class BadRequest extends RuntimeException {
        BadRequest(String message) {
            super(message);
        }
    }

    // ---- weather: one model for both forecast services ----

    /** The weather at a place and hour, from a plain climate model plus slowly moving fronts. */
    static final class Weather {
        double temperature;    // degrees Celsius
        double cloudiness;     // 0..1
        double precipitation;  // mm per hour
        boolean fog;
        boolean day;
    }

    /**
     * Real forecasts come from numerical weather models; here the weather is a closed-form
     * function of place and time, so the same inputs always give the same answer and both forecast
     * services agree.
     */
    static Weather weatherAt(double lat, double lon, Date time) {
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"), Locale.ROOT);
        utc.setTime(time);
        double hours = time.getTime() / 3600000d;
        double solarHour = ((utc.get(Calendar.HOUR_OF_DAY) + utc.get(Calendar.MINUTE) / 60d + lon / 15d) % 24 + 24) % 24;
        int dayOfYear = utc.get(Calendar.DAY_OF_YEAR);
        double absLat = Math.abs(lat);
        // Warm at the equator, cold at the poles; seasons grow with latitude and are turned round
        // south of the equator; days are warmest at 15:00 solar time.
        double mean = 28 - 0.4 * absLat;
        // Example: at lat 60 on day 200 the season term is 0.15*60*cos(0)*1 = +9, so the mean of
        // 28-24 = 4 rises to 13 before the daily and front terms; at lat -60 it is -9, giving -5.
        double season = 0.15 * absLat * Math.cos(2 * Math.PI * (dayOfYear - 200) / 365d) * Math.signum(lat);
        double daily = 4 * Math.cos(2 * Math.PI * (solarHour - 15) / 24d);
        // Fronts: a smooth wave in place and time between -1 (clear) and 1 (stormy).
        double front = Math.sin(hours / 17d + lat * 0.7) * Math.cos(hours / 29d + lon * 0.3);
        Weather w = new Weather();
        w.cloudiness = (front + 1) / 2;
        w.temperature = Math.round((mean + season + daily - 2 * front) * 10) / 10d;
        // Precipitation appears only above 0.75 cloudiness: at 0.9 it is round(0.15*160)/10 = 2.4
        // mm per hour, and at full cloud at most 4.0 mm.
        w.precipitation = w.cloudiness > 0.75 ? Math.round((w.cloudiness - 0.75) * 160) / 10d : 0;
        w.fog = w.precipitation == 0 && w.cloudiness > 0.6 && solarHour >= 4 && solarHour < 8 && w.temperature < 10;
        w.day = solarHour >= 6 && solarHour < 18;
        return w;
    }

    /** met.no legacy symbol: {number, id, code without the _day/_night ending}. */
    static Object[] metSymbol(Weather w) {
        if (w.fog) return new Object[]{15, "Fog", "fog"};
        if (w.precipitation > 0) {
            boolean snow = w.temperature <= 0;
            boolean sleet = !snow && w.temperature < 2;
            boolean thunder = w.temperature > 22 && w.cloudiness > 0.92;
            boolean heavy = w.precipitation > 1.5;
            if (thunder) return heavy ? new Object[]{11, "RainThunder", "heavyrainandthunder"}
                    : new Object[]{22, "LightRainThunder", "lightrainandthunder"};
            if (snow) return heavy ? new Object[]{50, "HeavySnow", "heavysnow"} : new Object[]{49, "LightSnow", "lightsnow"};
            if (sleet) return heavy ? new Object[]{48, "HeavySleet", "heavysleet"} : new Object[]{47, "LightSleet", "lightsleet"};
            return heavy ? new Object[]{10, "Rain", "rain"} : new Object[]{9, "LightRain", "lightrain"};
        }
        if (w.cloudiness < 0.2) return new Object[]{1, "Sun", "clearsky"};
        if (w.cloudiness < 0.4) return new Object[]{2, "LightCloud", "fair"};
        if (w.cloudiness < 0.6) return new Object[]{3, "PartlyCloud", "partlycloudy"};
        return new Object[]{4, "Cloud", "cloudy"};
    }

    /** OpenWeatherMap condition: {code, description, icon without the d/n ending}. */
    static Object[] openWeatherSymbol(Weather w) {
        if (w.fog) return new Object[]{741, "fog", "50"};
        if (w.precipitation > 0) {
            boolean heavy = w.precipitation > 1.5;
            if (w.temperature > 22 && w.cloudiness > 0.92) {
                return heavy ? new Object[]{211, "thunderstorm", "11"} : new Object[]{200, "thunderstorm with light rain", "11"};
            }
            if (w.temperature <= 0) return heavy ? new Object[]{601, "snow", "13"} : new Object[]{600, "light snow", "13"};
            if (w.temperature < 2) return new Object[]{611, "sleet", "13"};
            return heavy ? new Object[]{501, "moderate rain", "10"} : new Object[]{500, "light rain", "10"};
        }
        if (w.cloudiness < 0.2) return new Object[]{800, "clear sky", "01"};
        if (w.cloudiness < 0.4) return new Object[]{801, "few clouds", "02"};
        if (w.cloudiness < 0.6) return new Object[]{802, "scattered clouds", "03"};
        if (w.cloudiness < 0.75) return new Object[]{803, "broken clouds", "04"};
        return new Object[]{804, "overcast clouds", "04"};
    }

    private static SimpleDateFormat utcFormat(String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ROOT);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }

    /**
     * The locationforecast/2.0/classic document: from the current UTC hour, 48 hourly steps (an
     * instant entry with the temperature, then a one-hour period with the symbol), then six-hour
     * steps up to the ninth day.
     */
    static String metForecast(double lat, double lon, Date now) {
        SimpleDateFormat format = utcFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        long hour = now.getTime() / 3600000L * 3600000L;
        long end = hour + 9 * 24 * 3600000L;
        String place = String.format(Locale.ROOT, "latitude=\"%.4f\" longitude=\"%.4f\"", lat, lon);
        StringBuilder xml = new StringBuilder();
        xml.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
        xml.append("<weatherdata xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" ")
                .append("xsi:noNamespaceSchemaLocation=\"https://schema.api.met.no/schemas/weatherapi-0.4.xsd\" ")
                .append("created=\"").append(format.format(now)).append("\">\n");
        xml.append("  <meta>\n    <model name=\"met_public_forecast\" termin=\"").append(format.format(new Date(hour)))
                .append("\" runended=\"").append(format.format(new Date(hour)))
                .append("\" nextrun=\"").append(format.format(new Date(hour + 3600000L)))
                .append("\" from=\"").append(format.format(new Date(hour)))
                .append("\" to=\"").append(format.format(new Date(end))).append("\" />\n  </meta>\n");
        xml.append("  <product class=\"pointData\">\n");
        long step;
        for (long t = hour; t <= end; t += step) {
            step = (t < hour + 48 * 3600000L ? 1 : 6) * 3600000L;
            Weather w = weatherAt(lat, lon, new Date(t));
            String from = format.format(new Date(t));
            xml.append("    <time datatype=\"forecast\" from=\"").append(from).append("\" to=\"").append(from).append("\">\n");
            xml.append("      <location ").append(place).append(">\n");
            // met.no's classic document also carries wind, pressure, humidity and more for each
            // instant; here only the temperature is given.
            xml.append(String.format(Locale.ROOT, "        <temperature id=\"TTT\" unit=\"celsius\" value=\"%.1f\"/>\n", w.temperature));
            xml.append("      </location>\n    </time>\n");
            Object[] symbol = metSymbol(w);
            String code = symbol[2] + ((int) symbol[0] <= 3 ? (w.day ? "_day" : "_night") : "");
            xml.append("    <time datatype=\"forecast\" from=\"").append(from).append("\" to=\"")
                    .append(format.format(new Date(t + step))).append("\">\n");
            xml.append("      <location ").append(place).append(">\n");
            // The amount is the hourly rate times the step, so a 2.4 mm/h hour inside a six-hour
            // step reports 14.4 mm.
            xml.append(String.format(Locale.ROOT, "        <precipitation unit=\"mm\" value=\"%.1f\"/>\n",
                    w.precipitation * step / 3600000L));
            xml.append("        <symbol id=\"").append(symbol[1]).append("\" number=\"").append(symbol[0])
                    .append("\" code=\"").append(code).append("\"/>\n");
            xml.append("      </location>\n    </time>\n");
        }
        xml.append("  </product>\n</weatherdata>\n");
        return xml.toString();
    }

    /**
     * The data/2.5/forecast mode=xml document: 40 three-hour steps from the step that holds the
     * current time, in the units asked (metric: Celsius, imperial: Fahrenheit, else Kelvin).
     */
    static String openWeatherForecast(double lat, double lon, String units, Date now) {
        SimpleDateFormat format = utcFormat("yyyy-MM-dd'T'HH:mm:ss");
        long step = 3 * 3600000L;
        long first = now.getTime() / step * step;
        String unitName = "metric".equals(units) ? "celsius" : "imperial".equals(units) ? "fahrenheit" : "kelvin";
        Place place = placeAt(lat, lon);
        // The timezone is the longitude rounded to whole hours (lon 37.6 gives 3 h, 10800 s),
        // whereas OpenWeatherMap gives the place's real offset.
        int offsetSeconds = (int) Math.round(lon / 15d) * 3600;
        StringBuilder xml = new StringBuilder();
        xml.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<weatherdata>\n");
        xml.append("  <location><name>").append(xmlText(place.city)).append("</name><type></type><country>")
                .append(place.countryCode).append("</country><timezone>").append(offsetSeconds).append("</timezone>")
                .append(String.format(Locale.ROOT,
                        "<location latitude=\"%.4f\" longitude=\"%.4f\"></location></location>\n", lat, lon));
        xml.append("  <credit></credit>\n");
        xml.append("  <meta><lastupdate></lastupdate><calctime>0.0</calctime><nextupdate></nextupdate></meta>\n");
        xml.append("  <forecast>\n");
        for (int i = 0; i < 40; i++) {
            long t = first + i * step;
            Weather w = weatherAt(lat, lon, new Date(t));
            Object[] symbol = openWeatherSymbol(w);
            String temperature = String.format(Locale.ROOT, "%.2f", convertTemperature(w.temperature, unitName));
            xml.append("    <time from=\"").append(format.format(new Date(t))).append("\" to=\"")
                    .append(format.format(new Date(t + step))).append("\">\n");
            xml.append("      <symbol number=\"").append(symbol[0]).append("\" name=\"").append(symbol[1])
                    .append("\" var=\"").append(symbol[2]).append(w.day ? "d" : "n").append("\"></symbol>\n");
            // min and max equal the value here; OpenWeatherMap's XML also carries wind, pressure,
            // humidity and precipitation elements.
            xml.append("      <temperature unit=\"").append(unitName).append("\" value=\"").append(temperature)
                    .append("\" min=\"").append(temperature).append("\" max=\"").append(temperature).append("\"></temperature>\n");
            xml.append("    </time>\n");
        }
        xml.append("  </forecast>\n</weatherdata>\n");
        return xml.toString();
    }

    private static double convertTemperature(double celsius, String unitName) {
        if (unitName.equals("celsius")) return celsius;
        if (unitName.equals("fahrenheit")) return celsius * 9 / 5 + 32;
        return celsius + 273.15;
    }

    // ---- places: names made from the coordinates ----

    /** An address made up from the cells the point lies in, so nearby points share names. */
    static final class Place {
        long id;
        String houseNumber, road, suburb, city, state, postcode, country, countryCode;
    }

    private static final String[] SYLLABLES = {"ka", "lo", "mi", "ra", "ne", "to", "va", "si", "den", "mar",
            "bel", "vor", "lin", "gra", "sto", "pol", "ber", "nov", "ta", "ri"};
    private static final String[] ROAD_KINDS = {"Street", "Avenue", "Road", "Lane", "Boulevard"};

    /** A stable pseudo-random number for a cell of the given size; salt keeps the levels apart. */
    private static long cellSeed(double lat, double lon, double size, long salt) {
        long a = (long) Math.floor(lat / size);
        long b = (long) Math.floor(lon / size);
        return mix(a * 1000003L + b * 7919L + salt);
    }

    private static long mix(long z) {
        z += 0x9E3779B97F4A7C15L;
        z = (z ^ (z >>> 30)) * 0xBF58476D1CE4E5B9L;
        z = (z ^ (z >>> 27)) * 0x94D049BB133111EBL;
        return z ^ (z >>> 31);
    }

    private static String word(long seed, int syllables) {
        StringBuilder word = new StringBuilder();
        long s = seed;
        for (int i = 0; i < syllables; i++) {
            word.append(SYLLABLES[(int) Math.floorMod(s, (long) SYLLABLES.length)]);
            s = mix(s);
        }
        word.setCharAt(0, Character.toUpperCase(word.charAt(0)));
        return word.toString();
    }

    /**
     * Names are made up from hashed grid cells (10, 2, 0.2, 0.05, 0.01 and 0.0005 degrees, country
     * down to house) instead of map data, so they are stable for a point but match no real place.
     */
    static Place placeAt(double lat, double lon) {
        Place place = new Place();
        long countrySeed = cellSeed(lat, lon, 10, 1);
        place.country = word(countrySeed, 3) + "ia";
        // X and a letter: codes left for private use, so no made-up country takes a real one's.
        place.countryCode = "x" + place.country.substring(0, 1).toLowerCase(Locale.ROOT);
        place.state = word(cellSeed(lat, lon, 2, 2), 2) + " Region";
        long citySeed = cellSeed(lat, lon, 0.2, 3);
        place.city = word(citySeed, 3);
        place.suburb = word(cellSeed(lat, lon, 0.05, 4), 2) + " District";
        long roadSeed = cellSeed(lat, lon, 0.01, 5);
        place.road = word(roadSeed, 2) + " " + ROAD_KINDS[(int) Math.floorMod(mix(roadSeed), (long) ROAD_KINDS.length)];
        place.houseNumber = String.valueOf(1 + Math.floorMod(cellSeed(lat, lon, 0.0005, 6), 120L));
        place.postcode = String.format(Locale.ROOT, "%06d", Math.floorMod(citySeed, 1000000L));
        place.id = Math.floorMod(cellSeed(lat, lon, 0.0005, 7), 10000000000L);
        return place;
    }

    /** Nominatim reverse?format=json: the place at the point, with its address parts. */
    static String nominatimReverse(double lat, double lon) {
        Place p = placeAt(lat, lon);
        String displayName = p.houseNumber + ", " + p.road + ", " + p.suburb + ", " + p.city + ", " + p.state
                + ", " + p.postcode + ", " + p.country;
        // Real Nominatim replies also carry place_id, licence and boundingbox, and osm_type
        // varies; here osm_type is always way and those fields are absent.
        return "{\"osm_type\":\"way\",\"osm_id\":" + p.id
                + ",\"lat\":\"" + coordinate(lat) + "\",\"lon\":\"" + coordinate(lon) + "\""
                + ",\"display_name\":" + json(displayName)
                + ",\"address\":{\"house_number\":" + json(p.houseNumber) + ",\"road\":" + json(p.road)
                + ",\"suburb\":" + json(p.suburb) + ",\"city\":" + json(p.city) + ",\"state\":" + json(p.state)
                + ",\"postcode\":" + json(p.postcode) + ",\"country\":" + json(p.country)
                + ",\"country_code\":" + json(p.countryCode) + "}}";
    }

    /**
     * A point for a searched text: near the given lat/lon when the request has them (a few km
     * away, farther for later results), else somewhere fixed by the text alone.
     */
    static double[] searchPoint(String text, Double nearLat, Double nearLon, int index) {
        long seed = mix(text.toLowerCase(Locale.ROOT).hashCode() * 31L + index);
        double u = Math.floorMod(seed, 1000000L) / 1000000d;
        double v = Math.floorMod(mix(seed), 1000000L) / 1000000d;
        if (nearLat != null && nearLon != null) {
            // With a near point, result i lies 1 to 1+4(i+1) km away: the first within 5 km, the
            // third within 13 km, taking one degree of latitude as 111.2 km.
            double distanceKm = 1 + 4 * (index + 1) * u;
            double bearing = 2 * Math.PI * v;
            double lat = nearLat + distanceKm / 111.2 * Math.cos(bearing);
            double lon = nearLon + distanceKm / (111.2 * Math.max(0.01, Math.cos(Math.toRadians(nearLat)))) * Math.sin(bearing);
            return new double[]{lat, lon};
        }
        // Without a near point, results spread over latitudes -55 to 70 and all longitudes, where
        // Photon would rank real matches worldwide.
        return new double[]{-55 + 125 * u, -180 + 360 * v};
    }

    /** Photon api?q=..&limit=..&lat=..&lon=..: a GeoJSON FeatureCollection of limit places. */
    static String photonSearch(String q, Map<String, List<String>> query) {
        int limit = 5;
        String limitText = first(query, "limit");
        if (limitText != null) {
            try {
                limit = Math.max(1, Math.min(50, Integer.parseInt(limitText)));
            } catch (NumberFormatException e) {
                throw new BadRequest("limit must be a number");
            }
        }
        Double nearLat = number(first(query, "lat"));
        Double nearLon = number(first(query, "lon"));
        StringBuilder out = new StringBuilder("{\"type\":\"FeatureCollection\",\"features\":[");
        for (int i = 0; i < limit; i++) {
            double[] point = searchPoint(q, nearLat, nearLon, i);
            Place p = placeAt(point[0], point[1]);
            if (i > 0) out.append(',');
            out.append("{\"type\":\"Feature\",\"geometry\":{\"type\":\"Point\",\"coordinates\":[")
                    .append(coordinate(point[1])).append(',').append(coordinate(point[0])).append("]},")
                    .append("\"properties\":{\"osm_type\":\"N\",\"osm_id\":").append(p.id)
                    .append(",\"name\":").append(json(q))
                    .append(",\"street\":").append(json(p.road))
                    .append(",\"housenumber\":").append(json(p.houseNumber))
                    .append(",\"postcode\":").append(json(p.postcode))
                    .append(",\"city\":").append(json(p.city))
                    .append(",\"country\":").append(json(p.country))
                    .append("}}");
        }
        return out.append("]}").toString();
    }

    /**
     * Yandex 1.x geocoder, format=json, asked for the address at "lon,lat" (the only way the app
     * asks it); null for any other geocode text.
     */
    static String yandexReverse(String geocode) {
        String[] parts = geocode.split(",");
        Double lon = parts.length == 2 ? number(parts[0].trim()) : null;
        Double lat = parts.length == 2 ? number(parts[1].trim()) : null;
        if (lat == null || lon == null) return null;
        Place p = placeAt(lat, lon);
        String text = p.country + ", " + p.state + ", " + p.city + ", " + p.road + ", " + p.houseNumber;
        String pos = coordinate(lon) + " " + coordinate(lat);
        return "{\"response\":{\"GeoObjectCollection\":{\"metaDataProperty\":{\"GeocoderResponseMetaData\":{"
                + "\"request\":" + json(geocode) + ",\"results\":\"10\",\"found\":\"1\",\"Point\":{\"pos\":\"" + pos + "\"}}},"
                + "\"featureMember\":[{\"GeoObject\":{\"metaDataProperty\":{\"GeocoderMetaData\":{"
                + "\"precision\":\"exact\",\"text\":" + json(text) + ",\"kind\":\"house\"}},"
                + "\"name\":" + json(p.road + ", " + p.houseNumber) + ","
                + "\"description\":" + json(p.city + ", " + p.state + ", " + p.country) + ","
                + "\"Point\":{\"pos\":\"" + pos + "\"}}}]}}}";
    }

    // ---- GraphHopper route ----

    /**
     * GraphHopper api/1/route: one path through the points in order. Each leg goes first along
     * the meridian to the next point's latitude, then along the parallel to it, so it has a turn;
     * the path has an encoded polyline, instructions with their point intervals, distance, time
     * (at 50 km/h) and bbox.
     */
    static String graphHopperRoute(Map<String, List<String>> query) {
        List<String> pointTexts = query.get("point");
        List<double[]> points = new ArrayList<>();
        if (pointTexts != null) {
            for (String text : pointTexts) {
                String[] parts = text.split(",");
                Double lat = parts.length == 2 ? number(parts[0].trim()) : null;
                Double lon = parts.length == 2 ? number(parts[1].trim()) : null;
                if (lat == null || lon == null) throw new BadRequest("Cannot parse point '" + text + "'");
                points.add(new double[]{lat, lon});
            }
        }
        if (points.size() < 2) {
            throw new BadRequest("At least 2 points have to be specified, but was:" + points.size());
        }
        // The shape: every point, the corner of each leg, and steps of about 500 m in between.
        List<double[]> shape = new ArrayList<>();
        List<Integer> waypointIndex = new ArrayList<>();
        List<Integer> cornerIndex = new ArrayList<>();
        shape.add(points.get(0));
        waypointIndex.add(0);
        for (int i = 1; i < points.size(); i++) {
            double[] from = points.get(i - 1);
            double[] to = points.get(i);
            double[] corner = {to[0], from[1]};
            addSteps(shape, from, corner);
            cornerIndex.add(shape.size() - 1);
            addSteps(shape, corner, to);
            waypointIndex.add(shape.size() - 1);
        }
        // Segments of the shape between turns, each {first index, last index, waypoint reached at
        // its end or 0}; a leg without a north-south or east-west part adds no segment.
        List<int[]> segments = new ArrayList<>();
        int previous = 0;
        for (int i = 0; i < cornerIndex.size(); i++) {
            for (int stop : new int[]{cornerIndex.get(i), waypointIndex.get(i + 1)}) {
                if (stop > previous) {
                    segments.add(new int[]{previous, stop, 0});
                    previous = stop;
                }
            }
            if (!segments.isEmpty() && i + 1 < points.size() - 1) {
                segments.get(segments.size() - 1)[2] = i + 1;
            }
        }
        // Instructions: one per segment (straight on first, then the turn onto it), each
        // waypoint reached, and the arrival.
        List<String> instructions = new ArrayList<>();
        double totalDistance = 0;
        long totalTime = 0;
        for (int i = 0; i < segments.size(); i++) {
            int[] segment = segments.get(i);
            String road = roadName(shape, segment[0], segment[1]);
            int sign = i == 0 ? 0 : turnSign(shape.get(segment[0] - 1), shape.get(segment[0]), shape.get(segment[0] + 1));
            String text = (sign == 0 ? "Continue onto " : sign < 0 ? "Turn left onto " : "Turn right onto ") + road;
            double distance = pathLength(shape, segment[0], segment[1]);
            // Time assumes a constant 50 km/h everywhere, where GraphHopper uses per-road speeds:
            // a 10 km segment takes round(10000/13.89*1000) = 720000 ms.
            long time = Math.round(distance / ROUTE_SPEED_MPS * 1000);
            instructions.add(instruction(distance, sign, segment[0], segment[1], text, time));
            if (segment[2] > 0) {
                instructions.add(instruction(0, 5, segment[1], segment[1], "Waypoint " + segment[2] + " reached", 0));
            }
            totalDistance += distance;
            totalTime += time;
        }
        instructions.add(instruction(0, 4, shape.size() - 1, shape.size() - 1, "Arrive at destination", 0));
        double minLat = 90, maxLat = -90, minLon = 180, maxLon = -180;
        for (double[] p : shape) {
            minLat = Math.min(minLat, p[0]);
            maxLat = Math.max(maxLat, p[0]);
            minLon = Math.min(minLon, p[1]);
            maxLon = Math.max(maxLon, p[1]);
        }
        // GraphHopper's path also has ascend, descend and snapped_waypoints, and its info has
        // took; they are left out here.
        return "{\"info\":{\"copyrights\":[\"GraphHopper\",\"OpenStreetMap contributors\"]},"
                + "\"paths\":[{\"distance\":" + round3(totalDistance) + ",\"time\":" + totalTime
                + ",\"points_encoded\":true"
                + ",\"bbox\":[" + coordinate(minLon) + "," + coordinate(minLat) + "," + coordinate(maxLon) + "," + coordinate(maxLat) + "]"
                + ",\"points\":" + json(encodePolyline(shape))
                + ",\"instructions\":[" + String.join(",", instructions) + "]}]}";
    }

    private static String instruction(double distance, int sign, int from, int to, String text, long time) {
        return "{\"distance\":" + round3(distance) + ",\"sign\":" + sign + ",\"interval\":[" + from + "," + to + "]"
                + ",\"text\":" + json(text) + ",\"time\":" + time + "}";
    }

    /** Adds the points after from up to and including to, about every 500 m. */
    private static void addSteps(List<double[]> shape, double[] from, double[] to) {
        double length = distanceM(from, to);
        if (length < 1) return;
        int steps = (int) Math.max(1, Math.min(200, Math.ceil(length / 500)));
        for (int i = 1; i <= steps; i++) {
            double f = i / (double) steps;
            shape.add(new double[]{from[0] + (to[0] - from[0]) * f, from[1] + (to[1] - from[1]) * f});
        }
    }

    /** GraphHopper's turn signs: 0 straight on, -2 left, 2 right. */
    private static int turnSign(double[] a, double[] b, double[] c) {
        double x1 = (b[1] - a[1]) * Math.cos(Math.toRadians(b[0]));
        double y1 = b[0] - a[0];
        double x2 = (c[1] - b[1]) * Math.cos(Math.toRadians(b[0]));
        double y2 = c[0] - b[0];
        double cross = x1 * y2 - y1 * x2;
        double dot = x1 * x2 + y1 * y2;
        if (Math.abs(cross) <= Math.abs(dot) * 0.1 && dot > 0) return 0;
        // Only -2, 0 and 2 come out here; GraphHopper also gives slight and sharp turns (±1, ±3)
        // and other signs.
        return cross > 0 ? -2 : 2;
    }

    private static String roadName(List<double[]> shape, int from, int to) {
        double[] a = shape.get(from);
        double[] b = shape.get(Math.max(from, to));
        return placeAt((a[0] + b[0]) / 2, (a[1] + b[1]) / 2).road;
    }

    private static double pathLength(List<double[]> shape, int from, int to) {
        double length = 0;
        for (int i = from + 1; i <= to; i++) length += distanceM(shape.get(i - 1), shape.get(i));
        return length;
    }

    static double distanceM(double[] a, double[] b) {
        double dLat = Math.toRadians(b[0] - a[0]);
        double dLon = Math.toRadians(b[1] - a[1]);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * EARTH_RADIUS_M * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    /** Google's encoded polyline with five decimals, latitude before longitude. */
    static String encodePolyline(List<double[]> points) {
        StringBuilder out = new StringBuilder();
        long lastLat = 0, lastLon = 0;
        for (double[] p : points) {
            long lat = Math.round(p[0] * 1e5);
            long lon = Math.round(p[1] * 1e5);
            encodeValue(out, lat - lastLat);
            encodeValue(out, lon - lastLon);
            lastLat = lat;
            lastLon = lon;
        }
        return out.toString();
    }

    private static void encodeValue(StringBuilder out, long value) {
        long v = value < 0 ? ~(value << 1) : value << 1;
        while (v >= 0x20) {
            out.append((char) ((0x20 | (v & 0x1f)) + 63));
            v >>= 5;
        }
        out.append((char) (v + 63));
    }

    // ---- small helpers ----

    private static Map<String, List<String>> parseQuery(String rawQuery) {
        Map<String, List<String>> query = new LinkedHashMap<>();
        if (rawQuery == null || rawQuery.isEmpty()) return query;
        for (String pair : rawQuery.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String name = decode(eq < 0 ? pair : pair.substring(0, eq));
            String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
            query.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
        }
        return query;
    }

    private static String decode(String text) {
        return URLDecoder.decode(text, StandardCharsets.UTF_8);
    }

    private static String first(Map<String, List<String>> query, String name) {
        List<String> values = query.get(name);
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    /** lat and lon of the request, or null when either is missing, not a number or out of range. */
    private static double[] latLon(Map<String, List<String>> query) {
        Double lat = number(first(query, "lat"));
        Double lon = number(first(query, "lon"));
        if (lat == null || lon == null || Math.abs(lat) > 90 || Math.abs(lon) > 180) return null;
        return new double[]{lat, lon};
    }

    private static Double number(String text) {
        if (text == null) return null;
        try {
            double value = Double.parseDouble(text);
            return Double.isNaN(value) || Double.isInfinite(value) ? null : value;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static String coordinate(double value) {
        return String.format(Locale.ROOT, "%.6f", value);
    }

    private static String round3(double value) {
        return String.format(Locale.ROOT, "%.3f", value);
    }

    private static String xmlText(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    static String json(String text) {
        StringBuilder out = new StringBuilder("\"");
        for (char c : text.toCharArray()) {
            switch (c) {
                case '"': out.append("\\\""); break;
                case '\\': out.append("\\\\"); break;
                case '\n': out.append("\\n"); break;
                case '\r': out.append("\\r"); break;
                case '\t': out.append("\\t"); break;
                default:
                    if (c < 0x20) out.append(String.format(Locale.ROOT, "\\u%04x", (int) c));
                    else out.append(c);
            }
        }
        return out.append('"').toString();
    }
}
