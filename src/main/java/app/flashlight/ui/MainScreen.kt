/*
 * Builds the scrollable flashlight control column from MainViewModel state and routes every user
 * action back to the view model. The view model owns the light, the saved settings and the
 * permission request. Each value is read during composition, so the column redraws when that state
 * changes. The period sliders keep a local draft while dragging and write to the view model only
 * when released. SectionTitle, Option and Toggle give the repeated rows one layout.
 */
package app.flashlight.ui

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.material.RadioButton
import androidx.compose.material.Slider
import androidx.compose.material.Switch
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentActivity
import app.strobe.StrobeController
import com.norbelia.flashlight.R
import com.norbelia.flashlight.viewmodel.MainViewModel
import mode.LightMainMode

/**
 * The light controls under the main screen's top bar: the light on/off, the light source (camera
 * or screen), the strobe mode (VIP-gated), the strobe's on/off periods, keep screen on and light on
 * at start.
 */
@Composable
fun mainScreen(
    vm: MainViewModel,
    loginHandler: Triple<ActivityResultLauncher<Intent>, *, *>,
    activity: FragmentActivity
) {
    // Reading .value and .intValue here subscribes this composable to those state holders, so a
    // change in any of them recomposes the whole column.
    val torchOn = vm.getTorchOn().value
    val lightMode = vm.getLightMode().value
    val liteMode = vm.getLiteMode().value
    val onPeriod = vm.getOnPeriod().intValue
    val offPeriod = vm.getOffPeriod().intValue

    // The saved keep-screen-on setting applies to this window too.
    LaunchedEffect(Unit) {
        // The Unit key runs this once each time the screen enters composition, not on every
        // recomposition.
        vm.setKeepScreenOn(vm.getKeepScreenOn().value, activity)
    }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .verticalScroll(rememberScrollState())
            .padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // Asks for the permissions, then turns the light on or off.
        Button(
            onClick = { vm.requestPermissions(activity) },
            modifier = Modifier.size(160.dp),
            shape = CircleShape,
            colors = ButtonDefaults.buttonColors(
                backgroundColor = if (torchOn) Color(0xFFFFC107) else Color(0xFF455A64),
                contentColor = if (torchOn) Color.Black else Color.White
            )
        ) {
            Text(stringResource(if (torchOn) R.string.flashlight_turn_off else R.string.flashlight_turn_on))
        }

        SectionTitle(R.string.flashlight_light_source)
        // There is one radio row per LightMainMode, in declaration order. Picking the mode that is
        // already selected still calls switchLightMode.
        LightMainMode.values().forEach { mode ->
            Option(stringResource(vm.getLightModeTitle(mode)), mode == lightMode) {
                vm.switchLightMode(mode)
            }
        }

        SectionTitle(R.string.flashlight_light_mode)
        StrobeController.Mode.values().forEach { mode ->
            Option(stringResource(vm.getLiteModeTitle(mode)), mode == liteMode) {
                // Picking the current strobe mode again is ignored, so switchLiteMode runs only on
                // a real change.
                if (mode != liteMode) {
                    // Only the first two parts of loginHandler are handed on, and the third is
                    // never read here.
                    vm.switchLiteMode(activity, mode, Pair(loginHandler.first, loginHandler.second))
                }
            }
        }

        // The strobe's periods are saved when the slider is let go.
        var on by remember(onPeriod) { mutableFloatStateOf(onPeriod.toFloat()) }
        // The draft is keyed on the saved period, so it resets to the stored value whenever the
        // view model's period changes.
        var off by remember(offPeriod) { mutableFloatStateOf(offPeriod.toFloat()) }
        Text(stringResource(R.string.flashlight_on_period, on.toInt()))
        // Each slider saves its own draft together with the other period as last saved, not the
        // other slider's draft. For example, releasing the on slider at 300 saves (300,
        // offPeriod).
        Slider(
            value = on,
            onValueChange = { on = it },
            valueRange = PERIOD_MIN..PERIOD_MAX,
            steps = PERIOD_STEPS,
            onValueChangeFinished = { vm.setPeriods(on.toInt(), offPeriod) }
        )
        Text(stringResource(R.string.flashlight_off_period, off.toInt()))
        // This slider mirrors the one above: on release it saves the saved onPeriod together with
        // this draft.
        Slider(
            value = off,
            onValueChange = { off = it },
            valueRange = PERIOD_MIN..PERIOD_MAX,
            steps = PERIOD_STEPS,
            onValueChangeFinished = { vm.setPeriods(onPeriod, off.toInt()) }
        )

        // The switch shows the stored value, so it moves only once the view model has updated that
        // value.
        Toggle(R.string.flashlight_keep_screen_on, vm.getKeepScreenOn().value) {
            vm.setKeepScreenOn(it, activity)
        }
        Toggle(R.string.flashlight_light_on_at_start, vm.getLightOnAtStart().value) {
            vm.setLightOnAtStart(it)
        }
    }
}

// Periods in milliseconds, in steps of 50.
private const val PERIOD_MIN = 50f
private const val PERIOD_MAX = 2000f
/**
 * steps counts only the stops between the two ends. 38 inner stops plus the two ends give 40
 * values, spaced (2000 - 50) / 39 = 50 apart.
 */
private const val PERIOD_STEPS = 38

@Composable
private fun SectionTitle(title: Int) {
    Text(
        text = stringResource(title),
        modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
        style = MaterialTheme.typography.subtitle1
    )
}

@Composable
private fun Option(text: String, selected: Boolean, onClick: () -> Unit) {
    // The whole row is selectable and the RadioButton's own onClick is null. A tap anywhere on the
    // row selects it, and accessibility reads the row as one radio button.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .selectable(selected = selected, onClick = onClick, role = Role.RadioButton),
        verticalAlignment = Alignment.CenterVertically
    ) {
        RadioButton(selected = selected, onClick = null)
        Text(text)
    }
}

@Composable
private fun Toggle(text: Int, checked: Boolean, onChange: (Boolean) -> Unit) {
    // Unlike Option, the row itself is not clickable, so only the switch reacts to taps.
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        Text(stringResource(text))
        Switch(checked = checked, onCheckedChange = onChange)
    }
}
