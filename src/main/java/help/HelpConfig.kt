package help

import android.content.Context

/** Where the help pages are. */
object HelpConfig {
    fun getHelpUrl(context: Context): String = "https://docs.example/docs/app/other/help"
}
