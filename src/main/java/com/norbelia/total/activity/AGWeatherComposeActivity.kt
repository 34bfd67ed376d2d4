/*
 * Shows the weather screen: edge-to-edge is enabled before super.onCreate, the view model is
 * initialised with this activity before the content is set, and permission setup runs only after
 * the screen is in place.
 */
package com.norbelia.total.activity

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import app.account.AGWeatherScreen
import com.norbelia.total.viewmodel.AGWeatherViewModel

class AGWeatherComposeActivity : WeatherActivityBase() {
    val weatherViewModel by viewModels<AGWeatherViewModel>()
    
    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        
        // 初始化 ViewModel
        weatherViewModel.initViewModel(this)
        
        setContent {
            AGWeatherScreen(
                agWeatherViewModel = weatherViewModel
            )
        }
        
        // 初始化权限
        weatherViewModel.initPermission()
    }
}
