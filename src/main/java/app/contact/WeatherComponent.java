/*
 * Declares one method that takes an AGWeatherComposeActivity, and an implementing class supplies
 * its body.
 */
package app.contact;

import com.norbelia.total.activity.AGWeatherComposeActivity;

public interface WeatherComponent {
    void inject(AGWeatherComposeActivity activity);
}
