package header

import app.ids.AppContext
import com.norbelia.total.utils.AppInfoUtils
import com.norbelia.total.utils.DeviceUtils2
import java.util.Locale

/**
 * The headers every backend request carries: the session token when signed in, and which app,
 * version and language is asking.
 */
object HeaderConfig {
    const val TOKEN = "token"
    const val PACKAGE_NAME = "package-name"
    const val VERSION_CODE = "version-code"
    const val VERSION_NAME = "version-name"
    const val LANGUAGE = "lang"

    @JvmStatic
    fun headers(): Map<String, String> {
        val context = AppContext.getContext()
        val headers = linkedMapOf(
            PACKAGE_NAME to context.packageName,
            VERSION_CODE to AppInfoUtils.getVersionCode(context).toString(),
            VERSION_NAME to AppInfoUtils.getVersionName(context),
            LANGUAGE to Locale.getDefault().toLanguageTag()
        )
        val token = DeviceUtils2.getToken()
        if (token.isNotEmpty()) headers[TOKEN] = token
        return headers
    }
}
