/*
 * Declares one method that takes a YouthModActivity, and an implementing class supplies its body.
 */
package app.contact;

import com.norbelia.total.activity.YouthModActivity;

public interface YouthModComponent {
    void inject(YouthModActivity activity);
}
