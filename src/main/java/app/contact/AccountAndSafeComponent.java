/*
 * Declares one method that takes an AGAccountAndSafeActivity, and an implementing class supplies
 * its body.
 */
package app.contact;

import com.norbelia.total.activity.AGAccountAndSafeActivity;

public interface AccountAndSafeComponent {
    void inject(AGAccountAndSafeActivity activity);
}
