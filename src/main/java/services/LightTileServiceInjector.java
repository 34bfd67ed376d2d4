/*
 * Declares the single method through which a LightTileService instance is passed for injection.
 */
package services;

import com.norbelia.flashlight.service.LightTileService;

public interface LightTileServiceInjector {
    void injectLightTileService(LightTileService service);
}
