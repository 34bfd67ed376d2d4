/*
 * Every launch, first or repeated, goes through handle, which has the WeChat SDK parse the intent
 * and call back onReq or onResp; an intent the SDK won't take closes the screen at once. The class
 * is also its own Hilt component holder through a lazily made ActivityComponentManager, with
 * inject left to subclasses. Every callback ends in finish, so the screen closes after one answer.
 */
package wechat

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import app.ids.Strings
import com.norbelia.total.net.JustOneNet
import com.norbelia.total.utils.DeviceUtils2
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import config.AppConfig
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.internal.GeneratedComponentManagerHolder
import org.greenrobot.eventbus.EventBus
import toast.ToastUtils

/**
 * WeChat Pay's answer (wxapi.WXPayEntryActivity): paid, cancelled or failed is shown; after a
 * payment the user (VIP) is fetched again and the screens showing it follow on EventBus.
 */
abstract class BaseWXPayEntryActivity : ComponentActivity(), GeneratedComponentManagerHolder, IWXAPIEventHandler {
    private val componentManager by lazy { ActivityComponentManager(this) }

    override fun componentManager(): ActivityComponentManager = componentManager

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    protected abstract fun inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handle(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent keeps getIntent in step with the latest delivery, so later reads see this
        // answer, not the first.
        setIntent(intent)
        handle(intent)
    }

    private fun handle(intent: Intent) {
        // A new WXAPI for every intent, bound to the configured WeChat app id.
        val api = WXAPIFactory.createWXAPI(this, AppConfig.getWechatAppId(), false)
        if (!api.handleIntent(intent, this)) finish()
    }

    override fun onReq(req: BaseReq?) {
        finish()
    }

    override fun onResp(resp: BaseResp?) {
        // Only pay responses are acted on; any other type, or a null response, just closes the
        // screen.
        if (resp?.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // ERR_OK and ERR_USER_CANCEL show fixed strings; any other code shows WeChat's errStr,
            // which gives an empty toast when null.
            when (resp.errCode) {
                BaseResp.ErrCode.ERR_OK -> {
                    ToastUtils.show(Strings.ag_pay_order_create_success_with_detail)
                    // The user is fetched again after a payment; the callback posts to EventBus
                    // only when DeviceUtils2 returns a user, so a null user skips the post.
                    JustOneNet.initUserInfo { DeviceUtils2.getUserInfo()?.let { EventBus.getDefault().post(it) } }
                }
                BaseResp.ErrCode.ERR_USER_CANCEL -> ToastUtils.show(Strings.ag_pay_pay_cancel)
                else -> ToastUtils.show(resp.errStr)
            }
        }
        // Finish runs for every response, whatever its type or outcome.
        finish()
    }
}
