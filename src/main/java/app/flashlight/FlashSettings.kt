/*
 * Holds the flashlight settings persisted in MMKV. The booleans and strobe timings go through
 * MmkvProperty delegates with defaults. The two mode enums are stored by constant name in the
 * default MMKV instance, and reading them falls back to a fixed default when nothing is stored.
 */
package app.flashlight

import app.strobe.StrobeController
import mode.LightMainMode
import com.norbelia.total.utils.MmkvProperty
import com.tencent.mmkv.MMKV

object FlashSettings {
  private val keepScreenDelegate = MmkvProperty("keepScreen", false)
  private val isToggleDelegate = MmkvProperty("isToggle", false)
  private val isAutoTurnedDelegate = MmkvProperty("isAutoTurned", false)

  var keepScreen by keepScreenDelegate
  /**
   * Stored under the key "isToggle", so saved data is tied to that key, not to the property name.
   */
  var lightOnAtStart by isToggleDelegate
  var isAutoTurned by isAutoTurnedDelegate

  /**
   * The defaults of 300 and 200 apply until a value is written.
   */
  private val strobeOnPeriodDelegate = MmkvProperty("strobeOnPeriod", 300)
  private val strobeOffPeriodDelegate = MmkvProperty("strobeOffPeriod", 200)

  var strobeOnPeriod by strobeOnPeriodDelegate
  var strobeOffPeriod by strobeOffPeriodDelegate

  var lightMode: LightMainMode
    get() {
      val value = MMKV.defaultMMKV().decodeString("lightMainMode", null)
      // valueOf throws IllegalArgumentException if the stored name matches no constant, so
      // renaming a constant affects values that are already saved.
      return value?.let { LightMainMode.valueOf(it) } ?: LightMainMode.MODULE_CAMERA_FLASHLIGHT
    }
    set(mode) {
      MMKV.defaultMMKV().encode("lightMainMode", mode.name)
    }

  var liteMode: StrobeController.Mode
    get() {
      val value = MMKV.defaultMMKV().decodeString("lightMode", null)
      return value?.let { StrobeController.Mode.valueOf(it) } ?: StrobeController.Mode.MODE_TORCH
    }
    set(mode) {
      MMKV.defaultMMKV().encode("lightMode", mode.name)
    }

}
