// Part of the backend stand-in (stands in for the app's own server): the support area's endpoints,
// as AGFileApi, AGFeedBackApi and AGContactApi declare them (file upload and delete, feedback
// submit and list, contact details).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class SupportRoutes implements Routes, BackendServer.Resettable {
    /** The longest feedback text the app lets through. */
    public static final int MAX_CONTENT = 1000;

    /** Every feedback sent, oldest first (for tests). */
    public final List<Map<String, Object>> feedback = new CopyOnWriteArrayList<>();

    @Override
    public void register(BackendServer server) {
        // A file under the path the app built (key); answers the address it is served at. No
        // session is needed: the feedback form uploads before its sender signs in.
        server.post("/api/v2/file/upload", call -> {
            String key = call.require("key");
            Call.Part file = call.file();
            if (file == null) throw ApiError.message("missing file");
            String name = key.substring(key.lastIndexOf('/') + 1);
            return server.putFile(name, file.contentType, file.data);
        });
        server.post("/api/v2/file/delete", call -> {
            if (!server.deleteFile(call.require("key"))) throw ApiError.message("no such file");
            return null;
        });
        server.post("/api/v2/feedback/submit", call -> {
            User user = call.user();
            String content = call.param("content", "").trim();
            if (content.isEmpty()) throw ApiError.message("feedback is empty");
            if (content.length() > MAX_CONTENT) throw ApiError.message("feedback is too long");
            List<Map<String, Object>> files = new ArrayList<>();
            JsonElement list = call.json().get("files");
            if (list != null && list.isJsonArray()) {
                for (JsonElement e : (JsonArray) list) {
                    JsonObject f = e.getAsJsonObject();
                    String key = f.has("qiniuKey") ? f.get("qiniuKey").getAsString() : "";
                    if (server.file(key) == null) throw ApiError.message("no such file: " + key);
                    Map<String, Object> entry = new LinkedHashMap<>();
                    entry.put("isVideo", f.has("isVideo") && f.get("isVideo").getAsBoolean());
                    entry.put("qiniuKey", key);
                    files.add(entry);
                }
            }
            Map<String, Object> record = new LinkedHashMap<>();
            record.put("id", server.newId());
            record.put("user_id", user.id);
            for (String field : new String[]{"package_name", "contact", "device_id", "brand", "app_version",
                    "os_version", "carrier", "category"}) {
                record.put(field, call.param(field, ""));
            }
            record.put("content", content);
            record.put("files", files);
            record.put("create_time", System.currentTimeMillis());
            feedback.add(record);
            return record.get("id");
        });
        // The signed-in user's feedback, newest first.
        server.get("/api/v2/feedback/list", call -> {
            User user = call.user();
            List<Map<String, Object>> mine = new ArrayList<>();
            for (Map<String, Object> record : feedback) {
                if (user.id.equals(record.get("user_id"))) mine.add(0, record);
            }
            return mine;
        });
        server.get("/api/v2/contact/info", call -> {
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("qq_group", "100200300");
            info.put("qq_group_url", server.baseUrl() + "/contact/group");
            info.put("email", "support@example.com");
            return info;
        });
        server.get("/contact/group", call -> Raw.text("text/html; charset=utf-8",
                "<html><body><h1>Group chat</h1><p>Group 100200300</p></body></html>"));
    }

    @Override
    public void reset() {
        feedback.clear();
    }
}
