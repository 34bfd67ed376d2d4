/*
 * Wraps two AGFeedBackApi calls. feedBack packs the caller's fields into one map body under
 * snake_case keys and reports through plain callbacks; getFeedbackList hands back the list.
 * Neither keeps state, so each call is independent and repeated calls send repeated requests.
 */
package com.norbelia.total.viewmodel

import com.norbelia.total.bean.FeedbackFilesType
import com.norbelia.total.bean.FeedbackRecord
import com.norbelia.total.interfacee.net.AGFeedBackApi
import com.norbelia.total.net.api.BaseApi
import com.norbelia.total.viewmodel.base.BaseNetViewModel

/** Sends a feedback (with the device's details and the uploaded files) and lists the ones sent. */
class AGFeedBackViewModel : BaseNetViewModel() {

    fun feedBack(
        packageName: String,
        content: String,
        contact: String,
        deviceId: String,
        brand: String,
        appVersion: String,
        osVersion: String,
        carrier: String,
        category: String,
        files: ArrayList<FeedbackFilesType>,
        onSuccess: () -> Unit,
        onFailed: (String) -> Unit
    ) {
        // The keys differ from the parameter names only in case style. files is copied into a new
        // ArrayList, so if the caller changes its list after this call, the body stays as built.
        val body = mapOf<String, Any>(
            "package_name" to packageName,
            "content" to content,
            "contact" to contact,
            "device_id" to deviceId,
            "brand" to brand,
            "app_version" to appVersion,
            "os_version" to osVersion,
            "carrier" to carrier,
            "category" to category,
            "files" to ArrayList(files)
        )
        launchNetRequest(
            request = { BaseApi.get<AGFeedBackApi>().feedBack(body) },
            success = { onSuccess() },
            error = { _, message -> onFailed(message) }
        )
    }

    /** The signed-in user's feedback, newest first. */
    fun getFeedbackList(onSuccess: (List<FeedbackRecord>) -> Unit, onFailed: (String) -> Unit) {
        // A null list arrives as an empty one, so onSuccess never gets null.
        launchNetRequest(
            request = { BaseApi.get<AGFeedBackApi>().feedbackList() },
            success = { onSuccess(it.data.orEmpty()) },
            error = { _, message -> onFailed(message) }
        )
    }
}
