/*
 * Declares one method that takes an AGMoreFunctionComposeActivity, and an implementing class
 * supplies its body.
 */
package app.contact;

import com.norbelia.total.activity.AGMoreFunctionComposeActivity;

public interface MoreFunctionComponent {
    void inject(AGMoreFunctionComposeActivity activity);
}
