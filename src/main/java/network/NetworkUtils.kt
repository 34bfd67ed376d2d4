package network

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import app.ids.AppContext

/** Whether the device has a network connection now; the callers name one check three ways. */
object NetworkUtils {

    @JvmStatic
    fun isNetworkAvailable(): Boolean {
        val cm = AppContext.getContext().getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            ?: return false
        val capabilities = cm.getNetworkCapabilities(cm.activeNetwork) ?: return false
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }

    @JvmStatic
    fun isAvailable(): Boolean = isNetworkAvailable()

    @JvmStatic
    fun isConnected(): Boolean = isNetworkAvailable()
}
