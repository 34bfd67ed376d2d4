// Stand-in for XUpdate (app update library, not served; the app imports it under com.norbelia.total.xupdate):
// the OkHttp client for checks and downloads.
package com.norbelia.total.xupdate;

import com.norbelia.total.xupdate.proxy.IUpdateHttpService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class UpdateHttpService implements IUpdateHttpService {
    private final OkHttpClient client = new OkHttpClient();

    @Override
    public String get(String url) throws IOException {
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
            return response.body().string();
        }
    }

    @Override
    public void download(String url, File file, ProgressCallback callback) throws IOException {
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
            ResponseBody body = response.body();
            long total = body.contentLength();
            long done = 0;
            byte[] buffer = new byte[8192];
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    if (total > 0) callback.onProgress(done / (float) total, total);
                }
            }
            callback.onProgress(1f, total > 0 ? total : done);
        }
    }
}
