/*
 * Renders the weather button label from a string resource; the RowScope receiver means it can only
 * be called inside a Row.
 */
package app.account

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.ids.R

internal object AGWeatherButtonLabel {
    @Composable
    fun RowScope.WeatherButtonContent() {
        Text(
            text = stringResource(id = R.string.weather_button_text),
        )
    }
}
