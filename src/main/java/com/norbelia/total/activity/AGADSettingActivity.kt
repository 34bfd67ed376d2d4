/*
 * Shows a settings screen with one switch for ads, stored in MMKV under "ad_shield" as the inverse
 * of the switch: checked means ads are shown and the flag is false. Tapping the container either
 * asks for confirmation before turning ads off or turns them back on at once.
 */
package com.norbelia.total.activity

import android.os.Bundle
import android.view.View
import com.norbelia.total.R
import com.norbelia.total.databinding.BaseActivityBinding
import com.norbelia.total.utils.NavigationUtils
import com.kongzue.dialogx.dialogs.MessageDialog
import com.tencent.mmkv.MMKV

class AGADSettingActivity : ADSettingActivityBase() {
    private val tag: String = "AGADSettingActivity"
    private lateinit var binding: BaseActivityBinding
    override fun getEdgeToEdgeFlexView(): View {
        return binding.contentLayout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = BaseActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        NavigationUtils.setup(
            this@AGADSettingActivity,
            titleText = R.string.module_setting,
            mViewBinding = binding.agToolbar
        )

        val mmkv = MMKV.defaultMMKV()

        var adSettingShield = mmkv.decodeBool("ad_shield", false)
        // A missing key reads as false, so on first launch the switch starts checked.
        binding.adSwitch.isChecked = !adSettingShield

        // The local flag stays the inverse of the switch and is kept as ad_shield.
        binding.adSwitch.setOnCheckedChangeListener { _, isChecked ->
            adSettingShield = !isChecked
            mmkv.encode("ad_shield", adSettingShield)
        }

        binding.adSwitchContainer.setOnClickListener {

            // While ads are on, the switch goes off only through the dialog's OK button.
            if (!adSettingShield) {

                val message = getString(R.string.ad_setting_open_tip)

                val title = getString(R.string.ad_setting)
                val ok = getString(R.string.drag_help_confirm)
                val no = getString(R.string.drag_help_cancel)

                MessageDialog.show(title, message, ok, no)
                    .setOkButton { baseDialog, v ->
                        binding.adSwitch.isChecked = false
                        adSettingShield = true
                        false
                    }


            } else {
                // The listener also runs here and saves ad_shield as false.
                binding.adSwitch.isChecked = true
                adSettingShield = false
            }
        }


    }


}
