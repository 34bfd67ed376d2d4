/*
 * Declares one method that takes an AGCurrencyActivity, and an implementing class supplies its
 * body.
 */
package app.contact;

import com.norbelia.total.activity.AGCurrencyActivity;

public interface CurrencyComponent {
    void inject(AGCurrencyActivity activity);
}
