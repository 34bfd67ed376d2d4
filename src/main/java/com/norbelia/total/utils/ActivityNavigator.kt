package com.norbelia.total.utils

import android.content.Context
import android.content.Intent
import com.norbelia.total.activity.AGCurrencyActivity
import com.norbelia.total.activity.AGWeatherComposeActivity

/**
 * 跳转Activity工具
 */
object ActivityNavigator {

    /**
     * 打开汇率工具页面
     *
     * @param activity 上下文
     */
    fun openCurrencyActivity(activity: Context) {
        // 创建意图对象，指定要打开的活动
        val intent = Intent(activity, AGCurrencyActivity::class.java)
        // 启动指定的活动
        activity.startActivity(intent)
    }

    /**
     * 打开天气工具页面
     *
     * @param context 上下文
     */
    fun openWeatherActivity(context: Context) {
        // 创建意图对象，指定要打开的活动
        val intent = Intent(context, AGWeatherComposeActivity::class.java)
        // 启动指定的活动
        context.startActivity(intent)
    }
}
