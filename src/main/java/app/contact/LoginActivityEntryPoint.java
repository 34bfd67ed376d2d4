/*
 * Declares injectLogin, a single method that takes an AGLoginActivity and is implemented
 * elsewhere.
 */
package app.contact;

import com.norbelia.total.activity.AGLoginActivity;

public interface LoginActivityEntryPoint {
    void injectLogin(AGLoginActivity activity);
}
