package bottomsheet

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp

import app.ids.StringIds
import theme.buttonTextColor

/**
 * Shared composable content slots of the bind bottom sheet dialog.
 */
object BindBottomSheetComposables {
    /**
     * Same text as phonePlaceholder but a separate value, so either slot can be changed alone. The
     * string is looked up at composition, so it follows the current locale.
     */
    val phoneLabel: @Composable () -> Unit = {
        Text(text = stringResource(StringIds.firstInputText))
    }

    val phonePlaceholder: @Composable () -> Unit = {
        Text(text = stringResource(StringIds.firstInputText))
    }

    /**
     * Paired with passwordPlaceholder the same way.
     */
    val passwordLabel: @Composable () -> Unit = {
        Text(text = stringResource(StringIds.secondInputText))
    }

    val passwordPlaceholder: @Composable () -> Unit = {
        Text(text = stringResource(StringIds.secondInputText))
    }

    // Content of the dialog's confirm button.
    val confirmButtonLabel: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(StringIds.confirmButtonText),
            color = buttonTextColor,
            fontSize = 18.sp
        )
    }
}
