/*
 * Declares one method that takes an AGADSettingActivity, and an implementing class supplies its
 * body.
 */
package app.contact;

import com.norbelia.total.activity.AGADSettingActivity;

public interface ADSettingComponent {
    void inject(AGADSettingActivity activity);
}
