/*
 * One member-injection method for WXPayEntryActivity, for a component to implement.
 */
package wxinjection;

import com.norbelia.flashlight.wxapi.WXPayEntryActivity;

public interface WXPayEntryActivityInjector {
    void injectWXPayEntryActivity(WXPayEntryActivity activity);
}
