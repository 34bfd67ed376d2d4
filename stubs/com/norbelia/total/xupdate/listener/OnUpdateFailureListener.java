// Stand-in for XUpdate (app update library, not served; the app imports it under com.norbelia.total.xupdate):
// told of every failed check or download.
package com.norbelia.total.xupdate.listener;

import com.norbelia.total.xupdate.entity.UpdateError;

public interface OnUpdateFailureListener {
    void onFailure(UpdateError error);
}
