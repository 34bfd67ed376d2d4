package config

import android.app.Activity
import android.os.Message
import app.handler.PayHandler
import app.ids.Strings
import com.alipay.sdk.app.PayTask
import com.norbelia.total.bean.CourseSkuCodeDetail
import com.norbelia.total.utils.AdminParamLookup
import com.norbelia.total.viewmodel.AGUserViewModel
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import toast.ToastUtils

/**
 * The app's pay settings: the WeChat and Alipay app ids from the admin params (a channel whose id
 * is empty is not offered), and in-app payment of an order the backend created.
 */
object AppConfig {

    fun getWechatAppId(): String = AdminParamLookup.getParam("pay_wechat_app_id")

    /** Sent with an order as its channel value when paying with WeChat. */
    fun getWechatPayCode(): String = getWechatAppId()

    /** Sent with an order as its channel value when paying with Alipay. */
    fun getAlipayPayCode(): String = AdminParamLookup.getParam("pay_alipay_app_id")

    fun showPriceOptions(): Boolean = true

    /**
     * payWay 1 pays with WeChat (its answer comes back to WXPayEntryActivity); any other value pays
     * with Alipay, whose result map goes to a PayHandler on the main thread.
     */
    fun payInApp(activity: Activity, detail: CourseSkuCodeDetail, payWay: Int, userViewModel: AGUserViewModel) {
        if (payWay == 1) {
            val appId = getWechatAppId()
            val api = WXAPIFactory.createWXAPI(activity, appId, true)
            api.registerApp(appId)
            if (!api.isWXAppInstalled) {
                ToastUtils.show(Strings.wechatNotInstalled)
                return
            }
            api.sendReq(PayReq().apply {
                this.appId = appId
                partnerId = detail.partnerId
                prepayId = detail.prepayId
                nonceStr = detail.nonceStr
                timeStamp = detail.timeStamp
                packageValue = detail.packageValue
                sign = detail.sign
            })
        } else {
            val handler = PayHandler(activity, userViewModel)
            Thread {
                val result = PayTask(activity).payV2(detail.courseSkuCode, true)
                handler.sendMessage(Message.obtain(handler, 1001, result))
            }.start()
        }
    }
}
