/*
 * Declares one method that takes an AGPersonalInformationActivity, and an implementing class
 * supplies its body.
 */
package app.contact;

import com.norbelia.total.activity.AGPersonalInformationActivity;

public interface PersonalInformationComponent {
    void inject(AGPersonalInformationActivity activity);
}
