package bottomsheet

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight

import app.ids.StringIds
/**
 * Shared composable content slots of the video-or-image chooser bottom sheet.
 */
object ChooseMediaComposables {
    // Content of the chooser's button, using a theme text style with a changed font weight.
    val title: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(StringIds.chooseButtonText),
            style = MaterialTheme.typography.button.copy(fontWeight = FontWeight.Medium)
        )
    }
}
