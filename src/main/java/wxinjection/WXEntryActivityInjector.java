/*
 * One member-injection method for WXEntryActivity, for a component to implement.
 */
package wxinjection;

import com.norbelia.flashlight.wxapi.WXEntryActivity;

public interface WXEntryActivityInjector {
    void injectWXEntryActivity(WXEntryActivity activity);
}
