package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * The user centre's routes of the API server replacement: favourites, cart, orders and coupons
 * of the user given by access_token, each answered from the server's state.
 */
class UserRoutes {
    private static final Object LOGIN = ApiServer.error("401", "请先登录");

    static void register(ApiServer server) {
        server.route("api/user/collect_list", p -> server.user(p) == null ? LOGIN : collectList(server, p));
        server.route("api/cart/count", p -> server.user(p) == null ? LOGIN
                : ApiServer.ok(String.valueOf(array(server.user(p), "cart").size())));
        server.route("api/cart/add", p -> server.user(p) == null ? LOGIN : addCart(server, p));
        server.route("api/order/list", p -> server.user(p) == null ? LOGIN : orders(server, p));
        server.route("api/coupon/list", p -> server.user(p) == null ? LOGIN
                : ApiServer.ok(ApiServer.wrap("coupon", array(server.user(p), "coupons"))));
    }

    /**
     * The user's favourites of a type: 1 scenics (with the user's pay state), 5 strategies,
     * 13 FM audios.
     */
    private static Object collectList(ApiServer server, Map<String, String> p) {
        JsonObject user = server.user(p);
        String type = p.get("type");
        JsonArray items = new JsonArray();
        JsonObject favourites = user.has("favourites") ? user.getAsJsonObject("favourites") : new JsonObject();
        for (JsonElement id : array(favourites, type)) {
            if ("1".equals(type)) {
                JsonObject scenic = server.scenic(id.getAsString()).deepCopy();
                scenic.addProperty("has_pay", ApiServer.contains(user.getAsJsonArray("paid_scenics"), id) ? 1 : 0);
                for (JsonElement audio : array(scenic, "audios")) {
                    String url = audio.getAsJsonObject().get("audio_url").getAsString();
                    audio.getAsJsonObject().addProperty("audio_url", url.startsWith("http") ? url : server.url() + url);
                }
                items.add(scenic);
            } else {
                items.add(server.find("5".equals(type) ? "strategies" : "fm_audios", "id", id.getAsString()));
            }
        }
        return ApiServer.ok(ApiServer.wrap("items", page(items, p)));
    }

    /**
     * A scenic is added once; adding it again adds nothing and gives no result.
     */
    private static Object addCart(ApiServer server, Map<String, String> p) {
        JsonObject scenic = server.scenic(p.get("scenic_id"));
        JsonArray cart = array(server.user(p), "cart");
        if (scenic == null) {
            return ApiServer.error("404", "景区不存在");
        }
        if (cart.contains(scenic.get("id"))) {
            return ApiServer.error("1", "已在购物车中");
        }
        cart.add(scenic.get("id"));
        return ApiServer.ok(String.valueOf(cart.size()));
    }

    /**
     * A page of the user's orders of a status ("-1": all), with the number of all its unpaid
     * orders.
     */
    private static Object orders(ApiServer server, Map<String, String> p) {
        JsonObject user = server.user(p);
        JsonArray orders = new JsonArray();
        int notPaid = 0;
        for (JsonElement item : server.list("orders")) {
            JsonObject order = item.getAsJsonObject();
            if (order.get("uid").equals(user.get("uid"))) {
                notPaid += order.get("status").getAsInt() == 0 ? 1 : 0;
                if ("-1".equals(p.get("status")) || order.get("status").getAsString().equals(p.get("status"))) {
                    orders.add(order);
                }
            }
        }
        JsonObject result = new JsonObject();
        result.addProperty("not_pay_num", String.valueOf(notPaid));
        result.add("order", page(orders, p));
        return ApiServer.ok(result);
    }

    private static JsonArray page(JsonArray items, Map<String, String> p) {
        if (p.get("page") == null || p.get("page_size") == null) {
            return items;
        }
        int size = Integer.parseInt(p.get("page_size"));
        JsonArray page = new JsonArray();
        for (int i = (Integer.parseInt(p.get("page")) - 1) * size; i >= 0 && i < items.size() && page.size() < size; i++) {
            page.add(items.get(i));
        }
        return page;
    }

    private static JsonArray array(JsonObject object, String name) {
        if (!object.has(name)) {
            object.add(name, new JsonArray());
        }
        return object.getAsJsonArray(name);
    }
}
