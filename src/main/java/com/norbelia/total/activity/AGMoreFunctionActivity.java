/*
 * Shows a More functions screen with a banner ad and three entries: weather location, currency and
 * market. onCreate inflates the binding, sets it as content and then calls setupViews, which reads
 * that binding, so this order must hold. Each entry is hidden when the running package name equals
 * the string it is compared with, and its click goes to a static handler that opens a screen
 * through ActivityNavigator or, for market, picks a target by distribution channel. The
 * AGViewModel is built lazily from the three MoreFunction providers.
 */
package com.norbelia.total.activity;

import ad.AdHelper;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelLazy;

import com.norbelia.total.R;
import com.norbelia.total.activity.base.BaseActivity;
import com.norbelia.total.bean.ActionBarAndStatusBar;
import com.norbelia.total.databinding.ActivityAgMoreFunctionBinding;
import com.norbelia.total.utils.ChannelUtils;
import com.norbelia.total.utils.ActivityNavigator;
import com.norbelia.total.utils.NavigationUtils;
import com.norbelia.total.utils.ToolbarUtils;
import com.norbelia.total.viewmodel.AGViewModel;

import kotlin.Lazy;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

public final class AGMoreFunctionActivity extends BaseActivity {

    private ActivityAgMoreFunctionBinding binding;
    private final String tag;
    private final Lazy viewModelLazy;

    /**
     * Fails through throwUninitializedPropertyAccessException if it runs before onCreate has
     * assigned binding.
     */
    private final void setupViews() {
        ActivityAgMoreFunctionBinding moreBinding;
        ActivityAgMoreFunctionBinding currentBinding = this.binding;
        if (currentBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
            moreBinding = null;
        } else {
            moreBinding = currentBinding;
        }
        ToolbarUtils toolbarUtils = ToolbarUtils.INSTANCE;
        Toolbar toolbar = moreBinding.agToolbar;
        Intrinsics.checkNotNullExpressionValue(toolbar, "agToolbar");
        toolbarUtils.initToolbar(this, R.string.more_functions, toolbar, false);
        AdHelper adHelper = AdHelper.INSTANCE;
        FrameLayout frameLayout = moreBinding.flAbout;
        Intrinsics.checkNotNullExpressionValue(frameLayout, "flAbout");
        // The last two arguments, null and 0, are the defaults.
        adHelper.showBanner(this, frameLayout, null, 0);
        // The entry is hidden on a package-name match, but its click listener below is still
        // attached; currency and market follow the same pattern.
        if (Intrinsics.areEqual(getPackageName(), "com.system.android.weather")) {
            View view = moreBinding.llWeatherLocation;
            Intrinsics.checkNotNullExpressionValue(view, "llWeatherLocation");
            view.setVisibility(View.GONE);
        }
        moreBinding.llWeatherLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view2) {
                AGMoreFunctionActivity.onWeatherLocationClick(AGMoreFunctionActivity.this, view2);
            }
        });
        if (Intrinsics.areEqual(getPackageName(), "com.norbelia.calculator")) {
            View view2 = moreBinding.llCurrency;
            Intrinsics.checkNotNullExpressionValue(view2, "llCurrency");
            view2.setVisibility(View.GONE);
        }
        moreBinding.llCurrency.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view3) {
                AGMoreFunctionActivity.onCurrencyClick(AGMoreFunctionActivity.this, view3);
            }
        });
        if (Intrinsics.areEqual(getPackageName(), "com.norbelia.market")) {
            moreBinding.llMarket.setVisibility(View.GONE);
        }
        moreBinding.llMarket.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view3) {
                AGMoreFunctionActivity.onMarketClick(AGMoreFunctionActivity.this, view3);
            }
        });
    }

    private static final void onWeatherLocationClick(AGMoreFunctionActivity activity, View view) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        ActivityNavigator.INSTANCE.openWeatherActivity(activity);
    }

    private static final void onCurrencyClick(AGMoreFunctionActivity activity, View view) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        ActivityNavigator.INSTANCE.openCurrencyActivity(activity);
    }

    /**
     * Channels are checked in order: the main channel opens the market, store, vendor or partner
     * channels open the store, and any other channel opens the app detail for the market package,
     * passing this activity's view model.
     */
    private static final void onMarketClick(AGMoreFunctionActivity activity, View view) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        ChannelUtils channelUtils = ChannelUtils.INSTANCE;
        if (channelUtils.isMainChannel()) {
            NavigationUtils.INSTANCE.openMarket(activity);
        } else if (channelUtils.isStoreChannel() || channelUtils.isVendorChannel() || channelUtils.isPartnerChannel()) {
            NavigationUtils.INSTANCE.openStore(activity);
        } else {
            NavigationUtils.INSTANCE.openAppDetail(activity, "com.norbelia.market", activity.getViewModel());
        }
    }

    /**
     * In this file only the market fallback branch calls this, so the view model is first created
     * on that click.
     */
    public final AGViewModel getViewModel() {
        return (AGViewModel) this.viewModelLazy.getValue();
    }

    @Override
    public ActionBarAndStatusBar getActionBarAndStatusBar() {
        return ActionBarAndStatusBar.JustStatusBar.INSTANCE;
    }

    public AGMoreFunctionActivity() {
        MoreFunctionFactoryProvider moreFunctionFactoryProvider = new MoreFunctionFactoryProvider(this);
        // The extras producer is null, so the activity's default creation extras are used.
        this.viewModelLazy = new ViewModelLazy(Reflection.getOrCreateKotlinClass(AGViewModel.class), new MoreFunctionStoreProvider(this), moreFunctionFactoryProvider, new MoreFunctionExtrasProvider(null, this));
        this.tag = "AGAboutActivity";
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ActivityAgMoreFunctionBinding inflated = ActivityAgMoreFunctionBinding.inflate(getLayoutInflater());
        Intrinsics.checkNotNullExpressionValue(inflated, "inflate(...)");
        this.binding = inflated;
        if (inflated == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
            inflated = null;
        }
        setContentView(inflated.getRoot());
        // Runs after binding is assigned and set as content, both of which setupViews depends on.
        setupViews();
    }
}
