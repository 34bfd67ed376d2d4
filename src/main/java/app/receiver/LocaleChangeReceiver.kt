/*
 * Listens for system locale changes and, only when the saved language choice is "default", stores
 * the new system language and country through LocaleSwitcher, resets to the system locale and
 * posts a LanguageChanged event.
 */
package app.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.norbelia.total.bean.AGUILang
import com.norbelia.total.bean.EventbusParam
import com.norbelia.total.utils.MmkvJsonUtils
import language.LocaleSwitcher
import org.greenrobot.eventbus.EventBus
import java.util.Locale

class LocaleChangeReceiver : BroadcastReceiver() {
    companion object {
        /**
         * Registers a new receiver for ACTION_LOCALE_CHANGED only and returns it, because the
         * caller needs that same instance to unregister it later.
         */
        fun register(context: Context): LocaleChangeReceiver {
            val filter = IntentFilter(Intent.ACTION_LOCALE_CHANGED)
            val receiver = LocaleChangeReceiver()
            context.registerReceiver(receiver, filter)
            return receiver
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action == Intent.ACTION_LOCALE_CHANGED) {
            val aguiLang =
                MmkvJsonUtils.getObject(
                    "ag_language", AGUILang::class.java
                )
            // Only follow the system locale when the saved language is "default"
            if (aguiLang?.langIsoCode != "default") {
                // A missing saved object also returns here, since a null langIsoCode is not equal
                // to "default".
                return
            }
            val locale = Locale.getDefault()
            LocaleSwitcher.getInstance().saveLocale(context, locale.language, locale.country)
            LocaleSwitcher.getInstance().resetToSystem(context)
            // The event is posted last, so subscribers run after the locale is saved and reset.
            EventBus.getDefault().post(
                EventbusParam.LanguageChanged()
            )
        }
    }


}
