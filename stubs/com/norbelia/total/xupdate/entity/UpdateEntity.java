// Stand-in for XUpdate (app update library, not served; the app imports it under com.norbelia.total.xupdate):
// a version check result, read from the update server's JSON:
// {"Code":0,"Msg":"","UpdateStatus":0|1|2,"VersionCode":n,"VersionName":"","ModifyContent":"",
//  "DownloadUrl":"","ApkSize":kb,"ApkMd5":""}. UpdateStatus 0 = no update, 1 = update, 2 = forced.
package com.norbelia.total.xupdate.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateEntity {
    public int updateStatus;
    public long versionCode;
    public String versionName;
    public String updateContent;
    public String downloadUrl;
    public long size;
    public String md5;

    public boolean isForce() {
        return updateStatus == 2;
    }

    /** Throws UpdateError for a reply that is no JSON or that carries a server error. */
    public static UpdateEntity parse(String json) throws UpdateError {
        try {
            JSONObject o = new JSONObject(json);
            if (o.optInt("Code", 0) != 0) {
                throw new UpdateError(UpdateError.CHECK_SERVER_ERROR, o.optString("Msg"));
            }
            UpdateEntity e = new UpdateEntity();
            e.updateStatus = o.optInt("UpdateStatus", 0);
            e.versionCode = o.optLong("VersionCode", 0);
            e.versionName = o.optString("VersionName");
            e.updateContent = o.optString("ModifyContent");
            e.downloadUrl = o.optString("DownloadUrl");
            e.size = o.optLong("ApkSize", 0);
            e.md5 = o.optString("ApkMd5");
            return e;
        } catch (JSONException ex) {
            throw new UpdateError(UpdateError.CHECK_PARSE, "update reply is no JSON", ex);
        }
    }
}
