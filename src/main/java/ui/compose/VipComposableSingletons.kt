/*
 * Supplies three RowScope label slots for VIP buttons. Each renders one string resource as Text,
 * and they differ only in which string they show, their padding and their font size.
 */
package ui.compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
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
     * Each lambda captures nothing, so one instance is shared.
     */
    val openVipButtonLabel: @Composable RowScope.() -> Unit = {
                    Text(text = stringResource(Strings.vipButtonText))
    }

    /**
     * The 12dp horizontal and 6dp vertical padding and the 18sp font make the Text itself larger,
     * so the button wrapping it grows.
     */
    val openVipNowButtonLabel: @Composable RowScope.() -> Unit = {
                    Text(
                        text = stringResource(Strings.vipLargeButtonText),
                        modifier = Modifier.padding(horizontal = 12.dp, vertical = 6.dp),
                        fontSize = 18.sp
                    )
    }

    /**
     * Set at 14sp with no added padding, it is the smallest of the three labels.
     */
    val closeButtonLabel: @Composable RowScope.() -> Unit = {
                    Text(
                        text = stringResource(Strings.vipTextButtonText),
                        fontSize = 14.sp
                    )
    }
}
