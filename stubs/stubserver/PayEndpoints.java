// Stand-in for the payment server of the SDK (com.zz.sdk2.api.ApiClient's sdkservice/ calls): the
// channels it offers (with and without a prop id), orders with their state, the proofs the client
// sends, the order query, Google Play promo codes, and the page a web channel opens. An order stays
// unpaid (status 0) unless a test calls pay(); the page never pays it.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves the payment calls under /sdkservice/ from one instance that register() builds, seeds with
 * the prop gems60 and publishes as current, so the static test methods, which lock that instance,
 * need register() to have run first. Order paths check the payId and amount and keep orders
 * numbered ZZ1001 upward in creation order, and qo.do reports status 1 only after pay(). A promo
 * purchase token maps to one prom token, granted once by glPromNotify.lg. A null reply becomes a
 * fixed HTML page, a reply starting with < is sent as HTML, and the rest as JSON.
 */
public class PayEndpoints {

    /** The largest amount one order may have; a larger order is refused. */
    public static volatile double maxAmount = 10000;

    /** What an order is: its request, whether it is paid, and the proofs sent for it. */
    public static class Order {
        public final String number;
        public final Map<String, String> request;
        public volatile boolean paid;
        public final List<Map<String, String>> proofs = new ArrayList<>();
        final String payload;

        Order(String number, Map<String, String> request) {
            this.number = number;
            this.request = request;
            this.payload = "pl-" + number;
        }
    }

    private static PayEndpoints current;

    // channel code, name, amount, currency, extra (the client's per-item parameter)
    private static final Object[][] CHANNELS = {
        {10, "Google Play", 0.99, "USD", "gold_100"},
        {49, "PayPal", 4.99, "USD", "stand-in-paypal-client"},
        {61, "BlueBank", 100.0, "THB", null},
        {68, "LinePay", 100.0, "THB", null},
        {67, "GameCash", 150.0, "TWD", "gc_150"},
        {55, "UPay", 30.0, "TWD", "upay-app|upay-partner|upay-goods"},
        {45, "Fortumo", 2.0, "EUR", "svc-1.secret-1"},
        {9, "TW Mobile", 150.0, "TWD", null},
        {40, "MOL Points", 10.0, "MYR", null},
        {1, "GASH", 150.0, "TWD", null},
        {48, "Mopay", 2.0, "EUR", null},
    };

    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final Map<String, String[]> props = new HashMap<>();
    private final Map<String, String[]> promos = new HashMap<>();
    private final Map<String, String[]> promTokens = new HashMap<>();
    private int failProofs;
    private int nextOrder = 1;

    public static void register(HttpServer server) {
        PayEndpoints s = new PayEndpoints();
        s.props.put("gems60", new String[] {"60 gems", "A pack of 60 gems"});
        synchronized (PayEndpoints.class) {
            current = s;
        }
        s.on(server, "gplist.do", (p, ex) -> s.channels(null));
        s.on(server, "propPayTypeList.do", (p, ex) -> s.channels(p.get("propId")));
        for (String path : new String[] {"getglOrder.lg", "getTwrOrder.lg", "getgashOrder.lg", "getMycardOrder.lg",
                "getMolOrder.lg", "mol2Order.lg", "getFareastoneOrder.lg", "getFtOrder.lg", "getMopayOrder.lg",
                "getPaypalOrder.lg", "getUpayOrder.lg", "getUnipinOrder.lg", "bluePayOrder.lg", "gameCashOrder.lg",
                "getMaxisOrder.lg", "codapayOrder.lg", "getMolWallOrder.lg"}) {
            s.on(server, path, s::order);
        }
        for (String path : new String[] {"glPayRecordu.lg", "twmPayRecordu.lg", "farNotifyOrder.lg",
                "ftNotifyOrder.lg", "notifyUpayOrder.lg", "gameCashBack.lg"}) {
            s.on(server, path, s::proof);
        }
        s.on(server, "notifyPaypalOrder.lg", s::paypalProof);
        s.on(server, "qo.do", s::query);
        s.on(server, "glPromOrder.lg", s::promOrder);
        s.on(server, "glPromNotify.lg", s::promNotify);
        s.on(server, "page.do", s::page);
        s.on(server, "done.do", (p, ex) -> null);
        s.on(server, "fail.do", (p, ex) -> null);
    }

