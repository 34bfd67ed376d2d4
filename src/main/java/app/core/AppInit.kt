/*
 * Runs the app's start-up steps. Its one step registers LocaleChangeReceiver with the application.
 */
package app.core

import android.app.Application
import app.receiver.LocaleChangeReceiver

/** Basic initialisation at every start: the app follows system locale changes from here on. */
object AppInit {
    fun init(application: Application) {
        LocaleChangeReceiver.register(application)
    }
}
