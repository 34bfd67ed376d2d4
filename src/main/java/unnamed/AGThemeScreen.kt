package unnamed

import android.content.Context

import androidx.compose.foundation.b_2
import androidx.compose.foundation.layout.r
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt

import com.norbelia.total.activity.AGThemeComposeActivity
import com.norbelia.total.viewmodel.ThemeViewModel

import a2.d_2

import dialog.CommonDialogHelper

import k1.e1_2
import k1.w0_2

import kn.v_2

import n2.h1_2
import n2.r1_2

import app.ids.StringIds
import s1.h_2
import s1.i2_2
import s1.l_2
import s1.o_2
import s1.v3_2

import ui.compose.AGBackKt

import w0.g_2
import w0.i_2

import z0.c0_2

/**
 * Hint dialog opened by the action icon's onClick. ThemeDialogAction has its own private
 * showThemeDialog, so the two names do not collide.
 */
private fun showThemeDialog(context: Context) {
    CommonDialogHelper.showMessageDialog(
        context,
        title = context.getString(
            StringIds.hintDialogTitle
        ),
        message = context.getString(StringIds.hintDialogMessage)
    )
}

/**
 * 主题选择屏幕
 * 显示应用的所有可用主题，用户可以选择并切换主题
 * @param model 主题视图模型
 * @param launcherAndLoginSuccess 传给VIP检查的参数
 * @param agThemeComposeActivity 主题Compose界面
 */
