// Stand-in for the Pangle ads SDK (com.bytedance.sdk.openadsdk, not served): no ad is ever shown;
// the SDK entry point.
package com.bytedance.sdk.openadsdk;

public class TTAdSdk {
    private static final TTAdManager MANAGER = new TTAdManager();

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
