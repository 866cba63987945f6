package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Map;

/**
 * The AI screen's calls: museums offering a list type, exhibits found by their code within a
 * museum or by the name of their AR marker. A museum's AR package is its marker file under
 * /files/ (one trackable name per line).
 */
class MuseumRoutes {
    private final ApiServer server;

    private MuseumRoutes(ApiServer server) {
        this.server = server;
    }

    static void register(ApiServer server) {
        MuseumRoutes routes = new MuseumRoutes(server);
        server.route("api/ai/museum_list", routes::museumList);
        server.route("api/ai/recognize_code", routes::recognizeCode);
        server.route("api/ai/exhibit", p -> routes.recognized(server.find("exhibits", "trackable", p.get("name"))));
    }

    private static boolean offers(JsonObject museum, String type) {
        return ApiServer.contains(museum.getAsJsonArray("types"), new JsonPrimitive(type));
    }

    /**
     * The museums offering the type ("ocr-code", "ocr-img", "ar") whose name holds the keyword.
     */
    private Object museumList(Map<String, String> p) {
        String keyword = p.get("keyword") == null ? "" : p.get("keyword");
        JsonArray items = new JsonArray();
        for (JsonElement item : server.list("museums")) {
            JsonObject museum = item.getAsJsonObject();
            if (offers(museum, p.get("type")) && museum.get("name").getAsString().contains(keyword)) {
                JsonObject bean = new JsonObject();
                bean.addProperty("id", museum.get("id").getAsString());
                bean.add("name", museum.get("name"));
                bean.addProperty("intro_pic_id", server.url() + "files/" + museum.get("pic").getAsString());
                bean.addProperty("is_ocr_code_available", offers(museum, "ocr-code") ? "1" : "0");
                bean.addProperty("is_kudan_available", offers(museum, "ar") ? "1" : "0");
                if (museum.has("kudan_file")) {
                    bean.addProperty("kudan_data_url", server.url() + "files/" + museum.get("kudan_file").getAsString());
                    bean.add("kudan_data_size", museum.get("kudan_size"));
                }
                items.add(bean);
            }
        }
        return ApiServer.ok(ApiServer.wrap("items", items));
    }

    /**
     * The exhibit with the code in the museum; "552" when the code is another museum's.
     */
    private Object recognizeCode(Map<String, String> p) {
        JsonObject other = null;
        for (JsonElement item : server.list("exhibits")) {
            JsonObject exhibit = item.getAsJsonObject();
            if (exhibit.get("code").getAsString().equals(p.get("code"))) {
                if (exhibit.get("museum_id").getAsString().equals(p.get("museum_id"))) {
                    return recognized(exhibit);
                }
                other = exhibit;
            }
        }
        if (other != null) {
            return ApiServer.error("552", "该编号属于" + museum(other).get("name").getAsString() + "的展品");
        }
        return ApiServer.error("404", "该编号尚未启用");
    }

    private JsonObject museum(JsonObject exhibit) {
        return server.find("museums", "id", exhibit.get("museum_id").getAsString());
    }

    private Object recognized(JsonObject exhibit) {
        if (exhibit == null) {
            return ApiServer.error("404", "未识别到展品");
        }
        JsonObject result = new JsonObject();
        result.add("name", exhibit.get("name"));
        result.add("intro", exhibit.get("intro"));
        result.addProperty("biz_code", exhibit.get("id").getAsString());
        result.addProperty("scenic_id", exhibit.get("museum_id").getAsString());
        result.add("scenic_name", museum(exhibit).get("name"));
        result.addProperty("audio_url", server.url() + "files/" + exhibit.get("audio").getAsString());
        result.addProperty("preview_url", server.url() + "files/" + exhibit.get("pic").getAsString());
        JsonArray pics = new JsonArray();
        JsonObject pic = new JsonObject();
        pic.addProperty("pic_url", server.url() + "files/" + exhibit.get("pic").getAsString());
        pics.add(pic);
        result.add("pics", pics);
        JsonObject share = new JsonObject();
        share.add("title", exhibit.get("name"));
        share.addProperty("url", server.url() + "exhibit/" + exhibit.get("id").getAsString());
        result.add("share_info", share);
        JsonArray list = new JsonArray();
        list.add(result);
        return ApiServer.ok(ApiServer.wrap("scenic_list", list));
    }
}
