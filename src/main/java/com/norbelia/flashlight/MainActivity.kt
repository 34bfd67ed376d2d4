/*
 * Shows the flashlight app's Compose UI, choosing between a full-screen colored box and the main
 * screen from the view model's torch state and light mode. Brightness percentages arrive by local
 * broadcast and go to the view model, but only while the activity is resumed. A login launcher is
 * set up when the activity is constructed: success sets the login view model's flag, and failure
 * shows a toast.
 */
package com.norbelia.flashlight

import app.flashlight.ui.ColorChangingBox
import app.flashlight.ui.mainScreen
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import mode.LightMainMode
import com.norbelia.flashlight.viewmodel.MainViewModel
import com.norbelia.total.bean.AGV2UserInfo
import com.norbelia.total.bean.LoginFailedStatus
import com.norbelia.total.utils.LoginUtils
import com.norbelia.total.viewmodel.AGLoginViewModel
import toast.ToastUtils
import app.ids.ResourceIds
import app.ui.main.AGMainScreen

class MainActivity : MainActivityBase() {

    val mainViewModel by viewModels<MainViewModel>()
    val loginViewModel by viewModels<AGLoginViewModel>()

    // Receives brightness changes broadcast locally by the screen light module
    private val brightnessReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // A broadcast without the extra is treated as 100 percent.
            val percent = intent.getIntExtra("extra_brightness_percent", 100)
            mainViewModel.setBrightness(percent)
        }
    }

    /**
     * Built as a field initializer, so it exists before onCreate and can be passed into the main
     * screen.
     */
    val loginHandler = LoginUtils.registerLoginLauncher(
        this,
        { info: AGV2UserInfo ->
            handleLoginSuccess(this, info)
        },
        { msg: LoginFailedStatus -> handleLoginFailure(msg) }
    )

    private fun handleLoginSuccess(activity: MainActivity, info: AGV2UserInfo) {
        activity.loginViewModel.mIsLogin.value = true
    }

    private fun handleLoginFailure(msg: LoginFailedStatus) {
        ToastUtils.show(ResourceIds.loginFailed)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            val torchOn = mainViewModel.getTorchOn().value
            val lightMode = mainViewModel.getLightMode().value
            // The box shows only when the torch is on and the mode is not the camera flashlight;
            // the camera flashlight mode with the torch on still shows the main screen.
            if (torchOn && lightMode != LightMainMode.MODULE_CAMERA_FLASHLIGHT) {
                ColorChangingBox(mainViewModel, this@MainActivity)
            } else {
                AGMainScreen({ mainScreen(mainViewModel, loginHandler, this@MainActivity) })
            }
        }

        // Runs only on first creation, not after recreation such as rotation, and only when the
        // light-on-at-start setting is true.
        if (savedInstanceState == null && mainViewModel.getLightOnAtStart().value) {
            mainViewModel.requestPermissions(this)
        }
    }

    override fun onPause() {
        super.onPause()
        // Pairs with the registration in onResume, so the receiver is active only while the
        // activity is in the foreground.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(brightnessReceiver)
    }

    override fun onResume() {
        super.onResume()
        LocalBroadcastManager.getInstance(this).registerReceiver(brightnessReceiver, IntentFilter("action_screen_module"))
    }
}
