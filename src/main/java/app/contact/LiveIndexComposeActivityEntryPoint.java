/*
 * Declares injectLiveIndexCompose, a single method that takes an AGLiveIndexComposeActivity and is
 * implemented elsewhere.
 */
package app.contact;

import com.norbelia.total.activity.AGLiveIndexComposeActivity;

public interface LiveIndexComposeActivityEntryPoint {
    void injectLiveIndexCompose(AGLiveIndexComposeActivity activity);
}
