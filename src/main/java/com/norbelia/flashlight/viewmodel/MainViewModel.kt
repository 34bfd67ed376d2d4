/*
 * Keeps the flashlight screen's settings as Compose states, each one starting from FlashSettings
 * and saved back there whenever a setter changes it, so the stored value and the shown value stay
 * in step. Changes to light mode, strobe mode and periods are also sent to lightManager, with new
 * modules and strobes built by the two factories. Torch state comes back the other way:
 * lightManager's torchState stream updates torchOn and the saved flag until onCleared disposes the
 * subscription. Switching the light on or off goes through requestPermissions, which starts or
 * stops the foreground service together with lightManager.
 */
package com.norbelia.flashlight.viewmodel

import android.Manifest
import android.content.Context
import android.content.Intent
import android.view.WindowManager
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import com.norbelia.flashlight.R
import com.norbelia.flashlight.service.ForegroundService
import com.norbelia.total.utils.VipUtils
import com.norbelia.total.viewmodel.base.BaseNetViewModel
import com.hjq.permissions.XXPermissions
import executor.PostExecutionThread
import extensions.activity
import extensions.fragmentActivity
import io.reactivex.rxjava3.disposables.Disposable
import light.LightManager
import mode.LightMainMode
import app.camera.FeatureFactory
import permission.PermissionRationale
import app.flashlight.FlashSettings
import app.strobe.StrobeController
import app.strobe.StrobeFactory

