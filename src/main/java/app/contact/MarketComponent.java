/*
 * Declares one method that takes an AGMarketActivity, and an implementing class supplies its body.
 */
package app.contact;

import com.norbelia.total.activity.AGMarketActivity;

public interface MarketComponent {
    void inject(AGMarketActivity activity);
}
