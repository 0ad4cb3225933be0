/*
 * Rewrites outgoing web service addresses so that, while one system property is set, every request
 * goes to a single other server; with it unset, addresses pass through unchanged.
 */
package unnamed;

/**
 * Where the outside web services are asked: met.no and OpenWeatherMap (Weather_Service),
 * Nominatim (MyService), Photon (RouteMapFragment), GraphHopper (DispatchRunnable4) and the Yandex
 * geocoder (MultiTapListener). Each of them builds its address through {@link #url}.
 */
public final class WebHosts {

    /**
     * The system property that sends every service to one other server, given as its scheme, host
     * and port, e.g. "http://127.0.0.1:8765". Unset, each service keeps its own address.
     */
    public static final String PROPERTY = "talvotro.web.host";

    private WebHosts() {
    }

    /**
     * The address to ask instead of address. With the property set, the service's own host becomes
     * the first part of the path on that server:
     * "https://api.met.no/weatherapi/x?lat=1" gives "http://127.0.0.1:8765/api.met.no/weatherapi/x?lat=1".
     */
    public static String url(String address) {
        // Read on every call, so setting or clearing the property takes effect from the next
        // request on.
        String server = System.getProperty(PROPERTY);
        if (server == null || server.isEmpty()) {
            return address;
        }
        int start = address.indexOf("://");
        // An address without "://" is kept whole as the path on the other server.
        String rest = start < 0 ? address : address.substring(start + 3);
        // A trailing slash on the server value avoids a doubled slash between server and path.
        return server.endsWith("/") ? server + rest : server + "/" + rest;
    }
}
