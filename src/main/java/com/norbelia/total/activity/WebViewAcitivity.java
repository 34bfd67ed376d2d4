/*
 * Shows a web page under a toolbar title, taking both from the intent's "url" and "title" extras.
 * onCreate finds the ProgressWebView and Toolbar, stores them through the setters, then
 * applyIntentData sets the title and loads the page. onNewIntent swaps in the new intent and
 * repeats that step, so a reused instance shows the new page. The back key walks web history
 * before closing.
 */
package com.norbelia.total.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import app.R;

import com.norbelia.total.activity.base.BaseActivity;
import com.norbelia.total.bean.ActionBarAndStatusBar;
import com.norbelia.total.utils.ToolbarUtils;
import com.norbelia.total.view.ProgressWebView;

public final class WebViewAcitivity extends BaseActivity {


    public ProgressWebView mWebView;
    public Toolbar mToolbar;
    private final String tag  = "WebViewX5Acitivity";

    @Override
    public ActionBarAndStatusBar getActionBarAndStatusBar() {
        return ActionBarAndStatusBar.JustStatusBar.INSTANCE;
    }
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_web_view);
        View view = this.findViewById(R.id.webView);
        // Both views must be stored before applyIntentData, which reads them through the getters.
        this.setWebView((ProgressWebView)view);
        view = this.findViewById(R.id.toolbar);
        this.setToolbar((Toolbar)view);
        this.applyIntentData();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // Back steps through web history before closing the screen. Other keys return false
        // without reaching super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (this.getWebView().canGoBack()) {
                this.getWebView().goBack();
            } else {
                this.finish();
            }

            handled = true;
        }

        return handled;
    }

    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, getIntent inside applyIntentData would still return the first
        // intent's extras.
        this.setIntent(intent);
        this.applyIntentData();
    }

    public final void applyIntentData() {
        String title = this.getIntent().getStringExtra("title");
        if (title == null) {
            // A missing title gives an empty toolbar title rather than passing null on.
            title = "";
        }
        String url = this.getIntent().getStringExtra("url");
        ToolbarUtils.INSTANCE.initToolbarWithTitle(this, title, this.getToolbar(), false);
        // With no url extra the current page stays loaded; only the title is updated.
        if (url != null) {
            this.getWebView().loadUrl(url);
        }

    }

    /**
     * Returns the field as is, so the result is null until onCreate has set it.
     */
    public final ProgressWebView getWebView() {
        ProgressWebView webView = this.mWebView;
        if (webView != null) {
            return webView;
        } else {
            return null;
        }
    }

    public final void setWebView(ProgressWebView progressWebView) {
        this.mWebView = progressWebView;
    }

    public final Toolbar getToolbar() {
        Toolbar toolbar = this.mToolbar;
        if (toolbar != null) {
            return toolbar;
        } else {
            return null;
        }
    }

    public final void setToolbar(Toolbar toolbar) {
        this.mToolbar = toolbar;
    }
}
