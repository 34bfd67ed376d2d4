// Part of the backend stand-in (stands in for the app's own server): the network area's endpoints,
// as AGApi, AGUserApi, AGIntegralApi and AGLogApi declare them, and the uploaded files.
package backend;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import header.HeaderConfig;

public final class CoreRoutes implements Routes {
    @Override
    public void register(BackendServer server) {
        // This app's admin params (package from the headers), or another app's record.
        server.get("/api/v2/admin/params", call -> {
            String pkg = call.param("package_name");
            if (pkg == null || pkg.isEmpty()) pkg = call.header(HeaderConfig.PACKAGE_NAME);
            JsonObject record = pkg == null ? null : server.app(pkg);
            if (record == null) throw ApiError.message("unknown app " + pkg);
            return record;
        });
        server.get("/api/v2/user/info", call -> call.user().info());
        server.post("/api/v2/log/crash", call -> {
            Map<String, Object> entry = call.jsonBody() == null ? Collections.emptyMap()
                    : BackendServer.GSON.fromJson(call.jsonBody(), new TypeToken<LinkedHashMap<String, Object>>() {}.getType());
            server.addCrashLog(entry);
            return null;
        });
        server.get("/api/v2/integral/rank", call -> {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("total_fraction", server.points(call.user()));
            return data;
        });
        server.post("/api/v2/integral/merge2V2", call -> {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("merged", server.mergeLegacyPoints(call.user()));
            return data;
        });
        server.get("/files/{id}/{name}", call -> {
            BackendServer.StoredFile file = server.fileById(call.param("id"));
            if (file == null) throw ApiError.message("no such file");
            return new Raw(file.contentType, file.data);
        });
    }
}
