/*
 * Declares one method that takes an AGAboutActivity, and an implementing class supplies its body.
 */
package app.contact;

import com.norbelia.total.activity.AGAboutActivity;

public interface AboutComponent {
    void inject(AGAboutActivity activity);
}
