/*
 * A WebView that hosts its own horizontal ProgressBar as a child view and drives it from the
 * page-load progress a WebChromeClient reports, hiding the bar once loading reaches 100.
 */
package com.norbelia.total.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.AbsoluteLayout
import android.widget.ProgressBar

/**
 * A web view with a thin loading bar along its top edge, shown while a page loads. Links open in
 * the view itself, so back can step through them.
 */
@SuppressLint("SetJavaScriptEnabled")
class ProgressWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : WebView(context, attrs) {

    /**
     * The bar spans the full width and is 3 dp tall at the origin. WebView lays out its children
     * with AbsoluteLayout parameters, hence that type.
     */
    val progressBar = ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal).apply {
        max = 100
        @Suppress("DEPRECATION")
        layoutParams = AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (3 * resources.displayMetrics.density).toInt(), 0, 0)
    }

    init {
        addView(progressBar)
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        webViewClient = WebViewClient()
        webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                progressBar.progress = newProgress
                // Progress runs from 0 to 100, matching max. Any value below 100, such as 35 when
                // a new page starts, shows the bar again.
                progressBar.visibility = if (newProgress >= 100) View.GONE else View.VISIBLE
            }
        }
    }
}
