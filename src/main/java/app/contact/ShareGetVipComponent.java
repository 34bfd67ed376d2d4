/*
 * Declares one method that takes an AGShareGetVipActivity, and an implementing class supplies its
 * body.
 */
package app.contact;

import com.norbelia.total.activity.AGShareGetVipActivity;

public interface ShareGetVipComponent {
    void inject(AGShareGetVipActivity activity);
}
