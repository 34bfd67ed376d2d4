/*
 * Handles payment results on the main thread: a message with what 1001 carries a string map that
 * PayResult parses, and its resultStatus picks the outcome. The activity is held weakly, so a
 * result that arrives after the activity is gone is dropped; on 9000 a success toast is shown and
 * the user view model is asked to load user info.
 */
package app.handler

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.os.Message
import app.ids.Strings
import com.norbelia.total.bean.AGV2UserInfo
import com.norbelia.total.bean.PayResult
import com.norbelia.total.utils.DeviceUtils
import com.norbelia.total.utils.LogUtils
import com.norbelia.total.viewmodel.AGUserViewModel
import toast.ToastUtils
import java.lang.ref.WeakReference

/**
 * Bound to the main looper, so handleMessage and its toasts run on the UI thread whichever thread
 * sends the message.
 */
class PayHandler(activity: Activity, agUserViewModel: AGUserViewModel) : Handler(Looper.getMainLooper()) {

    private var activityRef: WeakReference<Activity>
    private val userViewModel = agUserViewModel
    private val tag = "PayHandler"

    init {
        activityRef = WeakReference(activity)
    }

    private fun onUserInfo(it: AGV2UserInfo) {
    }

    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)

        // 获取activity引用
        val activity = activityRef.get() ?: return
        // Only what 1001 is handled; any other message is ignored.
        when (msg.what) {
            1001 -> {
                // msg.obj must be a Map<String, String>; an object of another type throws
                // ClassCastException here.
                @Suppress("UNCHECKED_CAST")
                val payResult = PayResult(msg.obj as Map<String, String>)
                payResult.result
                LogUtils.logDebugWithTag(tag, "result:${payResult.result}")

                LogUtils.logDebugWithTag(tag, "resultStatus:${payResult.resultStatus}")
                LogUtils.logDebugWithTag(tag, "resultStatus:${payResult}")
                val resultStatus = payResult.resultStatus
                // 判断resultStatus 为“9000”则代表支付成功
                if (resultStatus == "9000") {
                    ToastUtils.showToast(Strings.ag_pay_order_create_success_with_detail)
                    DeviceUtils.getDeviceId(activity)

                    activity.packageName

                    userViewModel.getUserInfo {
                        onUserInfo(it)
                    }

                } else if (resultStatus == "6001") {
                    // A status of 6001 shows the cancel toast; any status other than 9000 and 6001
                    // shows nothing.
                    ToastUtils.showToast(Strings.ag_pay_pay_cancel)
                }

            }
        }
    }
}
