/*
 * Wraps the Umeng analytics SDK: preInit passes the UMENG_APPKEY and UMENG_CHANNEL values read by
 * MetaDataUtils, and onResume/onPause forward lifecycle calls to MobclickAgent.
 */
package app.support

import android.content.Context
import com.norbelia.total.utils.MetaDataUtils
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure

object AnalyticsHelper {
    fun preInit(context: Context) {
        UMConfigure.preInit(
            context,
            MetaDataUtils.getMetaData(context, "UMENG_APPKEY"),
            MetaDataUtils.getMetaData(context, "UMENG_CHANNEL"),
        )
    }

    fun onResume(context: Context) {
        MobclickAgent.onResume(context)
    }

    fun onPause(context: Context) {
        MobclickAgent.onPause(context)
    }
}
