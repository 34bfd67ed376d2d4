/*
 * Keeps the quick-settings tile in step with the torch while the tile is listening, and flips the
 * torch on a tap. onStartListening subscribes to the torch state on the main thread, and
 * onStopListening disposes that subscription, so the two calls must pair.
 */
package com.norbelia.flashlight.service

import android.service.quicksettings.Tile
import application.AppComponent
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable

/**
 * The quick-settings tile: shows whether the light is on and toggles it.
 */
class LightTileService : InjectableTileService() {
    /**
     * Non-null only between onStartListening and onStopListening.
     */
    private var subscription: Disposable? = null

    override fun onStartListening() {
        super.onStartListening()
        subscription = AppComponent.get().lightManager().torchState()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::updateTile)
    }

    override fun onStopListening() {
        subscription?.dispose()
        subscription = null
        super.onStopListening()
    }

    override fun onClick() {
        super.onClick()
        val lightManager = AppComponent.get().lightManager()
        // blockingFirst waits on the calling thread for the stream's first value. When it is true,
        // the foreground service is stopped before the light; when false, the service is started
        // before the light is turned on.
        if (lightManager.torchState().blockingFirst()) {
            ForegroundService.stopService(this)
            lightManager.stop()
        } else {
            ForegroundService.startService(this)
            lightManager.start()
        }
    }

    private fun updateTile(on: Boolean) {
        // qsTile can be null when the tile is not bound, and the update is then dropped.
        val tile = qsTile ?: return
        tile.state = if (on) Tile.STATE_ACTIVE else Tile.STATE_INACTIVE
        tile.updateTile()
    }
}
