package apiserver;

import com.google.gson.JsonObject;

import java.io.File;
import java.util.Map;

/**
 * The API server replacement's scenic offline packages: "scenic_zips" of its state names each
 * scenic's package file in the files folder. A signed-in user gets the package of a scenic that
 * is paid or free: its id, URL on this server and size in bytes.
 */
class DownloadRoutes {
    static void register(ApiServer server) {
        server.route("api/scenic/zip", p -> zip(server, p));
    }

    private static Object zip(ApiServer server, Map<String, String> p) {
        JsonObject user = server.user(p);
        JsonObject scenic = server.scenic(p.get("scenic_id"));
        JsonObject zip = server.find("scenic_zips", "scenic_id", p.get("scenic_id"));
        if (user == null) {
            return ApiServer.error("401", "请先登录");
        }
        if (scenic == null || zip == null) {
            return ApiServer.error("404", "暂无离线包");
        }
        if (!ApiServer.contains(user.getAsJsonArray("paid_scenics"), scenic.get("id"))
                && Float.parseFloat(scenic.get("price").getAsString()) > 0) {
            return ApiServer.error("403", "请先购买");
        }
        File file = new File(server.files, zip.get("file").getAsString());
        JsonObject result = new JsonObject();
        result.add("id", zip.get("id"));
        result.addProperty("url", server.url() + "files/" + file.getName());
        result.addProperty("size", file.length());
        return ApiServer.ok(result);
    }
}