    private void on(HttpServer server, String path, StubServer.Handler<String> handler) {
        StubServer.serve(server, "/sdkservice/" + path, this, handler, (ex, reply) -> {
            if (reply == null) {
                StubServer.reply(ex, 200, "text/html", "<html><body>Back to the game.</body></html>");
            } else if (reply.startsWith("<")) {
                StubServer.reply(ex, 200, "text/html", reply);
            } else {
                StubServer.reply(ex, 200, "application/json", reply);
            }
        });
    }

    // ---- what a test reads or sets

    private static synchronized PayEndpoints current() {
        return current;
    }

    /** Marks an order paid, as the payment service would tell the server (a test's call). */
    public static boolean pay(String number) {
        PayEndpoints s = current();
        synchronized (s) {
            Order o = s.orders.get(number);
            if (o != null) {
                o.paid = true;
            }
            return o != null;
        }
    }

    public static Order order(String number) {
        PayEndpoints s = current();
        synchronized (s) {
            return s.orders.get(number);
        }
    }

    public static Order lastOrder() {
        PayEndpoints s = current();
        synchronized (s) {
            Order last = null;
            for (Order o : s.orders.values()) {
                last = o;
            }
            return last;
        }
    }

    /** The next n proofs are not accepted, as when the server can't check them for a while. */
    public static void failNextProofs(int n) {
        PayEndpoints s = current();
        synchronized (s) {
            s.failProofs = n;
        }
    }

    /** A Google Play sku the server exchanges for a prop (a promo code's product). */
    public static void addPromo(String sku, String propId, String price) {
        PayEndpoints s = current();
        synchronized (s) {
            s.promos.put(sku, new String[] {propId, price});
        }
    }

    /** Whether the prop of a promo purchase has been given to the player. */
    public static boolean isPromGranted(String propId) {
        PayEndpoints s = current();
        synchronized (s) {
            for (String[] t : s.promTokens.values()) {
                if (t[0].equals(propId) && "granted".equals(t[3])) {
                    return true;
                }
            }
            return false;
        }
    }

    // ---- the endpoints

    private String channels(String propId) {
        String[] prop = propId == null ? null : props.get(propId);
        if (propId != null && prop == null) {
            return obj("result", 1, "error_description", "no such prop");
        }
        StringBuilder items = new StringBuilder("[");
        for (Object[] c : CHANNELS) {
            items.append(items.length() > 1 ? "," : "").append(obj("id", c[0], "type", c[0], "name", c[1],
                    "amount", c[2], "currency", c[3], "extra", c[4], "goodsId", "g" + c[0], "propId", propId,
                    "propName", prop == null ? null : prop[0], "propDesc", prop == null ? null : prop[1]));
        }
        return obj("result", 0, "hideSummary", false, "paies", new Raw(items.append("]").toString()));
    }

    private boolean offered(String payId) {
        for (Object[] c : CHANNELS) {
            if (String.valueOf(c[0]).equals(payId)) {
                return true;
            }
        }
        return false;
    }

    private String order(Map<String, String> p, HttpExchange ex) {
        double amount;
        try {
            amount = Double.parseDouble(p.get("amount"));
        } catch (RuntimeException e) {
            amount = 0;
        }
        if (!offered(p.get("payId")) || amount <= 0 || amount > maxAmount) {
            return obj("result", 1, "error_description", "order refused");
        }
        Order o = new Order("ZZ" + (1000 + nextOrder++), p);
        orders.put(o.number, o);
        String base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/sdkservice/";
        return obj("result", 0, "cmgeOrder", o.number, "productId", p.get("goodsId"), "payload", o.payload,
                "orderUrl", base + "page.do?cmgeOrderNum=" + o.number, "callBackUrl", base + "done.do",
                "failedCallBackUrl", base + "fail.do");
    }

