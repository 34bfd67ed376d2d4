/*
 * Shows the weather screen in Compose for one weather view model, which onCreate sets up with this
 * activity before the content is set.
 */
package com.norbelia.total.activity

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import app.account.AGWeatherScreen
import com.norbelia.total.viewmodel.AGWeatherViewModel

class AGLiveIndexComposeActivity : LiveIndexComposeActivityHilt() {

    private val weatherViewModelHolder = viewModels<AGWeatherViewModel>()
    val weatherViewModel: AGWeatherViewModel
        get() = weatherViewModelHolder.value

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        weatherViewModel.initViewModel(this)
        setContent {
            AGWeatherScreen(weatherViewModel)
        }
        // Called after setContent, so the content is already set when the permission step starts.
        weatherViewModel.initPermission()
    }
}
