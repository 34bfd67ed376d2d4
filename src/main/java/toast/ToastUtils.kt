/*
 * Every public entry point ends in post, which does nothing until init has stored the Application,
 * then shows the toast at once on the main thread or hands it to a lazily made main-looper
 * Handler. Resource variants first resolve their text through the Application. Every alias uses
 * the short duration except showLong.
 */
package toast

import android.app.Application
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.annotation.StringRes

/**
 * The app's toasts, shown on the main thread from any thread. The callers name the same short and
 * long toasts in several ways; each name below is one of them.
 */
object ToastUtils {
    private lateinit var application: Application
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * Must run before any toast; calls made earlier are dropped without an error, not queued.
     */
    @JvmStatic
    fun init(application: Application) {
        this.application = application
    }

    private fun post(text: CharSequence, duration: Int) {
        if (!::application.isInitialized) return
        val toast = { Toast.makeText(application, text, duration).show() }
        // On the main thread the toast is shown synchronously; from any other thread it runs
        // later, in the order the calls were posted.
        if (Looper.myLooper() == Looper.getMainLooper()) toast() else mainHandler.post(toast)
    }

    /**
     * Before init this gives empty text, though post then drops the toast anyway.
     */
    private fun text(@StringRes resId: Int): CharSequence =
        if (::application.isInitialized) application.getText(resId) else ""

    @JvmStatic
    fun show(text: String?) = post(text.orEmpty(), Toast.LENGTH_SHORT)

    @JvmStatic
    fun show(@StringRes resId: Int) = post(text(resId), Toast.LENGTH_SHORT)

    @JvmStatic
    fun showLong(@StringRes resId: Int) = post(text(resId), Toast.LENGTH_LONG)

    @JvmStatic
    fun showToast(text: String?) = show(text)

    @JvmStatic
    fun showToast(@StringRes resId: Int) = show(resId)

    @JvmStatic
    fun showText(text: String?) = show(text)

    @JvmStatic
    fun showRes(@StringRes resId: Int) = show(resId)

    @JvmStatic
    fun showTextRes(@StringRes resId: Int) = show(resId)

    @JvmStatic
    fun showToastRes(@StringRes resId: Int) = show(resId)

    @JvmStatic
    fun showToastById(@StringRes resId: Int) = show(resId)

    @JvmStatic
    fun showShortToastById(@StringRes resId: Int) = show(resId)

    @JvmStatic
    fun showShortToast(text: String?) = show(text)

    @JvmStatic
    fun showError(text: String?) = show(text)

    @JvmStatic
    fun toast(text: String?) = show(text)
}
