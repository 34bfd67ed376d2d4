/*
 * Declares the single method through which a ForegroundService instance is passed for injection.
 */
package services;

import com.norbelia.flashlight.service.ForegroundService;

public interface ForegroundServiceInjector {
    void injectForegroundService(ForegroundService service);
}
