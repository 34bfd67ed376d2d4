/*
 * Shows the FreeWeather fields as a padded column of texts, one per line, inserting the strings
 * exactly as the object holds them.
 */
package app.weather

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ids.R
import com.norbelia.total.bean.FreeWeather

/** One day's weather: city, temperature, condition, night-day range, air quality, wind, update time. */
@Composable
fun WeatherCard(weather: FreeWeather) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp)
    ) {
        Text(text = weather.city, style = MaterialTheme.typography.titleMedium)
        // tem is appended unchanged before the degree sign, so any formatting comes from the
        // string itself.
        Text(text = weather.tem + "℃", style = MaterialTheme.typography.displaySmall)
        Text(text = weather.wea)
        // The night temperature comes first: with tem_night 18 and tem_day 27 this reads the
        // label, a full-width colon, then "18℃ - 27℃".
        Text(
            text = stringResource(R.string.temperature_range) + "：" + weather.tem_night + "℃ - " +
                    weather.tem_day + "℃"
        )
        Text(text = stringResource(R.string.air_quality) + "：" + weather.air)
        Text(text = weather.win + " " + weather.win_meter + " " + weather.win_speed)
        // update_time is passed as a format argument and fills the placeholder in the resource
        // string.
        Text(text = stringResource(R.string.update_time, weather.update_time))
    }
}
