// Stand-in for U-Verify's token listener (com.umeng.umsdk:uverify, not served): results of
// getLoginToken, each a JSON text with "code" (600000 = token delivered), "msg", "token", "vendorName".
package com.umeng.umverify.listener;

public interface UMTokenResultListener {
    void onTokenSuccess(String result);

    void onTokenFailed(String result);
}