class MainViewModel(
    postExecutionThread: PostExecutionThread,
    private val lightManager: LightManager,
    private val modeFactory: StrobeFactory,
    private val moduleFactory: FeatureFactory
) : BaseNetViewModel() {

    /**
     * Brightness is held as an ARGB grey colour, not as a percent, and starts at white.
     */
    private var brightness: MutableIntState = mutableIntStateOf(Color.White.toArgb())

    /**
     * Starts from the saved FlashSettings.isAutoTurned; updateTorch later overwrites it with what
     * lightManager reports.
     */
    private var torchOn: MutableState<Boolean> = mutableStateOf(FlashSettings.isAutoTurned)
    private var subscription: Disposable? = null
    private var lightOnAtStart: MutableState<Boolean> = mutableStateOf(FlashSettings.lightOnAtStart)
    private val keepScreenOn: MutableState<Boolean> = mutableStateOf(FlashSettings.keepScreen)
    private val liteMode: MutableState<StrobeController.Mode> = mutableStateOf(FlashSettings.liteMode)
    private val onPeriod: MutableIntState = mutableIntStateOf(FlashSettings.strobeOnPeriod)
    private val offPeriod: MutableIntState = mutableIntStateOf(FlashSettings.strobeOffPeriod)
    private val lightMode: MutableState<LightMainMode> = mutableStateOf(FlashSettings.lightMode)

    init {
        // The subscription is kept so that onCleared can dispose it, and updateTorch runs on the
        // scheduler that postExecutionThread supplies.
        subscription = lightManager.torchState()
            .observeOn(postExecutionThread.scheduler())
            .subscribe(::updateTorch)
    }

    fun getLightOnAtStart(): MutableState<Boolean> {
        return lightOnAtStart
    }

    fun getTorchOn(): MutableState<Boolean> {
        return torchOn
    }

    /**
     * Only the saved setting and the state change here; lightManager is not touched.
     */
    fun setLightOnAtStart(isChecked: Boolean) {
        FlashSettings.lightOnAtStart = isChecked
        lightOnAtStart.value = isChecked
    }

    // ----- обработчики -----
    fun setBrightness(percent: Int) {
        // проценты (0..100) в уровень серого (0..255)
        val grey = percent * 255 / 100
        // The integer maths truncates, so 50 percent gives 50*255/100 = 127 and the colour
        // (127,127,127). Values outside 0..100 are not clamped here.
        brightness.intValue = Color(grey, grey, grey).toArgb()
    }

    /**
     * The setting is saved and the state updated even when the context does not resolve to an
     * activity; in that case only the window flag is skipped.
     */
    fun setKeepScreenOn(keepOn: Boolean, context: Context) {
        FlashSettings.keepScreen = keepOn
        keepScreenOn.value = keepOn
        val activity = context.activity()
        if (activity != null) {
            if (keepOn) activity.window
                .addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            else activity.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }

    fun switchLightMode(lightMode: LightMainMode) {
        FlashSettings.lightMode = lightMode
        this.lightMode.value = lightMode
        // Each switch hands lightManager a newly created feature for the chosen mode.
        lightManager.setModule(moduleFactory.createFeature(lightMode))
    }

    fun switchLiteMode(
        context: Context,
        liteMode: StrobeController.Mode,
        launcherAndLoginSuccess: Pair<ActivityResultLauncher<Intent>, *>
    ) {

        // Nothing happens if the context has no fragment activity. The mode is applied only from
        // the onVip callback, so otherwise the saved and shown mode stay as they were.
        context.fragmentActivity()?.also {
            VipUtils.checkVipAndRun(
                it,
                launcherAndLoginSuccess,
                onVip = {
                    applyLiteMode(liteMode)
                }
            )
        }

    }

    private fun applyLiteMode(mode: StrobeController.Mode) {
        FlashSettings.liteMode = mode
        liteMode.value = mode
        // The order is save, then update the state, then give lightManager a new strobe built for
        // the mode.
        lightManager.setMode(modeFactory.createStrobe(mode))
    }

    /**
     * on is saved as strobeOnPeriod and off as strobeOffPeriod. Both are mirrored into the
     * period states and passed to lightManager.
     */
    fun setPeriods(on: Int, off: Int) {
        FlashSettings.strobeOnPeriod = on
        FlashSettings.strobeOffPeriod = off
        onPeriod.intValue = on
        offPeriod.intValue = off
        // There is no range check here, so whatever values arrive are saved and passed on
        // unchanged.
        lightManager.setPeriods(on, off)
    }

    /**
     * This is called for each torch stream item. Writing the flag as well means the next
     * ViewModel's torchOn starts from the last reported state.
     */
    private fun updateTorch(isOn: Boolean) {
        torchOn.value = isOn
        FlashSettings.isAutoTurned = isOn
    }

    /**
     * This acts only when the torch is on in screen mode, so camera-flashlight mode keeps running.
     * The state is cleared before the service and lightManager are stopped.
     */
    fun stopModuleScreen(context: Context) {
        if (torchOn.value) {
            if (lightMode.value == LightMainMode.MODULE_SCREEN) {
                torchOn.value = false
                FlashSettings.isAutoTurned = false
                ForegroundService.stopService(context)
                lightManager.stop()

            }
        }
    }


    override fun onCleared() {
        super.onCleared()
        // Disposing the subscription ends the torch stream, so updateTorch is no longer called
        // once the ViewModel is cleared.
        subscription?.dispose()
    }

    fun requestPermissions(context: Context) {
        // Four permissions are requested, and the same rationale string is passed as both
        // arguments of PermissionRationale.
        XXPermissions.with(context)
            .permission(
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_SETTINGS,
                Manifest.permission.POST_NOTIFICATIONS
            )
            .interceptor(
                PermissionRationale(
                    context.getString(R.string.permission_rationale),
                    context.getString(R.string.permission_rationale)
                )
            )
            .request { permissions, all ->
                if (all) {

                    // The torch toggles only when every permission is granted; otherwise nothing
                    // changes. For example, with the torch off and all permissions granted,
                    // torchOn becomes true, true is saved, and the service starts before
                    // lightManager.start().
                    torchOn.value = !torchOn.value
                    FlashSettings.isAutoTurned = torchOn.value
                    if (torchOn.value) {
                        ForegroundService.startService(context)
                        lightManager.start()
                    } else {
                        ForegroundService.stopService(context)
                        lightManager.stop()
                    }
                }
            }
    }

    fun getKeepScreenOn(): MutableState<Boolean> {
        return keepScreenOn
    }

    fun getLightMode(): MutableState<LightMainMode> {
        return lightMode
    }

    fun getLiteMode(): MutableState<StrobeController.Mode> {
        return liteMode
    }

    fun getBrightness(): MutableIntState {
        return brightness
    }

    /**
     * Each enum value maps to a string resource. The when has no else branch, so adding a mode
     * needs a branch here.
     */
    fun getLightModeTitle(lightMode: LightMainMode): Int {
        return when (lightMode) {
            LightMainMode.MODULE_CAMERA_FLASHLIGHT -> R.string.module_camera_flashlight
            LightMainMode.MODULE_SCREEN -> R.string.module_screen
        }
    }

    fun getLiteModeTitle(lightMode: StrobeController.Mode): Int {
        return when (lightMode) {
            StrobeController.Mode.MODE_TORCH -> R.string.mode_torch
            StrobeController.Mode.MODE_INTERVAL_STROBE -> R.string.mode_interval_strobe
            StrobeController.Mode.MODE_SOUND_STROBE -> R.string.mode_sound_strobe
            StrobeController.Mode.MODE_SOS -> R.string.mode_sos
        }
    }

    fun getOffPeriod(): MutableIntState {
        return offPeriod
    }

    fun getOnPeriod(): MutableIntState {
        return onPeriod
    }
}
