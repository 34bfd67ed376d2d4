/*
 * Declares one method that takes an AGThemeComposeActivity, and an implementing class supplies its
 * body.
 */
package app.contact;

import com.norbelia.total.activity.AGThemeComposeActivity;

public interface ThemeComponent {
    void inject(AGThemeComposeActivity activity);
}
