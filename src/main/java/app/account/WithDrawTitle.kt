package app.account

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import app.ids.R
import theme.TitleTextColor

internal object WithDrawTitle {
    @Composable
    fun WithDrawTitleContent() {
        // The explicit 24sp overrides the theme's typography; the color comes from TitleTextColor,
        // not the theme.
        Text(
            text = stringResource(id = R.string.withdraw_title),
            color = TitleTextColor,
            fontSize = 24.sp,
            fontWeight = FontWeight.e()
        )
    }
}
