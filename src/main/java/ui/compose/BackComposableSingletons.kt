package ui.compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.res.stringResource
import app.ids.Strings
/**
 * AppBack 中 @Composable lambda 的单例。
 */
object BackComposableSingletons {

    /**
     * Each key identifies one lambda group and is reused as its trace key, so keys must stay
     * distinct. The lambda is untracked and captures nothing, so every call shares one instance.
     */
    val backLambda1: Function3<RowScope, Composer, Int, Any?> =
        composableLambdaInstance(
            key = -1455859996,
            tracked = false,
            block = { _: RowScope, composer: Composer, changed: Int ->
                if ((changed and 0x11 != 0x10) || !composer.skipping) {
                    // The body runs unless the flags equal 0x10 and the composer is skipping. For
                    // example, changed 0x10 while skipping is skipped, and 0x11 runs the body.
                    if (isTraceInProgress()) {
                        traceEventStart(
                            -1455859996, changed, -1,
                            "com.example.total.ui.compose.ComposableSingletons\$AppBackKt.lambda-1.<anonymous> (AppBack.kt:38)"
                        )
                    }
                    // Both markers use the same guard, so a trace section opened above is closed
                    // here.
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    // A skip must still step past this group so later groups line up with their
                    // stored state.
                    composer.skipToGroupEnd()
                }
            }
        )

    val backLambda2: Function2<Composer, Int, Any?> =
        composableLambdaInstance(
            key = -724253369,
            tracked = false,
            block = { composer: Composer, changed: Int ->
                if ((changed and 0x3 != 0x2) || !composer.skipping) {
                    // For this two-parameter form, changed 0x2 while skipping is skipped, and
                    // another value such as 0x3 runs the body.
                    if (isTraceInProgress()) {
                        traceEventStart(
                            -724253369, changed, -1,
                            "com.example.total.ui.compose.ComposableSingletons\$AppBackKt.lambda-2.<anonymous> (AppBack.kt:40)"
                        )
                    }
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
            }
        )

    val backLambda3: Function3<RowScope, Composer, Int, Any?> =
        composableLambdaInstance(
            key = -1773769625,
            tracked = false,
            block = { _: RowScope, composer: Composer, changed: Int ->
                if ((changed and 0x11 != 0x10) || !composer.skipping) {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            -1773769625, changed, -1,
                            "com.example.total.ui.compose.ComposableSingletons\$AppBackKt.lambda-3.<anonymous> (AppBack.kt:58)"
                        )
                    }
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
            }
        )

    val backLambda4: Function2<Composer, Int, Any?> =
        composableLambdaInstance(
            key = 1343061348,
            tracked = false,
            block = { composer: Composer, changed: Int ->
                if ((changed and 0x3 != 0x2) || !composer.skipping) {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            1343061348, changed, -1,
                            "com.example.total.ui.compose.ComposableSingletons\$AppBackKt.lambda-4.<anonymous> (AppBack.kt:63)"
                        )
                    }
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
            }
        )

    val backLambda5: Function2<Composer, Int, Any?> =
        composableLambdaInstance(
            key = -1662036001,
            tracked = false,
            block = { composer: Composer, changed: Int ->
                if ((changed and 0x3 != 0x2) || !composer.skipping) {
                    if (isTraceInProgress()) {
                        // The trace markers wrap the Icon, so its cost is recorded under this
                        // lambda's key.
                        traceEventStart(
                            -1662036001, changed, -1,
                            "com.example.total.ui.compose.ComposableSingletons\$AppBackKt.lambda-5.<anonymous> (AppBack.kt:98)"
                        )
                    }
                    // The description and tint are read during composition, so a change of locale
                    // or color scheme shows on the next recomposition.
                    Icon(
                        imageVector = Icons.Filled.ArrowBack,
                        contentDescription = stringResource(Strings.backDescription),
                        tint = MaterialTheme.colorScheme.onSurface
                    )
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
            }
        )
}
