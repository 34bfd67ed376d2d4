/*
 * Makes a WXAPI without an app id and registers the configured WeChat app id each time a broadcast
 * arrives; it keeps no state, and being abstract it needs a concrete subclass to be used.
 */
package wechat

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import config.AppConfig

/** WeChat's broadcast to the apps it works with (wxapi.AppRegister): registers this app's id with it again. */
abstract class BaseAppRegister : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        WXAPIFactory.createWXAPI(context, null).registerApp(AppConfig.getWechatAppId())
    }
}
