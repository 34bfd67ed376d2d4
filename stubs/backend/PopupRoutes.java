// Part of the backend stand-in (stands in for the app's own server): the popups area's endpoints,
// the update check XUpdateManager makes and the APK it downloads.
package backend;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * GET /api/v2/admin/update answers in the update library's own JSON (no envelope): no newer
 * version, unless a test offered one with {@link #offerUpdate}; GET /download/{name} serves the
 * offered APK's bytes.
 */
public final class PopupRoutes implements Routes, BackendServer.Resettable {
    private volatile Offer offer;

    private static final class Offer {
        final long versionCode;
        final String versionName;
        final String content;
        final boolean force;

        Offer(long versionCode, String versionName, String content, boolean force) {
            this.versionCode = versionCode;
            this.versionName = versionName;
            this.content = content;
            this.force = force;
        }
    }

    /** Test hook: from now on the check offers this version (force: the user may not say later). */
    public void offerUpdate(long versionCode, String versionName, String content, boolean force) {
        offer = new Offer(versionCode, versionName, content, force);
    }

    @Override
    public void reset() {
        offer = null;
    }

    /** The bytes served as the APK: a zip header and filler. */
    public static byte[] apkBytes() {
        byte[] data = new byte[64 * 1024];
        Arrays.fill(data, (byte) 1);
        System.arraycopy(new byte[]{'P', 'K', 3, 4}, 0, data, 0, 4);
        return data;
    }

    @Override
    public void register(BackendServer server) {
        server.get("/api/v2/admin/update", call -> {
            Offer current = offer;
            String json;
            if (current == null) {
                json = "{\"Code\":0,\"Msg\":\"\",\"UpdateStatus\":0}";
            } else {
                json = "{\"Code\":0,\"Msg\":\"\",\"UpdateStatus\":" + (current.force ? 2 : 1)
                        + ",\"VersionCode\":" + current.versionCode
                        + ",\"VersionName\":" + BackendServer.GSON.toJson(current.versionName)
                        + ",\"ModifyContent\":" + BackendServer.GSON.toJson(current.content)
                        + ",\"DownloadUrl\":" + BackendServer.GSON.toJson(server.baseUrl() + "/download/update.apk")
                        + ",\"ApkSize\":" + apkBytes().length / 1024
                        + ",\"ApkMd5\":\"\"}";
            }
            return new Raw("application/json", json.getBytes(StandardCharsets.UTF_8));
        });
        server.get("/download/{name}", call -> {
            if (offer == null) throw ApiError.message("nothing to download");
            return new Raw("application/vnd.android.package-archive", apkBytes());
        });
    }
}
