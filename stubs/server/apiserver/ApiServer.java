package apiserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.InputStreamReader;
import java.io.FileInputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the app's API server, which is outside this project. It runs on loopback, keeps
 * its state in memory, loaded from a JSON data file, answers each API call from that state and
 * serves package files from the "files" folder beside that file under /files/. Replies are
 * {"errorCode": "0" or an error, "errorMsg", "result"}. Users are found by their access_token.
 * Nothing is paid unless a test marks it paid (markPaid) or spends an activation code it added.
 */
public class ApiServer {
    interface Route {
        Object reply(Map<String, String> params);
    }

    private final HttpServer server;
    final File files;
    final JsonObject state;

    public ApiServer(File dataFile, int port) throws IOException {
        try (Reader reader = new InputStreamReader(new FileInputStream(dataFile), StandardCharsets.UTF_8)) {
            state = JsonParser.parseReader(reader).getAsJsonObject();
        }
        files = new File(dataFile.getParentFile(), "files");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/files/", this::file);
        route("api/order/check_is_pay", p -> ok(payState(user(p), scenic(p.get("scenic_id")))));
        route("api/scenic/goods", this::goods);
        route("api/order/create", this::createOrder);
        route("api/order/check", this::checkOrder);
        route("api/activate", this::activate);
        route("api/purse", this::purse);
        route("api/purse/recharge_data", p -> {
            if (user(p) == null) {
                return error("401", "请先登录");
            }
            JsonObject purse = new JsonObject();
            purse.addProperty("money", user(p).getAsJsonObject("purse").get("money").getAsDouble());
            return ok(wrap("purse", purse));
        });
        UserRoutes.register(this);
        DownloadRoutes.register(this);
        MuseumRoutes.register(this);
        server.start();
    }

    void route(String path, Route route) {
        server.createContext("/" + path, exchange -> {
            Object reply;
            synchronized (state) {
                reply = route.reply(params(exchange));
            }
            sendJson(exchange, reply);
        });
    }

    /**
     * Starts on a free port with the example data.
     */
    public static ApiServer start() throws IOException {
        return new ApiServer(new File("stubs/server/data/example.json"), 0);
    }