    private String proof(Map<String, String> p, HttpExchange ex) {
        Order o = orders.get(p.get("cmgeOrderNum"));
        if (o == null) {
            return obj("result", 2, "error_description", "no such order");
        }
        if (failProofs > 0) {
            failProofs--;
            return obj("result", 1, "error_description", "try again later");
        }
        String data = p.get("p_data");
        if (data != null && !o.payload.equals(field(data, "developerPayload"))) {
            return obj("result", 2, "error_description", "purchase of another order");
        }
        o.proofs.add(p);
        return obj("result", 0);
    }

    private String paypalProof(Map<String, String> p, HttpExchange ex) {
        Order o = orders.get(p.get("cmgeOrder"));
        if (o == null || p.get("id") == null) {
            return obj("codes", 1);
        }
        o.proofs.add(p);
        return obj("codes", 0);
    }

    private String query(Map<String, String> p, HttpExchange ex) {
        Order o = orders.get(p.get("cmgeOrderNum"));
        return o == null ? obj("result", 1, "error_description", "no such order") : obj("result", 0, "status", o.paid ? 1 : 0);
    }

    private String promOrder(Map<String, String> p, HttpExchange ex) {
        String data = p.get("p_data");
        String token = data == null ? null : field(data, "purchaseToken");
        String[] promo = data == null ? null : promos.get(field(data, "productId"));
        if (promo == null || token == null) {
            return obj("result", 2, "error_description", "not a promo purchase");
        }
        for (Map.Entry<String, String[]> e : promTokens.entrySet()) {
            if (e.getValue()[1].equals(token)) {
                if ("granted".equals(e.getValue()[3])) {
                    return obj("result", 1, "error_description", "already exchanged");
                }
                return obj("result", 0, "propId", promo[0], "price", promo[1], "prom_token", e.getKey());
            }
        }
        String promToken = "prom-" + (promTokens.size() + 1);
        promTokens.put(promToken, new String[] {promo[0], token, p.get("loginName"), "issued"});
        return obj("result", 0, "propId", promo[0], "price", promo[1], "prom_token", promToken);
    }

    private String promNotify(Map<String, String> p, HttpExchange ex) {
        String[] t = promTokens.get(p.get("prom_token"));
        if (t == null) {
            return obj("result", 2, "error_description", "no such purchase");
        }
        if ("granted".equals(t[3]) || !t[0].equals(p.get("propId"))) {
            return obj("result", 1, "error_description", "not this prop");
        }
        t[3] = "granted";
        return obj("result", 0);
    }

    private String page(Map<String, String> p, HttpExchange ex) {
        Order o = orders.get(p.get("cmgeOrderNum"));
        if (o == null) {
            return "<html><body>No such order.</body></html>";
        }
        String base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/sdkservice/";
        return "<html><body><p>Order " + o.number + ": " + o.request.get("amount") + " " + o.request.get("currency")
                + "</p><p>This stand-in takes no payment; the order is paid only when the payment service says so.</p>"
                + "<a id=\"done\" href=\"" + base + "done.do?cmgeOrderNum=" + o.number + "\">Back to the game</a> "
                + "<a id=\"cancel\" href=\"" + base + "fail.do?cmgeOrderNum=" + o.number + "\">Cancel</a>"
                + "</body></html>";
    }

    // ---- helpers

    private static String field(String json, String key) {
        Matcher m = Pattern.compile("\"" + key + "\"\\s*:\\s*\"([^\"]*)\"").matcher(json);
        return m.find() ? m.group(1) : null;
    }

    /** A JSON value written as is. */
    static class Raw {
        final String json;

        Raw(String json) {
            this.json = json;
        }
    }

    /** A flat JSON object from key, value pairs; null values are left out. */
    static String obj(Object... kv) {
        StringBuilder sb = new StringBuilder("{");
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v == null) {
                continue;
            }
            sb.append(sb.length() > 1 ? "," : "").append(StubServer.quote(String.valueOf(kv[i]))).append(':');
            sb.append(v instanceof Raw ? ((Raw) v).json
                    : v instanceof Number || v instanceof Boolean ? String.valueOf(v) : StubServer.quote(String.valueOf(v)));
        }
        return sb.append('}').toString();
    }
}