fun AGThemeScreen(
    model: ThemeViewModel,
    launcherAndLoginSuccess: v_2,
    agThemeComposeActivity: AGThemeComposeActivity,
    composer: l_2,
    changed: Int
) {
    // Each parameter owns a two-bit slot in dirty: bits 1-2 for model, bits 4-5 for
    // launcherAndLoginSuccess and bits 7-8 for agThemeComposeActivity. A slot is checked only when
    // changed leaves it zero; otherwise the caller's bits are kept as they are.
    var dirty = changed
    val screenComposer = composer.q(-1865210961)
    if (changed and 6 == 0) {
        // The slot holds 4 when l returns true and 2 otherwise, so both values are nonzero.
        dirty = (if (screenComposer.l(model)) 4 else 2) or changed
    }
    if (changed and 0x30 == 0) {
        dirty = dirty or if (screenComposer.l(launcherAndLoginSuccess)) 32 else 16
    }
    if (changed and 0x180 == 0) {
        dirty = dirty or if (screenComposer.l(agThemeComposeActivity)) 256 else 128
    }
    // The mask 0x93 keeps bits 0, 1, 4 and 7. The result equals 146 (0x92) only when bit 0 is
    // clear and every slot shows its "l returned false" bit. Even then, t() must also agree before
    // B runs instead of the body.
    if (dirty and 0x93 == 146 && screenComposer.t()) {
        screenComposer.B()
    } else {
        if (o_2.H()) {
            o_2.P(-1865210961, dirty, -1, "AGThemeScreen (AGThemeScreen.kt:38)")
        }
        val context = screenComposer.D(AndroidCompositionLocals_androidKt.g()) as Context
        // 构建主题界面
        AGBackKt.AGBack(
            StringIds.themeScreenTitle, // 主题标题
            null,
            null,
            false,
            d_2.e(61933865, true, { _: w0.i0_2, actionComposer: l_2, actionChanged: Int ->
                if (actionChanged and 0x11 == 16 && actionComposer.t()) {
                    actionComposer.B()
                } else {
                    if (o_2.H()) {
                        o_2.P(61933865, actionChanged, -1, "AGThemeScreen.<anonymous> (AGThemeScreen.kt:44)")
                    }
                    actionComposer.U(1430738422)
                    val contextChanged = actionComposer.l(context)
                    var onClick: Any? = actionComposer.f()
                    // The click lambda stays cached across runs. It is rebuilt only when context
                    // changes or f() returns the l_2.a.a() sentinel.
                    if (contextChanged || onClick === l_2.a.a()) {
                        onClick = { showThemeDialog(context) }
                        actionComposer.K(onClick)
                    }
                    actionComposer.J()
                    w0_2.a(
                        onClick as () -> Unit,
                        null,
                        false,
                        null,
                        AGThemeScreenLambdas.INSTANCE.getIconContent(),
                        actionComposer,
                        24576,
                        14
                    )
                    if (o_2.H()) {
                        o_2.O()
                    }
                }
            }, screenComposer, 54),
            d_2.e(1404452960, true, { _: i_2, contentComposer: l_2, contentChanged: Int ->
                if (contentChanged and 0x11 == 16 && contentComposer.t()) {
                    contentComposer.B()
                } else {
                    if (o_2.H()) {
                        o_2.P(1404452960, contentChanged, -1, "AGThemeScreen.<anonymous> (AGThemeScreen.kt:58)")
                    }
                    val modifierCompanion = androidx.compose.ui.e_2.a_5
                    val fullSize = r.e(modifierCompanion, 0.0f, 1, null)
                    val brushCompanion = h1_2.b
                    val theme = e1_2.a
                    val themeStable = e1_2.b
                    // 三种主题色组成的竖向渐变背景
                    val background = b_2.b(
                        fullSize,
                        h1_2.a_2.e(
                            brushCompanion,
                            listOf(
                                r1_2.l(theme.a(contentComposer, themeStable).c()),
                                r1_2.l(theme.a(contentComposer, themeStable).j()),
                                r1_2.l(theme.a(contentComposer, themeStable).l())
                            ),
                            0.0f,
                            0.0f,
                            0,
                            14,
                            null
                        ),
                        null,
                        0.0f,
                        6,
                        null
                    )
                    val measurePolicy = g_2.a(w0.b_2.a.g(), g2.e_2.a.k(), contentComposer, 0)
                    val compositeKeyHash = h_2.a(contentComposer, 0)
                    val localMap = contentComposer.G()
                    val materialized = androidx.compose.ui.c_2.e(contentComposer, background)
                    val nodeFactory = f3.g_2.P
                    val constructor = nodeFactory.a()
                    if (contentComposer.v() == null) {
                        h_2.c()
                    }
                    contentComposer.s()
                    if (contentComposer.n()) {
                        contentComposer.w(constructor)
                    } else {
                        contentComposer.I()
                    }
                    val updater = v3_2.a(contentComposer)
                    v3_2.b(updater, measurePolicy, nodeFactory.e())
                    v3_2.b(updater, localMap, nodeFactory.g())
                    val setCompositeKeyHash = nodeFactory.b()
                    // The hash is written only when n() is true or the stored value differs, so an
                    // unchanged hash never reaches A.
                    if (updater.n() || updater.f() != compositeKeyHash) {
                        updater.K(compositeKeyHash)
                        updater.A(compositeKeyHash, setCompositeKeyHash)
                    }
                    v3_2.b(updater, materialized, nodeFactory.f())
                    // 网格组件，管理主题显示
                    // 网格共5列
                    val columns = z0.b_2.a_2(5)
                    val gridModifier = r.g(modifierCompanion, 0.0f, 1, null)
                    contentComposer.U(2112788227)
                    // The non-short-circuit or runs all four l checks every time. Switching to ||
                    // would skip the later checks once one returns true.
                    val inputsChanged = contentComposer.l(model) or contentComposer.l(agThemeComposeActivity) or
                            contentComposer.l(launcherAndLoginSuccess) or contentComposer.l(context)
                    var gridContent: Any? = contentComposer.f()
                    // The cached grid lambda captures model, activity, launcherAndLoginSuccess and
                    // context. A change in any of them replaces it, so the grid gets a lambda
                    // built from the current four.
                    if (inputsChanged || gridContent === l_2.a.a()) {
                        // 定义网格内容
                        gridContent = { grid: c0_2 ->
                            ThemeGridContent(
                                model, agThemeComposeActivity,
                                launcherAndLoginSuccess,
                                context, grid
                            )
                        }
                        contentComposer.K(gridContent)
                    }
                    contentComposer.J()
                    z0.g_2.a(
                        columns,
                        gridModifier,
                        null,
                        null,
                        false,
                        null,
                        null,
                        null,
                        false,
                        null,
                        gridContent as (c0_2) -> Unit,
                        contentComposer,
                        48,
                        0,
                        1020
                    )
                    contentComposer.R()
                    if (o_2.H()) {
                        o_2.O()
                    }
                }
            }, screenComposer, 54),
            null,
            null,
            screenComposer,
            221184,
            206
        )
        if (o_2.H()) {
            o_2.O()
        }
    }
    screenComposer.y()?.a { nextComposer: l_2, _: Int ->
        AGThemeScreen(
            model,
            launcherAndLoginSuccess,
            agThemeComposeActivity,
            nextComposer,
            i2_2.a(changed or 1)
        )
    }
}

private fun ThemeGridContent(
    model: ThemeViewModel,
    activity: AGThemeComposeActivity,
    launcherAndLoginSuccess: v_2,
    context: Context,
    lazyGrid: c0_2
) {
    // Item count comes from themeList.size at this call, and an empty list yields an empty grid.
    val themeList = model.themeList    // 遍历主题列表生成网格项
    lazyGrid.c(
        themeList.size,
        null,
        null,
        ItemKeyFunction(NullKeyFunction, themeList),
        d_2.c(
            699646206,
            true,
            ThemeGridItemContent(
                themeList,
                activity,
                launcherAndLoginSuccess,
                context
            )
        )
    )
}
