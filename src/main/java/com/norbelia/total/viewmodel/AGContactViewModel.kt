/*
 * Fetches support's contact details on each loadContactInfo call and exposes them as Compose
 * state, so a composable reading contactInfo recomposes when they arrive.
 */
package com.norbelia.total.viewmodel

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import com.norbelia.total.bean.ContactInfo
import com.norbelia.total.interfacee.net.AGContactApi
import com.norbelia.total.net.api.BaseApi
import com.norbelia.total.viewmodel.base.BaseNetViewModel
import toast.ToastUtils

/** Support's contact details for the contact screen. */
class AGContactViewModel : BaseNetViewModel() {

    private val _contactInfo = mutableStateOf<ContactInfo?>(null)

    /** Null until the backend's answer arrives. */
    val contactInfo: State<ContactInfo?> = _contactInfo

    /**
     * Each call sends a new request; a failure only shows a toast and leaves the previous value,
     * which is null before any success.
     */
    fun loadContactInfo() {
        launchNetRequest(
            request = { BaseApi.get<AGContactApi>().contactInfo() },
            success = { _contactInfo.value = it.data },
            error = { _, message -> ToastUtils.show(message) }
        )
    }
}
