/*
 * Declares injectDebug, a single method that takes an AGDebugActivity and is implemented
 * elsewhere.
 */
package app.contact;

import com.norbelia.total.activity.AGDebugActivity;

public interface DebugActivityEntryPoint {
    void injectDebug(AGDebugActivity activity);
}
