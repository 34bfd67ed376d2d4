package ui.compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ids.Strings
/**
 * VipContentKt 中 @Composable lambda 的单例。
 */
object VipComposableSingletons {

    /**
     * Keys differ for each lambda and match the trace keys below. Each lambda captures nothing, so
     * one instance is shared.
     */
    val vipLambda1: Function3<RowScope, Composer, Int, Any?> =
        composableLambdaInstance(
            key = 567529263,
            tracked = false,
            block = { _: RowScope, composer: Composer, changed: Int ->
                if ((changed and 0x11 != 0x10) || !composer.skipping) {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            567529263, changed, -1,
                            "com.example.total.ui.compose.ComposableSingletons\$VipContentKt.lambda-1.<anonymous> (VipContent.kt:124)"
                        )
                    }
                    // The label is resolved during composition, so a locale change shows on
                    // recomposition.
                    Text(text = stringResource(Strings.vipButtonText))
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    // When the flags equal 0x10 and the composer is skipping, the whole Text is
                    // passed over and its earlier output is kept.
                    composer.skipToGroupEnd()
                }
            }
        )

    val vipLambda2: Function3<RowScope, Composer, Int, Any?> =
        composableLambdaInstance(
            key = 2051099420,
            tracked = false,
            block = { _: RowScope, composer: Composer, changed: Int ->
                if ((changed and 0x11 != 0x10) || !composer.skipping) {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            2051099420, changed, -1,
                            "com.example.total.ui.compose.ComposableSingletons\$VipContentKt.lambda-2.<anonymous> (VipContent.kt:154)"
                        )
                    }
                    // The padding adds 12 dp on each side and 6 dp above and below, so the label
                    // is 24 dp wider and 12 dp taller than its text.
                    Text(
                        text = stringResource(Strings.vipLargeButtonText),
                        modifier = Modifier.padding(horizontal = 12.dp, vertical = 6.dp),
                        fontSize = 18.sp
                    )
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
            }
        )

    val vipLambda3: Function3<RowScope, Composer, Int, Any?> =
        composableLambdaInstance(
            key = -730528909,
            tracked = false,
            block = { _: RowScope, composer: Composer, changed: Int ->
                if ((changed and 0x11 != 0x10) || !composer.skipping) {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            -730528909, changed, -1,
                            "com.example.total.ui.compose.ComposableSingletons\$VipContentKt.lambda-3.<anonymous> (VipContent.kt:258)"
                        )
                    }
                    // At 14 sp this label is smaller than the 18 sp of the large button label.
                    Text(
                        text = stringResource(Strings.vipTextButtonText),
                        fontSize = 14.sp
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
