/*
 * Renders a weather settings screen inside an AGBack frame, as a LazyColumn of two items. The
 * first item depends on isAgreePermissionNoti: when it is true, a card shows a switch bound to
 * isOpenNotificationWeather; otherwise a tinted row calls openNoti. The second item wraps a
 * weather card in AGRefresh, which takes its state from isAllowPositionStatus and calls
 * initPermission on refresh. Every value is read from the view model through .value, and user
 * actions reach it through callbacks.
 */
package app.account

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import ui.compose.AGBack
import app.compose.SwitchSettingItem
import app.ids.StringIds
import app.modifier.clickableItem
import app.refresh.AGRefresh
import app.weather.WeatherCard
import com.norbelia.total.viewmodel.AGWeatherViewModel

@Composable
fun AGWeatherScreen(agWeatherViewModel: AGWeatherViewModel) {
    val dailyWeather = agWeatherViewModel.dailyWeather

    AGBack(
        title = StringIds.weatherScreenTitle
    ) {
        // The refresh state is the position-permission status, so AGRefresh follows
        // isAllowPositionStatus rather than anything about the weather data itself.
        val refreshState = agWeatherViewModel.isAllowPositionStatus.value
        LazyColumn() {
            item {
                if (agWeatherViewModel.isAgreePermissionNoti.value) {
                    NotiWeatherSettingAbout(agWeatherViewModel = agWeatherViewModel)
                } else {
                    RequestNotiPermissionItem(agWeatherViewModel::openNoti)
                }
            }
            item {
                AGRefresh(title = stringResource(StringIds.weatherRefreshTitle),
                    state = refreshState,
                    onRefresh = {
                        agWeatherViewModel.initPermission()
                    }) {
                    Card(
                        elevation = CardDefaults.cardElevation()
                    ) {
                        // The current state decides and is shown.
                        if (dailyWeather.value != null) {
                            // The !! relies on the null check just above on the same value. When
                            // dailyWeather holds null, the card is left empty.
                            WeatherCard(dailyWeather.value!!)
                        }
                    }
                }
            }
        }
    }
}

@Composable
fun NotiWeatherSettingAbout(agWeatherViewModel: AGWeatherViewModel) {
    Card(
        elevation = CardDefaults.cardElevation()
    ) {
        // The switch shows isOpenNotificationWeather, and each toggle passes the new checked value
        // to onCheckedChange. In AGWeatherScreen, this card appears only while
        // isAgreePermissionNoti is true.
        SwitchSettingItem(
            StringIds.notificationWeatherLabel,
            agWeatherViewModel.isOpenNotificationWeather.value,
            { agWeatherViewModel.onCheckedChange(it) },
        )
    }
}

@Composable
private fun RequestNotiPermissionItem(openNoti: () -> kotlin.Unit) {
    Card(
        elevation = CardDefaults.cardElevation()
    ) {
        // A tap on the whole row and a tap on the bell button both call the same openNoti. Because
        // background comes before padding in the modifier chain, the errorContainer tint also
        // covers the padded area.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickableItem(
                    {
                        openNoti()
                    }
                )
                .background(MaterialTheme.colorScheme.errorContainer)
                .padding(horizontal = 8.dp, vertical = 4.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            Text(
                text = stringResource(StringIds.notificationPermissionHint)
            )
            TextButton(onClick = openNoti) {
                Icon(imageVector = Icons.Filled.Notifications, contentDescription = null)
            }
        }
    }

}
