package unnamed

import android.content.Context

import com.norbelia.total.activity.AGThemeComposeActivity
import com.norbelia.total.bean.ThemeModel

import kn.v_2

import s1.l_2
import s1.o_2

import widget.ThemeItemKt

import z0.n_2

class ThemeGridItemContent(
    private val list: List<ThemeModel>,
    private val activity: AGThemeComposeActivity,
    private val launcherAndLoginSuccess: v_2,
    private val context: Context
) : (n_2, Int, l_2, Int) -> Unit {
    /**
     * Same slot scheme as AGThemeScreen: bits 1-2 for itemScope via T, bits 4-5 for index via i.
     */
    fun ItemContent(itemScope: n_2, index: Int, composer: l_2, changed: Int) {
        var dirty: Int
        if (changed and 6 == 0) {
            dirty =
                (if (composer.T(itemScope)) 4 else 2) or changed
        } else {
            dirty = changed
        }
        if (changed and 0x30 == 0) {
            dirty =
                dirty or if (composer.i(index)) 32 else 16
        }
        // C receives whether the slots are not all unchanged, plus bit 0. A false result falls
        // through to B.
        if (composer.C(dirty and 0x93 != 146, dirty and 1)) {
            if (o_2.H()) {
                o_2.P(
                    699646206,
                    dirty,
                    -1,
                    "androidx.compose.foundation.lazy.grid.items.<anonymous> (LazyGridDsl.kt:542)"
                )
            }
            // Throws IndexOutOfBoundsException when index lies outside the captured list.
            val model: ThemeModel = list.get(index)
            composer.U(-486322545)
            composer.U(122860004)
            // The non-short-circuit or runs all four checks. Any change rebuilds the action so it
            // holds the current model.
            val changed1: Boolean =
                composer.l(activity) or composer.l(launcherAndLoginSuccess) or composer.l(
                    context
                ) or composer.T(model)
            var remembered: Any? = composer.f()
            if (changed1 or (remembered
                        === l_2.a.a())
            ) {
                remembered = ThemeDialogAction(
                    activity, launcherAndLoginSuccess, context, model
                ).also {
                    composer.K(it)
                }
            }
            // The two J calls match the two U calls above one for one.
            composer.J()
            ThemeItemKt.ThemeItem(
                model, remembered as () -> Unit, composer, 0
            )
            composer.J()
            if (o_2.H()) {
                o_2.O()
            }
            return
        }
        composer.B()
    }

    override fun invoke(itemScope: n_2, index: Int, composer: l_2, changed: Int) {
        ItemContent(itemScope, index, composer, changed)
    }
}
