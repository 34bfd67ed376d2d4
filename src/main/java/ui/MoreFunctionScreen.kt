/*
 * Shows three tappable rows, separated by dividers, inside AGBack's page. The first two start
 * activities through ActivityNavigator using the composition's context, while the market row only
 * calls the caller's onMarketClick, so the caller decides what that row opens. One private row
 * composable gives all rows the same style.
 */
package ui

import androidx.annotation.StringRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import ui.compose.AGBack
import app.ids.R
import com.norbelia.total.utils.ActivityNavigator

/** The more-functions rows: weather, currency converter and the other apps (market). */
@Composable
fun MoreFunctionScreen(onMarketClick: () -> Unit) {
    // Read here during composition because the click lambdas run outside it, where LocalContext
    // can't be read.
    val context = LocalContext.current
    AGBack(title = R.string.more_functions) {
        Column(modifier = Modifier.fillMaxWidth()) {
            MoreFunctionRow(R.string.weather) { ActivityNavigator.openWeatherActivity(context) }
            HorizontalDivider()
            MoreFunctionRow(R.string.currency_converter) { ActivityNavigator.openCurrencyActivity(context) }
            HorizontalDivider()
            MoreFunctionRow(R.string.more_function_market, onMarketClick)
        }
    }
}

/**
 * The whole padded width is the click target, not just the text.
 */
@Composable
private fun MoreFunctionRow(@StringRes title: Int, onClick: () -> Unit) {
    Text(
        text = stringResource(title),
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 18.dp)
    )
}
