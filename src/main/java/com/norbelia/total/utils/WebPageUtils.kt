package com.norbelia.total.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.norbelia.total.activity.WebViewAcitivity
import help.HelpConfig

/**
 * 打开网页的工具类
 */
object WebPageUtils {

    /**
     * 打开会员使用条款页面（H5界面）
     *
     * @param context 上下文提供者
     */
    fun openMembershipTerms(context: Context) {
        // Opens inside the app's full-screen WebView, not an external browser.
        val url = "https://docs.example/docs/app/other/membership_terms_of_use"
        openFullScreenWebView(context, url)
    }

    fun openLoginGuide(context: Context) {
        val url = "https://docs.example/docs/app/other/login_and_account_logout_guide"
        openFullScreenWebView(context, url)
    }

    fun openIcpRecord(context: Context) {
        // This page goes to an external browser instead of the in-app WebView.
        openInBrowser(context, "https://beian.miit.gov.cn/")
    }

    /**
     * 在浏览器中打开指定的URL。
     * 请确保URL是安全的，以避免潜在的安全威胁。
     *
     * @param context 提供上下文以启动活动
     * @param url 需要打开的URL
     */
    fun openInBrowser(context: Context, url: String) {
        // ACTION_VIEW lets the system choose the handling app from the URI scheme.
        val intent = Intent(Intent.ACTION_VIEW)
        // 设置要打开的URL
        intent.data = Uri.parse(url)
        // If no app resolves the intent, startActivity throws ActivityNotFoundException to the
        // caller.
        context.startActivity(intent)
    }

    /** The help page [url], in the app. */
    fun openHelp(context: Context, url: String) = openFullScreenWebView(context, url)

    /** The app's help page, in the app. */
    fun open(context: Context) = openHelp(context, HelpConfig.getHelpUrl(context))

    fun openUrl(context: Context, url: String) = openFullScreenWebView(context, url)

    /** The registration record lookup (the ICP record site). */
    fun openRegistrationQuery(context: Context) = openIcpRecord(context)

    // 打开APP内指定url
    fun openFullScreenWebView(context: Context, url: String, title: String = "") {
        // 打印日志，记录要打开的URL
        LogUtils.logVerboseWithTag("AGWebPageUtils", "openFullH5Activity url:$url")
        // 创建一个Intent，用于启动WebViewAcitivity
        val intent = Intent(context, WebViewAcitivity::class.java)
        // 将URL放入Intent的额外信息中
        intent.putExtra("url", url)
        intent.putExtra("title", title)
        // 启动WebViewAcitivity
        context.startActivity(intent)
    }
}
