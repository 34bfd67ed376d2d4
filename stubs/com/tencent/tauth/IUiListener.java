// Stand-in for the QQ Open SDK's IUiListener (com.tencent.tauth, not served): the callback of a
// QQ login.
package com.tencent.tauth;

public interface IUiListener {
    /** The login result: a JSONObject with openid, access_token and expires_in. */
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
