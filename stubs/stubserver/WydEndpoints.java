// Stand-in for the game's notice server and for the geocoding service the location glue asks
// (wyd.*): serves the notice file stubs/stubserver/WydNotice.xml, and answers geocoding from a
// small table of places: the nearest place to the coordinates given, or the place named.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Locale;
import java.util.Map;

public class WydEndpoints {
    /** The notice file served at /wyd/notice.xml (relative to the project folder). */
    public static final File noticeFile = new File("stubs/stubserver/WydNotice.xml");

    private static final Object[][] PLACES = {
        {"Beijing, China", 39.9042, 116.4074},
        {"Shanghai, China", 31.2304, 121.4737},
        {"Hangzhou, Zhejiang, China", 30.2741, 120.1551},
        {"Guangzhou, Guangdong, China", 23.1291, 113.2644},
        {"Shenzhen, Guangdong, China", 22.5431, 114.0579},
        {"Hong Kong", 22.3193, 114.1694},
        {"Taipei, Taiwan", 25.0330, 121.5654},
        {"Tokyo, Japan", 35.6762, 139.6503},
        {"London, UK", 51.5074, -0.1278},
        {"New York, NY, USA", 40.7128, -74.0060},
    };

    public static void register(HttpServer server) {
        server.createContext("/wyd/notice.xml", WydEndpoints::notice);
        server.createContext("/maps/api/geocode/json", WydEndpoints::geocode);
    }

    static void notice(HttpExchange exchange) throws IOException {
        if (!noticeFile.isFile()) {
            StubServer.reply(exchange, 404, "text/plain", "no notice file");
            return;
        }
        StubServer.reply(exchange, 200, "text/xml",
                new String(Files.readAllBytes(noticeFile.toPath()), StandardCharsets.UTF_8));
    }

    /** ?latlng=lat,lng gives the nearest place; ?address=name gives the places whose name has it. */
    static void geocode(HttpExchange exchange) throws IOException {
        Map<String, String> params = StubServer.params(exchange);
        StringBuilder results = new StringBuilder();
        String status;
        if (params.containsKey("latlng")) {
            double lat;
            double lng;
            try {
                String[] parts = params.get("latlng").split(",");
                lat = Double.parseDouble(parts[0].trim());
                lng = Double.parseDouble(parts[1].trim());
            } catch (RuntimeException e) {
                StubServer.reply(exchange, 200, "application/json", "{\"results\":[],\"status\":\"INVALID_REQUEST\"}");
                return;
            }
            Object[] nearest = PLACES[0];
            for (Object[] place : PLACES) {
                if (km(lat, lng, place) < km(lat, lng, nearest)) {
                    nearest = place;
                }
            }
            long distance = Math.round(km(lat, lng, nearest));
            result(results, (distance <= 50 ? "" : distance + " km from ") + nearest[0], lat, lng);
            status = "OK";
        } else if (params.containsKey("address")) {
            String address = params.get("address").trim().toLowerCase(Locale.ROOT);
            for (Object[] place : PLACES) {
                if (!address.isEmpty() && ((String) place[0]).toLowerCase(Locale.ROOT).contains(address)) {
                    result(results, (String) place[0], (Double) place[1], (Double) place[2]);
                }
            }
            status = results.length() > 0 ? "OK" : "ZERO_RESULTS";
        } else {
            status = "INVALID_REQUEST";
        }
        StubServer.reply(exchange, 200, "application/json",
                "{\"results\":[" + results + "],\"status\":\"" + status + "\"}");
    }

    private static void result(StringBuilder results, String address, double lat, double lng) {
        if (results.length() > 0) {
            results.append(',');
        }
        results.append("{\"formatted_address\":").append(StubServer.quote(address))
                .append(",\"geometry\":{\"location\":{\"lat\":").append(lat)
                .append(",\"lng\":").append(lng).append("}}}");
    }

    /** Great-circle distance in km from lat,lng to a place. */
    private static double km(double lat, double lng, Object[] place) {
        double lat1 = Math.toRadians(lat);
        double lat2 = Math.toRadians((Double) place[1]);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians((Double) place[2] - lng);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
