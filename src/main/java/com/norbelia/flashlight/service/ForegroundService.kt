/*
 * startService brings it up, and each start command puts it in the foreground with a
 * low-importance ongoing notification. On the first start it subscribes to LightManager's torch
 * state on the main thread and calls stopSelf at the first off value. onDestroy disposes that
 * subscription, whether the service stopped itself or stopService ended it.
 */
package com.norbelia.flashlight.service

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.IBinder
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import application.AppComponent
import com.norbelia.flashlight.R
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable

/**
 * Keeps a foreground notification while the light runs, and stops itself when the light goes off.
 */
class ForegroundService : InjectableService() {
    /**
     * Null until the first start command, and it stays set afterwards, so the torch state is
     * watched only once per service instance.
     */
    private var subscription: Disposable? = null

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // startForeground comes first on every start, since a service started with
        // startForegroundService must enter the foreground promptly.
        startForeground(NOTIFICATION_ID, createNotification())
        // The null check keeps repeated start commands from adding further subscriptions.
        if (subscription == null) {
            subscription = AppComponent.get().lightManager().torchState()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { on -> if (!on) stopSelf() }
        }
        // Not sticky, so the system does not recreate the service after killing the process.
        return START_NOT_STICKY
    }

    /**
     * Disposing stops the torch-state callback, so stopSelf is not called on a destroyed service.
     */
    override fun onDestroy() {
        subscription?.dispose()
        super.onDestroy()
    }

    private fun createNotification(): Notification {
        // Runs on every notification build. Recreating an existing channel does not change its
        // importance, and on versions before channels existed the call does nothing.
        NotificationManagerCompat.from(this).createNotificationChannel(
            NotificationChannelCompat.Builder(CHANNEL_ID, NotificationManagerCompat.IMPORTANCE_LOW)
                .setName(getString(R.string.flashlight_channel_name))
                .build()
        )
        // A tap brings the app back.
        val launch = packageManager.getLaunchIntentForPackage(packageName)
        // The launch intent can be null, and then the notification has no tap action.
        val contentIntent = launch?.let {
            // Uses request code 0 with no update flag, so every build gets the same PendingIntent
            // for the same launch intent.
            PendingIntent.getActivity(this, 0, it, PendingIntent.FLAG_IMMUTABLE)
        }
        return NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_flashlight_notification)
            .setContentTitle(getString(R.string.app_name))
            .setContentText(getString(R.string.flashlight_notification_text))
            .setContentIntent(contentIntent)
            .setOngoing(true)
            .build()
    }

    companion object {
        private const val CHANNEL_ID = "flashlight"
        /**
         * Fixed, so every startForeground call replaces the same notification rather than adding
         * another.
         */
        private const val NOTIFICATION_ID = 1002

        @JvmStatic
        fun startService(context: Context) {
            // Uses startForegroundService where the platform requires it, which obliges the
            // service to call startForeground soon after, as onStartCommand does.
            ContextCompat.startForegroundService(context, Intent(context, ForegroundService::class.java))
        }

        @JvmStatic
        fun stopService(context: Context) {
            // Ends the service even while the light is on; onDestroy then disposes the
            // subscription.
            context.stopService(Intent(context, ForegroundService::class.java))
        }
    }
}
