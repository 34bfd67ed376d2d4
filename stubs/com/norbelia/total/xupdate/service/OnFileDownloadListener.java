// Stand-in for XUpdate (app update library, not served; the app imports it under com.norbelia.total.xupdate):
// download progress, called on the main thread. onCompleted returns true to let the library
// install the file itself, false when the caller installs it.
package com.norbelia.total.xupdate.service;

import java.io.File;

public interface OnFileDownloadListener {
    void onStart();

    void onProgress(float progress, long total);

    boolean onCompleted(File file);

    void onError(Throwable throwable);
}
