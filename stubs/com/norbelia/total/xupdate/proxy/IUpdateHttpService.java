// Stand-in for XUpdate (app update library, not served; the app imports it under com.norbelia.total.xupdate):
// the HTTP client the library checks and downloads with; called on a worker thread.
package com.norbelia.total.xupdate.proxy;

import java.io.File;
import java.io.IOException;

public interface IUpdateHttpService {
    interface ProgressCallback {
        /** progress 0..1; total in bytes, -1 when unknown. */
        void onProgress(float progress, long total);
    }

    String get(String url) throws IOException;

    void download(String url, File file, ProgressCallback callback) throws IOException;
}
