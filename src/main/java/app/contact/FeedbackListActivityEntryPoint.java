/*
 * Declares injectFeedbackList, a single method that takes an AGFeedbackListActivity and is
 * implemented elsewhere.
 */
package app.contact;

import com.norbelia.total.activity.AGFeedbackListActivity;

public interface FeedbackListActivityEntryPoint {
    void injectFeedbackList(AGFeedbackListActivity activity);
}
