/*
 * Declares injectFeedBack, a single method that takes an AGFeedBackActivity and is implemented
 * elsewhere.
 */
package app.contact;

import com.norbelia.total.activity.AGFeedBackActivity;

public interface FeedBackActivityEntryPoint {
    void injectFeedBack(AGFeedBackActivity activity);
}
