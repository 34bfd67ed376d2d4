/*
 * Builds the app's main screen shell: a themed Material scaffold whose top bar holds a title and a
 * row of navigation icons, around caller-supplied body content and an optional floating action
 * button. AGMainScreen puts the app name in the title and hands everything else to MainScaffold.
 * MainScaffold takes the hosting activity from LocalContext and passes it to small private helpers
 * that each start one destination screen. Both composables must therefore run inside a
 * FragmentActivity.
 */
package app.ui.main

import android.content.Intent
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.minimumInteractiveComponentSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import androidx.fragment.app.FragmentActivity
import com.norbelia.total.R
import com.norbelia.total.activity.AGThemeComposeActivity
import com.norbelia.total.utils.ActivityLauncher
import com.norbelia.total.utils.DeviceUtils
import com.norbelia.total.utils.VipUtils
import theme.AppTheme

/**
 * Supplies no extra actions, so the top bar shows only the built-in icons; the title is looked up
 * each time the header lambda recomposes.
 */
@Composable
fun AGMainScreen(
    content: @Composable ColumnScope.() -> Unit,
    floatingActionButton: @Composable () -> Unit = {}
) {
    // Read once here, outside the header lambda, so that lambda can capture the context.
    val context = LocalContext.current
    MainScaffold(
        header = {
            val appName = DeviceUtils.getAppName(context)
            Text(
                text = appName,
                textAlign = TextAlign.Center,
                style = TextStyle(
                    color = MaterialTheme.colors.onPrimary,
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Bold
                )
            )
        },
        floatingActionButton = floatingActionButton,
        content = content
    )
}

@Composable
fun MainScaffold(
    content: @Composable ColumnScope.() -> Unit,
    header: @Composable () -> Unit = {},
    floatingActionButton: @Composable () -> Unit = {},
    actions: @Composable RowScope.() -> Unit = {}
) {
    // A plain cast, so it throws ClassCastException whenever the composition's context is not a
    // FragmentActivity.
    val activity = LocalContext.current as FragmentActivity

    // Wrapping in AppTheme makes MaterialTheme.colors, used by the header text and the top bar
    // background, resolve to the app's palette.
    AppTheme {
        // Insets are padded at three levels: navigation bars here, status bars on the top bar, and
        // system bars on the content column. windowInsetsPadding consumes what it pads for its
        // descendants, so an inner level only adds insets that no ancestor has consumed.
        Scaffold(
            modifier = Modifier.windowInsetsPadding(WindowInsets.navigationBars),
            topBar = {
                TopAppBar(
                    modifier = Modifier.windowInsetsPadding(WindowInsets.statusBars),
                    title = { header() },
                    actions = {
                        // The VIP entry is only offered to users who are not VIP yet
                        if (!VipUtils.isVip()) {
                            // The VIP check runs during composition, so this button shows or hides
                            // only when this part of the tree recomposes.
                            IconButton(
                                onClick = {
                                    openVip(activity)
                                }
                            ) {
                                // Keeps the icon at least the Material minimum touch target size
                                // when that enforcement is active. The same modifier is repeated
                                // on each icon below.
                                Icon(
                                    modifier = Modifier.minimumInteractiveComponentSize(),
                                    painter = painterResource(R.drawable.baseline_diamond_24),
                                    contentDescription = stringResource(R.string.ag_vip_center)
                                )
                            }
                        }

                        IconButton(
                            onClick = {
                                openThemeSettings(activity)
                            }
                        ) {
                            // Unlike the other buttons, this one builds its own explicit Intent
                            // instead of going through ActivityLauncher.
                            Icon(
                                modifier = Modifier.minimumInteractiveComponentSize(),
                                painter = painterResource(R.drawable.ic_ag_preferences),
                                contentDescription = stringResource(R.string.ag_preferences)
                            )
                        }

                        IconButton(
                            onClick = {
                                openPointsCenter(activity)
                            }
                        ) {
                            Icon(
                                modifier = Modifier.minimumInteractiveComponentSize(),
                                painter = painterResource(R.drawable.baseline_monetization_on_24),
                                contentDescription = stringResource(R.string.ag_points_center)
                            )
                        }

                        IconButton(
                            onClick = {
                                openAbout(activity)
                            }
                        ) {
                            Icon(
                                modifier = Modifier.minimumInteractiveComponentSize(),
                                painter = painterResource(R.drawable.ic_ag_about_me),
                                contentDescription = stringResource(R.string.ag_about)
                            )
                        }

                        actions()
                    },
                    backgroundColor = MaterialTheme.colors.primary
                )
            },
            floatingActionButton = floatingActionButton
        ) { paddingValues ->
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(paddingValues)
                    .windowInsetsPadding(WindowInsets.systemBars),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Runs in ColumnScope, centered horizontally. It sits below the top bar because
                // paddingValues from the Scaffold carries the bar's height.
                content()
            }
        }
    }
}

/**
 * Each private helper takes the activity captured during composition, so the click lambdas only
 * forward it.
 */
private fun openVip(activity: FragmentActivity) {
    ActivityLauncher.openVip(activity)
}

private fun openThemeSettings(activity: FragmentActivity) {
    // An explicit intent naming the activity class directly; no extras are added.
    val intent = Intent(activity, AGThemeComposeActivity::class.java)
    activity.startActivity(intent)
}

/**
 * All the navigation except theme settings is delegated to ActivityLauncher.
 */
private fun openPointsCenter(activity: FragmentActivity) {
    ActivityLauncher.openPointsCenter(activity)
}

private fun openAbout(activity: FragmentActivity) {
    ActivityLauncher.openAbout(activity)
}
