/*
 * Declares injectLanguageCompose, a single method that takes an AGLanguageComposeActivity and is
 * implemented elsewhere.
 */
package app.contact;

import com.norbelia.total.activity.AGLanguageComposeActivity;

public interface LanguageComposeActivityEntryPoint {
    void injectLanguageCompose(AGLanguageComposeActivity activity);
}