    /**
     * The base URL that the app's API_HOST setting takes.
     */
    public String url() {
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    static JsonObject ok(Object result) {
        JsonObject reply = new JsonObject();
        reply.addProperty("errorCode", "0");
        reply.addProperty("errorMsg", "");
        reply.add("result", new Gson().toJsonTree(result));
        return reply;
    }

    static JsonObject error(String code, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("errorCode", code);
        reply.addProperty("errorMsg", message);
        return reply;
    }

    static JsonObject wrap(String name, Object value) {
        JsonObject object = new JsonObject();
        object.add(name, new Gson().toJsonTree(value));
        return object;
    }

    JsonArray list(String name) {
        if (!state.has(name)) {
            state.add(name, new JsonArray());
        }
        return state.getAsJsonArray(name);
    }

    /**
     * The first item of a state list whose field has the given value.
     */
    JsonObject find(String list, String field, String value) {
        for (JsonElement item : list(list)) {
            JsonElement v = item.getAsJsonObject().get(field);
            if (value != null && v != null && v.getAsString().equals(value)) {
                return item.getAsJsonObject();
            }
        }
        return null;
    }

    JsonObject user(Map<String, String> params) {
        return params.get("access_token") == null || params.get("access_token").isEmpty() ? null
                : find("users", "token", params.get("access_token"));
    }

    JsonObject scenic(String id) {
        return find("scenics", "id", id);
    }

    static boolean contains(JsonArray array, JsonElement value) {
        return array != null && array.contains(value);
    }

    private JsonObject payState(JsonObject user, JsonObject scenic) {
        JsonObject result = new JsonObject();
        boolean paid = user != null && scenic != null && contains(user.getAsJsonArray("paid_scenics"), scenic.get("id"));
        result.addProperty("pay_status", paid ? 1 : 0);
        result.add("price", scenic == null ? null : scenic.get("price"));
        return result;
    }

    /**
     * The scenic's name and the packages that hold it: those of its city, then those of its country.
     */
    private Object goods(Map<String, String> p) {
        JsonObject scenic = scenic(p.get("scenic_id"));
        JsonObject result = new JsonObject();
        result.add("scenic_name", scenic == null ? null : scenic.get("name"));
        for (String type : new String[]{"city", "country"}) {
            JsonArray packages = new JsonArray();
            for (JsonElement item : list("packages")) {
                JsonObject pkg = item.getAsJsonObject();
                if (scenic != null && pkg.get("type").getAsString().equals(type) && contains(pkg.getAsJsonArray("scenic_ids"), scenic.get("id"))) {
                    packages.add(pkg);
                }
            }
            result.add(type + "_package", packages);
        }
        return ok(result);
    }

    /**
     * A new unpaid order for a package, or for the scenic alone, with its WeChat pay request.
     */
    private Object createOrder(Map<String, String> p) {
        JsonObject user = user(p);
        JsonObject pkg = find("packages", "id", p.get("package_id"));
        JsonObject scenic = scenic(p.get("scenic_id"));
        if (user == null || (pkg == null && scenic == null)) {
            return error("401", "请先登录");
        }
        JsonObject order = new JsonObject();
        String outCode = "SM" + (10000 + list("orders").size());
        order.addProperty("out_code", outCode);
        order.add("uid", user.get("uid"));
        order.add("price", (pkg != null ? pkg : scenic).get("price"));
        if (pkg != null) {
            order.add("scenic_ids", pkg.get("scenic_ids"));
        } else {
            JsonArray ids = new JsonArray();
            ids.add(scenic.get("id"));
            order.add("scenic_ids", ids);
        }
        order.addProperty("status", 0);
        list("orders").add(order);
        JsonObject pay = new JsonObject();
        pay.addProperty("out_code", outCode);
        pay.add("appid", state.get("wechat_app_id"));
        pay.add("partnerid", state.get("wechat_partner_id"));
        // The prepay id, nonce and sign below come only from the order code and Java hash codes.
        // WeChat Pay issues a prepay id from its own order call and checks a sign computed over
        // the request's fields with the merchant's key, so these values do not form a pay request
        // it would accept.
        pay.addProperty("prepayid", "wx" + outCode);
        pay.addProperty("noncestr", Integer.toHexString(outCode.hashCode()));
        pay.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        pay.addProperty("packageValue", "Sign=WXPay");
        pay.addProperty("sign", Integer.toHexString((outCode + pay.get("timestamp")).hashCode()).toUpperCase());
        return ok(pay);
    }

    private Object checkOrder(Map<String, String> p) {
        JsonObject user = user(p);
        JsonObject order = find("orders", "out_code", p.get("out_code"));
        if (user == null || order == null || !order.get("uid").equals(user.get("uid"))) {
            return error("404", "订单不存在");
        }
        JsonObject result = new JsonObject();
        result.addProperty("pay_status", order.get("status").getAsInt());
        result.add("price", order.get("price"));
        return ok(result);
    }

    /**
     * A test's own call: the order is paid, which unlocks its scenics for its user.
     */
    public void markPaid(String outCode) {
        synchronized (state) {
            JsonObject order = find("orders", "out_code", outCode);
            order.addProperty("status", 1);
            JsonObject user = find("users", "uid", order.get("uid").getAsString());
            for (JsonElement id : order.getAsJsonArray("scenic_ids")) {
                paidScenics(user).add(id);
            }
        }
    }

    private static JsonArray paidScenics(JsonObject user) {
        if (!user.has("paid_scenics")) {
            user.add("paid_scenics", new JsonArray());
        }
        return user.getAsJsonArray("paid_scenics");
    }

    /**
     * A test's own call: a new unused activation code for a scenic.
     */
    public void addActivationCode(String code, int scenicId) {
        synchronized (state) {
            JsonObject item = new JsonObject();
            item.addProperty("code", code);
            item.addProperty("scenic_id", scenicId);
            item.addProperty("used", false);
            list("activation_codes").add(item);
        }
    }

    /**
     * A valid unused code unlocks its scenic for the user and is spent.
     */
    private Object activate(Map<String, String> p) {
        JsonObject user = user(p);
        if (user == null) {
            return error("401", "请先登录");
        }
        JsonObject code = find("activation_codes", "code", p.get("code"));
        if (code == null) {
            return error("1", "激活码无效");
        }
        if (code.get("used").getAsBoolean()) {
            return error("2", "激活码已被使用");
        }
        code.addProperty("used", true);
        paidScenics(user).add(code.get("scenic_id"));
        return ok(null);
    }

    /**
     * The user's own recharge when there is one, else the largest recharge offer.
     */
    private Object purse(Map<String, String> p) {
        JsonObject user = user(p);
        if (user == null) {
            return error("401", "请先登录");
        }
        JsonObject purse = user.getAsJsonObject("purse");
        JsonObject result = new JsonObject();
        result.addProperty("has_rechare", purse.get("recharge_money").getAsFloat() > 0 ? "1" : "0");
        result.add("recharge_money", purse.get("recharge_money"));
        result.add("give_money", purse.get("give_money"));
        JsonObject max = null;
        for (JsonElement offer : list("recharge_offers")) {
            if (max == null || offer.getAsJsonObject().get("excharge").getAsFloat() > max.get("excharge").getAsFloat()) {
                max = offer.getAsJsonObject();
            }
        }
        result.add("max_purse_recharge", max);
        return ok(result);
    }

    private void file(HttpExchange exchange) throws IOException {
        File file = new File(files, exchange.getRequestURI().getPath().substring("/files/".length()));
        if (!file.isFile() || !file.getCanonicalPath().startsWith(files.getCanonicalPath())) {
            send(exchange, 404, new byte[0]);
            return;
        }
        send(exchange, 200, Files.readAllBytes(file.toPath()));
    }

    /**
     * The query and form parameters of a request.
     */
    static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        for (String part : ((query == null ? "" : query) + "&" + body).split("&")) {
            int eq = part.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(part.substring(0, eq), "UTF-8"), URLDecoder.decode(part.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    static void sendJson(HttpExchange exchange, Object reply) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        send(exchange, 200, new Gson().toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    public static void main(String[] args) throws IOException {
        ApiServer server = new ApiServer(new File(args.length > 0 ? args[0] : "stubs/server/data/example.json"),
                args.length > 1 ? Integer.parseInt(args[1]) : 8080);
        System.out.println("API server on " + server.url());
    }

    /**
     * A test's own call: the scenic's price as the server states it.
     */
    public void setPrice(int scenicId, String price) {
        synchronized (state) {
            scenic(scenicId + "").addProperty("price", price);
        }
    }
}
