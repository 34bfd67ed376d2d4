// Stand-in for U-Verify's prefetch listener (com.umeng.umsdk:uverify, not served).
package com.umeng.umverify.listener;

public interface UMPreLoginResultListener {
    /** The carrier the prefetch reached. */
    void onTokenSuccess(String vendor);

    void onTokenFailed(String result, String message);
}
