/*
 * Holds one shared composable lambda that fills a button row with the localized bottom-dialog
 * label in white, centred vertically. Because it lives in an object, every caller reuses the same
 * lambda instance.
 */
package com.norbelia.total.utils

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import app.ids.Strings
/**
 * AGBottomDialogUtils 中 OutlinedButton 的按钮内容。
 */
object BottomDialogSingletons {
    val buttonContent: @Composable RowScope.() -> Unit = {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = stringResource(Strings.bottomDialogButtonText),
                color = Color.White,
            )
        }
    }
}
