// Stand-in for the analytics collector the HDC SDK uploads to (org.cyritra.hdc): checks each
// post's gameid and sign headers, keeps what it takes, answers as the collector would.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class HdcEndpoints {
    /** The path the SDK posts to: point it here with -Dhdc.server.url=<server>/hdc/data */
    public static final String PATH = "/hdc/data";
    /** Each game's key by game id; a post from another game is refused. */
    public static final Map<String, String> keys = new ConcurrentHashMap<>();
    static { // a run by hand: -Dhdc.keys=7:secret,8:other
        for (String pair : System.getProperty("hdc.keys", "").split(",")) {
            int colon = pair.indexOf(':');
            if (colon > 0) {
                keys.put(pair.substring(0, colon), pair.substring(colon + 1));
            }
        }
    }
    /** The bodies the collector took, oldest first, each with its debug token (or null). */
    public static final List<String[]> received = new CopyOnWriteArrayList<>();
    /** While true the collector is down: every post is answered 503 and counted here. */
    public static volatile boolean refusing;
    public static volatile int refused;

    public static void register(HttpServer server) {
        server.createContext(PATH, HdcEndpoints::post);
    }

    private static void post(HttpExchange exchange) throws IOException {
        String body = StubServer.body(exchange);
        String key = keys.get(String.valueOf(exchange.getRequestHeaders().getFirst("gameid")));
        if (!"POST".equals(exchange.getRequestMethod())) {
            StubServer.reply(exchange, 405, "application/json", "{\"code\":405}");
        } else if (refusing) {
            refused++;
            StubServer.reply(exchange, 503, "application/json", "{\"code\":503}");
        } else if (key == null || !md5("HDC" + body + key).equals(exchange.getRequestHeaders().getFirst("sign"))) {
            StubServer.reply(exchange, 403, "application/json", "{\"code\":403,\"msg\":\"bad sign\"}");
        } else {
            received.add(new String[] {body, exchange.getRequestHeaders().getFirst("token")});
            StubServer.reply(exchange, 200, "application/json", "{\"code\":0}");
        }
    }

    private static String md5(String text) {
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, hash));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
