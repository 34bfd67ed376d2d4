/*
 * Fills the screen with one solid colour that stays lit, and closes on a tap. On entering
 * composition it hides the system bars in sticky immersive mode and sets keep-screen-on. On
 * leaving it restores system UI visibility and clears keep-screen-on unless the view model's
 * setting is true. A tap calls stopModuleScreen.
 */
package app.flashlight.ui

import android.view.View
import android.view.WindowManager
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.fragment.app.FragmentActivity
import com.norbelia.flashlight.viewmodel.MainViewModel

@Composable
fun ColorChangingBox(
    viewModel: MainViewModel,
    activity: FragmentActivity,
) {
    val context = LocalContext.current
    // Color(Int) treats the value as packed ARGB, and reading intValue during composition redraws
    // the box when it changes.
    val backgroundColor = Color(viewModel.getBrightness().intValue)

    // The Unit key runs setup once per entry into composition, not on colour changes.
    DisposableEffect(Unit) {
        activity.window.run {
            decorView.systemUiVisibility = (
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            or View.SYSTEM_UI_FLAG_FULLSCREEN
                            or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
            addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }

        onDispose {
            activity.window.run {
                decorView.systemUiVisibility = 0
                // A null LiveData value counts as false, so the flag is cleared unless the setting
                // is true.
                if ((viewModel.getKeepScreenOn().value ?: false) == false) {
                    clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                }
            }
        }
    }

    Box(
        modifier = Modifier.fillMaxSize()
            .background(backgroundColor)
            .clickable(onClick = { viewModel.stopModuleScreen(context) })
    )
}
