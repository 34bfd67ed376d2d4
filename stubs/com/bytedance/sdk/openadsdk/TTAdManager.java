// Stand-in for the Pangle ads SDK (com.bytedance.sdk.openadsdk, not served): no ad is ever shown;
// the ad manager that makes ad loaders.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    public TTAdNative createAdNative(Context context) {
        return new TTAdNative();
    }
}
