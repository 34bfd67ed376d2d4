package com.norbelia.total.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.norbelia.flashlight.R;
import com.norbelia.total.bean.AnguoAdParams;

import lib.core.common.flags.FeatureFlags;
import lib.core.total.ads.AdParamsHelper;
import lib.core.total.databinding.AboutBinding;
import lib.core.total.utils.AppUtils;
import lib.core.total.utils.StatusBarUtils;

/**
 * 关于界面
 */
public final class AboutActivity extends BaseActivity {

    public static final int DEFAULT_VALUE = 0;

    private AboutBinding binding;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = AboutBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // This lookup must come after setContentView, or it returns null.
        Toolbar mToolbar = findViewById(R.id.toolbar);
        mToolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.color_main));
        binding.tvAppName.setText(AppUtils.getAppName(this));
        StatusBarUtils.setStatusBar(this, true, R.color.color_main);

        AppUtils.setupToolbar(R.string.about, mToolbar, this);


        binding.llDebugOptions.setVisibility(FeatureFlags.isDebug() ? View.VISIBLE : View.GONE);


        AnguoAdParams adParams = AdParamsHelper.getAdParams();
        // Without ad params this returns early, so the help row, the version text and the update,
        // privacy, feedback and contact click handlers are never set up.
        if (adParams == null) {
            return;
        }

        String help_url = adParams.getHelp_url();
        // A null or empty help URL hides both the divider and the help item. The listener is still
        // attached, but it cannot be tapped while hidden.
        binding.helpDivider.setVisibility(TextUtils.isEmpty(help_url) ? View.GONE : View.VISIBLE);
        binding.helpItem.setVisibility(TextUtils.isEmpty(help_url) ? View.GONE : View.VISIBLE);
        binding.helpItem.setOnClickListener(new HelpClickListener(this, help_url));

        // 获取当前版本名称
        binding.tvVersion.setText((String.format(getString(R.string.current_version),
                com.xuexiang.xupdate.utils.b_2.p(AboutActivity.this))));
        binding.itemUpdate.setClickListener(new UpdateClickListener(this));

        binding.itemPrivacy.setClickListener(new PrivacyClickListener(this));

        binding.itemFeedback.setClickListener(new FeedbackClickListener(this));

        binding.itemContact.setClickListener(new ContactClickListener(this));
    }

}
