package app.account

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

// Composable pieces used by the weather screen.
object AGWeatherSingletons {
    /**
     * One lambda instance, shared by every caller of the weather button.
     */
    val buttonLabel: @Composable RowScope.() -> Unit = {
        with(AGWeatherButtonLabel) { WeatherButtonContent() }
    }
}
