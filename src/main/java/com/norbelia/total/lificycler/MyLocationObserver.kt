package com.norbelia.total.lificycler

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationListener
import android.location.LocationManager
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

/**
 * Requests GPS updates (network ones with coarse location alone) for the listener when the owner
 * reaches ON_CREATE and removes them at ON_DESTROY, so the listener stays registered for the
 * owner's whole lifetime.
 */
class MyLocationObserver(val context: Context, private val listener: LocationListener) : LifecycleObserver {
    lateinit var locationManager: LocationManager

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    private fun startGetLocation() {
        // Assigned before the permission check, so stopGetLocation finds it initialized even when
        // no updates were requested.
        locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // 检查权限
        val fine = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
        if (fine ||
            ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
        ) {
            // 注册监听器，每秒更新一次位置，每 100 米更新一次
            // GPS needs fine location; with coarse alone the network provider gives the position.
            val provider = if (fine) LocationManager.GPS_PROVIDER else LocationManager.NETWORK_PROVIDER
            locationManager.requestLocationUpdates(provider, 1000, 100f, listener)
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun stopGetLocation() {
        // 确保 locationManager 已初始化
        if (::locationManager.isInitialized) {
            locationManager.removeUpdates(listener)
        }
    }
}
