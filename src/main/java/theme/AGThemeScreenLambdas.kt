package theme

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.ids.StringIds

/** Slot lambdas of AGThemeScreen. */
object AGThemeScreenLambdas {
    /** The hint button's icon. */
    val iconContent: @Composable () -> Unit = {
        Icon(imageVector = Icons.Outlined.Info, contentDescription = stringResource(StringIds.hintDialogTitle))
    }
}
