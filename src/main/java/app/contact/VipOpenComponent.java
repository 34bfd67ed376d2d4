/*
 * Declares one method that takes a VipOpenActivity, and an implementing class supplies its body.
 */
package app.contact;

import com.norbelia.total.activity.VipOpenActivity;

public interface VipOpenComponent {
    void inject(VipOpenActivity activity);
}
