/*
 * Builds the about screen from a view binding, colours the toolbar and status bar with the main
 * colour, and shows the app name and version. The debug row appears only in debug builds, and the
 * help row appears only when the stored network params carry a non-empty help URL. The remaining
 * rows each hand the activity to a helper for update checks, privacy, feedback or contact.
 */
package com.norbelia.total.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.norbelia.flashlight.R;
import com.norbelia.total.activity.base.BaseActivity;
import com.norbelia.total.bean.AdminParams;
import com.norbelia.total.databinding.AboutBinding;
import com.norbelia.total.utils.AppInfoUtils;
import com.norbelia.total.utils.AppUtils;
import com.norbelia.total.utils.DeviceUtils2;
import com.norbelia.total.utils.NavigationUtils;
import com.norbelia.total.utils.NetParamsStore;
import com.norbelia.total.utils.StatusBarUtils;
import com.norbelia.total.utils.ToolbarUtils;
import com.norbelia.total.utils.WebPageUtils;

/**
 * 关于界面
 */
public final class AboutActivity extends BaseActivity {

    public static final int DEFAULT_VALUE = 0;

    /**
     * Set in onCreate and used for every view lookup after that.
     */
    private AboutBinding binding;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = AboutBinding.inflate(getLayoutInflater());
        // The toolbar lookup below only finds the view once this content view is set.
        setContentView(binding.getRoot());

        Toolbar mToolbar = findViewById(R.id.toolbar);
        mToolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.color_main));
        binding.tvAppName.setText(AppUtils.getAppName(this));
        StatusBarUtils.setStatusBarColor(this, true, R.color.color_main);

        ToolbarUtils.INSTANCE.initToolbar(this, R.string.about, mToolbar, false);


        // GONE rather than INVISIBLE, so the hidden rows take no space.
        binding.llDebugOptions.setVisibility(DeviceUtils2.INSTANCE.isDebugBuild() ? View.VISIBLE : View.GONE);


        AdminParams adParams = NetParamsStore.INSTANCE.loadNetParams();
        // Without kept params there is no help URL, so the help row stays hidden.
        String help_url = adParams == null ? null : adParams.getHelp_url();
        // The divider and the row share one test, so a null or empty URL hides both together.
        binding.helpDivider.setVisibility(TextUtils.isEmpty(help_url) ? View.GONE : View.VISIBLE);
        binding.helpItem.setVisibility(TextUtils.isEmpty(help_url) ? View.GONE : View.VISIBLE);
        // The listener is attached even when the row is hidden, but it can only be tapped when the
        // URL is present.
        binding.helpItem.setOnClickListener(v -> WebPageUtils.INSTANCE.openFullScreenWebView(this, help_url, getString(R.string.help)));

        // 获取当前版本名称
        binding.tvVersion.setText((String.format(getString(R.string.current_version),
                AppInfoUtils.INSTANCE.getVersionName(AboutActivity.this))));
        binding.itemUpdate.setClickListener(v -> AppUtils.INSTANCE.checkUpdate(this));

        binding.itemPrivacy.setClickListener(v -> NavigationUtils.INSTANCE.openPrivacy(this));

        binding.itemFeedback.setClickListener(v -> NavigationUtils.INSTANCE.openFeedback(this));

        binding.itemContact.setClickListener(v -> NavigationUtils.INSTANCE.openContact(this));
    }

}
