package help

import android.content.Context
import com.norbelia.total.utils.NetParamsStore

/** Where the help pages are: the backend's help_url, else the docs' help page. */
object HelpConfig {
    fun getHelpUrl(context: Context): String =
        NetParamsStore.loadNetParams()?.help_url?.takeIf { it.isNotEmpty() } ?: "https://docs.example/docs/app/other/help"
}
