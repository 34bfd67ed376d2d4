/*
 * Declares one method that takes an AGContactActivity, and an implementing class supplies its
 * body.
 */
package app.contact;

import com.norbelia.total.activity.AGContactActivity;

public interface ContactComponent {
    void inject(AGContactActivity activity);
}
