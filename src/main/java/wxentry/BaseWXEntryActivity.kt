/*
 * Both onCreate and onNewIntent pass the intent to handle, which has a fresh WXAPI parse it and
 * call back onReq or onResp, and which closes the screen if the SDK won't take it. Only a
 * successful SendAuth response with a non-empty code keeps the screen open, and only until the
 * view model's wechatLogin calls back.
 */
package wxentry

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider
import com.norbelia.total.viewmodel.AGThirdPartyViewModel
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import config.AppConfig
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.internal.GeneratedComponentManagerHolder
import toast.ToastUtils

/**
 * WeChat's answer to this app (wxapi.WXEntryActivity): the SDK hands the intent over, and a login
 * (SendAuth) response's code is exchanged at the backend for a session; the login screen learns
 * of it on EventBus. Other answers just close this screen, which shows nothing.
 */
abstract class BaseWXEntryActivity : ComponentActivity(), GeneratedComponentManagerHolder, IWXAPIEventHandler {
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
        setIntent(intent)
        handle(intent)
    }

    private fun handle(intent: Intent) {
        val api = WXAPIFactory.createWXAPI(this, AppConfig.getWechatAppId(), false)
        if (!api.handleIntent(intent, this)) finish()
    }

    override fun onReq(req: BaseReq?) {
        finish()
    }

    override fun onResp(resp: BaseResp?) {
        // All three checks must pass; an ERR_OK response with a missing or empty code falls
        // through to the error path below.
        if (resp is SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK && !resp.code.isNullOrEmpty()) {
            // The view model is scoped to this activity; the lambda passed to wechatLogin closes
            // the screen when it is called.
            ViewModelProvider(this)[AGThirdPartyViewModel::class.java].wechatLogin(resp.code) { finish() }
            return
        }
        // A cancel closes the screen without a toast; any other failed login shows WeChat's
        // errStr, an empty toast when that is null.
        if (resp is SendAuth.Resp && resp.errCode != BaseResp.ErrCode.ERR_USER_CANCEL) ToastUtils.show(resp.errStr)
        finish()
    }
}
