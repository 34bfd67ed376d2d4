/*
 * A user who has already agreed goes straight on to the main activity. Anyone else sees a consent
 * screen whose agree button is enabled only while the checkbox state is true. Agreeing stores the
 * flag, runs the full initialisation and opens the main activity. openMain finishes the splash, so
 * Back does not return to it. Declining just finishes.
 */
package com.norbelia.total.activity.base

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ids.AppInitializer
import theme.AppTheme
import com.norbelia.flashlight.R
import com.norbelia.total.bean.ActionBarAndStatusBar
import com.tencent.mmkv.MMKV
import ui.compose.PrivacyPolicyCheckbox

/**
 * The splash: asks for privacy consent once (agreeing runs the full initialisation), then opens the
 * main activity named by the caller.
 */
class AGNewSplashActivity : NewSplashActivityHilt() {

    /**
     * FullScreen makes BaseActivity hide the system bars in its onCreate.
     */
    override fun getActionBarAndStatusBar(): ActionBarAndStatusBar = ActionBarAndStatusBar.FullScreen

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // super.onCreate runs first, so BaseActivity's window setup happens even when the splash
        // leaves at once.
        if (AppInitializer.hasAgreedPrivacy()) {
            openMain()
            return
        }
        // Created outside setContent and handed to PrivacyPolicyCheckbox, which flips it; the
        // button reads value again on each recomposition.
        val isAgree = mutableStateOf(false)
        setContent {
            AppTheme {
                Column(
                    modifier = Modifier.fillMaxSize().padding(32.dp),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Text(stringResource(R.string.app_name), style = MaterialTheme.typography.headlineMedium)
                    PrivacyPolicyCheckbox(isAgree)
                    Button(onClick = ::agree, enabled = isAgree.value) {
                        Text(stringResource(R.string.privacy_agree))
                    }
                    TextButton(onClick = ::finish) {
                        Text(stringResource(R.string.privacy_disagree))
                    }
                }
            }
        }
    }

    private fun agree() {
        // The flag is written before initFull and before the main activity is opened.
        MMKV.defaultMMKV().encode("agree_privacy", true)
        AppInitializer.initFull(application)
        openMain()
    }

    private fun openMain() {
        val name = intent.getStringExtra("main_activity_name")
        // A null or empty extra falls back to AppInitializer's main class. Otherwise the extra
        // must be a fully qualified class name, and Class.forName throws ClassNotFoundException
        // when no such class exists.
        val main = if (name.isNullOrEmpty()) AppInitializer.getMainActivityClass() else Class.forName(name)
        startActivity(Intent(this, main))
        finish()
    }
}
