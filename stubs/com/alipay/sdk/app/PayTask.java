package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Alipay SDK's PayTask (the SDK is not served). No payment app is reached here, so
 * every payment answers cancelled: resultStatus "6001", nothing paid.
 */
public class PayTask {

    public PayTask(Activity activity) {
    }

    /** Called off the main thread with the order string; answers the result map the SDK would. */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "cancelled");
        return result;
    }
}
