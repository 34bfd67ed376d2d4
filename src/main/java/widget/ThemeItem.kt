/*
 * Compares ThemeState's current theme with the model's during composition, so every swatch updates
 * when the theme changes. The selected swatch gets a white 3 dp ring and a white check icon with a
 * content description; the others show only the colour. Clicks go only to onClick; the swatch
 * doesn't change the theme itself.
 */
package widget

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.norbelia.total.R
import com.norbelia.total.bean.ThemeModel
import theme.ThemeState

/** A round swatch of the theme's colour; the current theme is ringed and ticked. */
@Composable
fun ThemeItem(model: ThemeModel, onClick: () -> Unit) {
    val selected = ThemeState.currentColorTheme.value == model.colorTheme
    Box(
        modifier = Modifier
            .padding(8.dp)
            .aspectRatio(1f)
            .clip(CircleShape)
            .background(model.colorTheme.primary)
            .then(if (selected) Modifier.border(3.dp, Color.White, CircleShape) else Modifier)
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        if (selected) {
            Icon(
                imageVector = Icons.Filled.Check,
                contentDescription = stringResource(R.string.theme_selected),
                tint = Color.White
            )
        }
    }
}
