/*
 * Shows an About screen built from admin params: onCreate takes the params cached in
 * NetParamsStore, or, when none are cached, fetches them through the AGViewModel, saves them and
 * then binds them. bindAdminParams fills the toolbar, app name and version, shows or hides rows by
 * ad, rating, feature, channel and param settings, chooses the registration text and attaches a
 * static click handler to each row. The view model comes from a ViewModelLazy built in the
 * constructor from the three About providers. A manual fetch row fetches the params again and
 * hands them to AdminParamsSaver, not to bindAdminParams.
 */
package com.norbelia.total.activity;

import ad.AdConfig;
import ad.AdHelper;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelLazy;

import com.norbelia.total.R;
import com.norbelia.total.bean.ActionBarAndStatusBar;
import com.norbelia.total.bean.AdminParams;
import com.norbelia.total.databinding.ActivityAgAboutBinding;
import com.norbelia.total.utils.AdminParamsUtils;
import com.norbelia.total.utils.NetParamsStore;
import com.norbelia.total.utils.AppInfoUtils;
import com.norbelia.total.utils.AppUtils;
import com.norbelia.total.utils.ChannelUtils;
import com.norbelia.total.utils.DebugUtils;
import com.norbelia.total.utils.FeatureUtils;
import com.norbelia.total.utils.LogUtils;
import com.norbelia.total.utils.NavigationUtils;
import com.norbelia.total.utils.RateUtils;
import com.norbelia.total.utils.StatusBarUtils;
import com.norbelia.total.utils.ToolbarUtils;
import com.norbelia.total.utils.WebPageUtils;
import com.norbelia.total.viewmodel.AGViewModel;

import java.util.Arrays;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import review.ReviewHelper;

public final class AGAboutActivity extends AboutActivityBase {

    /**
     * Set in onCreate before any bind; bindAdminParams reads it without a null check, so it must
     * not run before onCreate has assigned it.
     */
    private ActivityAgAboutBinding binding;
    /**
     * Log tag; bindAdminParams uses it when it logs the registration alias.
     */
    private final String tag;
    /**
     * Resolves the AGViewModel on its first getValue, through the store, factory and extras
     * providers given in the constructor.
     */
    private final Lazy viewModelLazy;

    /**
     * Static click handlers take the activity as their first argument, check that it is non-null
     * and then pass it on; this one hands it to DebugUtils.onVersionClick.
     */
    private static final void onHeaderClick(AGAboutActivity activity, View view) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        DebugUtils debugUtils = DebugUtils.INSTANCE;
        debugUtils.onVersionClick(activity);
    }

    private static final void onUpdateClick(AGAboutActivity activity, View view) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        NavigationUtils.INSTANCE.openUpdate(activity);
    }

    /**
     * Fetches the params again for this package name. A result goes to AdminParamsSaver, which
     * applies it through NavigationUtils, and an error message goes to ErrorLogger as a toast. The
     * result is neither stored in NetParamsStore nor passed to bindAdminParams.
     */
    private static final void onFetchParamsClick(AGAboutActivity activity, View view) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        AGViewModel model = activity.getViewModel();
        String packageName = activity.getPackageName();
        Intrinsics.checkNotNullExpressionValue(packageName, "getPackageName(...)");
        model.fetchAdminParams(packageName, new AdminParamsSaver(activity), ErrorLogger.INSTANCE);
    }

    private static final void onFeedbackClick(AGAboutActivity activity, View view) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        NavigationUtils.INSTANCE.openFeedback(activity);
    }

    /**
     * url is captured when bindAdminParams runs, so a click uses the help URL from that bind. With
     * a null or empty URL the click does nothing; otherwise a full-screen web view opens with the
     * help string as its title.
     */
    private static final void onHelpClick(String url, AGAboutActivity activity, View view) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        boolean isEmpty = false;
        if (url == null || url.length() == 0) {
            isEmpty = true;
        }
        if (!isEmpty) {
            WebPageUtils webViewUtils = WebPageUtils.INSTANCE;
            String string = activity.getResources().getString(R.string.help);
            Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
            webViewUtils.openFullScreenWebView(activity, url, string);
        }
    }

    private static final void onShareClick(AGAboutActivity activity, View view) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        NavigationUtils.INSTANCE.share(activity);
    }

    private static final void onRateClick(AGAboutActivity activity, View view) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        NavigationUtils.INSTANCE.openRate(activity);
    }

    private static final void onContactClick(AGAboutActivity activity, View view) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        NavigationUtils.INSTANCE.openReportComplaints(activity);
    }

    private static final void onCheckUpdateClick(AGAboutActivity activity, View view) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        AppUtils.INSTANCE.checkUpdate(activity);
    }

    private static final void onLicenseClick(AGAboutActivity activity, View view) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        AppUtils.INSTANCE.openLicense(activity);
    }

    private static final void onPrivacyClick(AGAboutActivity activity, View view) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        NavigationUtils.INSTANCE.openPrivacy(activity);
    }

    private static final void onSupportClick(AGAboutActivity activity, View view) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        NavigationUtils.INSTANCE.openSupport(activity);
    }

    private static final void onCustomerServiceClick(AGAboutActivity activity, View view) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        NavigationUtils.INSTANCE.openCustomerService(activity);
    }

    /**
     * Binds the whole screen from params that may be null; with null params the registration and
     * help rows stay hidden while everything else is still set up. A second call sets the texts
     * again and replaces each listener.
     */
    private final void bindAdminParams(AdminParams adminParams) {
        String value;
        View toolbarView = findViewById(R.id.toolbar);
        Intrinsics.checkNotNullExpressionValue(toolbarView, "findViewById(...)");
        Toolbar toolbar = (Toolbar) toolbarView;
        View titleView = findViewById(R.id.tv_toolbar_title);
        Intrinsics.checkNotNullExpressionValue(titleView, "findViewById(...)");
        TextView textView = (TextView) titleView;
        AppInfoUtils appInfoUtils = AppInfoUtils.INSTANCE;
        textView.setText(appInfoUtils.getAppName(this));
        // Toolbar background and status bar both take the about_toolbar color.
        toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.about_toolbar));
        binding.tvAppName.setText(appInfoUtils.getAppName(this));
        StatusBarUtils.INSTANCE.setStatusBarColor(this, true, R.color.about_toolbar);
        ToolbarUtils.INSTANCE.initToolbar(this, R.string.about, toolbar, false);
        // GONE, here and below, also frees the row's space.
        binding.adGroup.setVisibility(AdHelper.INSTANCE.isAdEnabled() ? View.VISIBLE : View.GONE);
        // Divider, group and rate row share one rule: shown when an in-app review is available or
        // RateUtils allows rating. The condition is evaluated separately for each of the three
        // views.
        binding.rateDivider.setVisibility((ReviewHelper.INSTANCE.isAvailable() || RateUtils.INSTANCE.canRate()) ? View.VISIBLE : View.GONE);
        binding.rateGroup.setVisibility((ReviewHelper.INSTANCE.isAvailable() || RateUtils.INSTANCE.canRate()) ? View.VISIBLE : View.GONE);
        binding.mSiCRate.setVisibility((ReviewHelper.INSTANCE.isAvailable() || RateUtils.INSTANCE.canRate()) ? View.VISIBLE : View.GONE);
        binding.featureGroup.setVisibility(FeatureUtils.INSTANCE.isEnabled() ? View.VISIBLE : View.GONE);
        TextView versionView = binding.tvVersion;
        String string = getString(R.string.version_format);
        Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
        // Example: version name 1.4.2 and code 42 give the single argument "1.4.2 (42)", which
        // version_format places in its slot; Arrays.copyOf only copies that one-element argument
        // array.
        String format = String.format(string, Arrays.copyOf(new Object[]{appInfoUtils.getVersionName(this) + " (" + appInfoUtils.getVersionCode(this) + ")"}, 1));
        Intrinsics.checkNotNullExpressionValue(format, "format(format, *args)");
        versionView.setText(format);
        // Shown when either the registration number or its alias is set
        boolean hasRegistrationNumber = adminParams != null && !TextUtils.isEmpty(adminParams.getRegistration_number());
        if (!hasRegistrationNumber) {
            if (adminParams != null) {
                hasRegistrationNumber = !TextUtils.isEmpty(adminParams.getRegistration_number_alias());
            } else {
                hasRegistrationNumber = false;
            }
        }
        // This value only feeds the log line below; the shown branch assigns it again before
        // display.
        if (adminParams != null) {
            value = adminParams.getRegistration_number_alias();
        } else {
            value = null;
        }
        LogUtils.INSTANCE.log(this.tag, "agParams?.registration_number_alisa " + value);
        TextView registrationView = binding.tvRegistrationNumber;
        Intrinsics.checkNotNullExpressionValue(registrationView, "tvRegistrationNumber");
        // When the row is hidden its old text is not cleared, because setText runs only in the
        // shown branch.
        registrationView.setVisibility(hasRegistrationNumber ? View.VISIBLE : View.GONE);
        if (hasRegistrationNumber) {
            // With both set, the number is shown when it is preferred and the alias otherwise; with
            // one set, that one. Null values become empty strings.
            if (!TextUtils.isEmpty(adminParams != null ? adminParams.getRegistration_number() : null) && !TextUtils.isEmpty(adminParams != null ? adminParams.getRegistration_number_alias() : null)) {
                // Example: number "N1" with alias "A1" shows "N1" when registration is preferred
                // and "A1" otherwise.
                if (AdminParamsUtils.INSTANCE.isRegistrationPreferred()) {
                    value = adminParams != null ? adminParams.getRegistration_number() : null;
                    value = value == null ? "" : value;
                } else {
                    value = adminParams != null ? adminParams.getRegistration_number_alias() : null;
                    if (value == null) {
                        value = "";
                    }
                }
            } else if (!TextUtils.isEmpty(adminParams != null ? adminParams.getRegistration_number() : null)) {
                value = adminParams != null ? adminParams.getRegistration_number() : null;
                if (value == null) {
                    value = "";
                }
            } else {
                value = adminParams != null ? adminParams.getRegistration_number_alias() : null;
                if (value == null) {
                    value = "";
                }
            }
            binding.tvRegistrationNumber.setText(value);
        }
        binding.tvVersion.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                AGAboutActivity.onHeaderClick(AGAboutActivity.this, view);
            }
        });
        // Item-style rows take setOnItemClickListener; the customer-service layout and the help
        // row use plain setOnClickListener.
        binding.mSiCUpdate.setOnItemClickListener(view2 -> AGAboutActivity.onUpdateClick(AGAboutActivity.this, view2));
        binding.mSiCShare.setOnItemClickListener(view2 -> AGAboutActivity.onShareClick(AGAboutActivity.this, view2));
        binding.mSiCRate.setOnItemClickListener(view2 -> AGAboutActivity.onRateClick(AGAboutActivity.this, view2));
        View reportView = binding.mSiCReportComplaints;
        Intrinsics.checkNotNullExpressionValue(reportView, "mSiCReportComplaints");
        // The complaints row is shown only on the main channel, but its listener is attached in
        // either case.
        reportView.setVisibility(ChannelUtils.INSTANCE.isMainChannel() ? View.VISIBLE : View.GONE);
        binding.mSiCReportComplaints.setOnItemClickListener(view2 -> AGAboutActivity.onContactClick(AGAboutActivity.this, view2));
        binding.mSiCCheckUpdate.setOnItemClickListener(view2 -> AGAboutActivity.onCheckUpdateClick(AGAboutActivity.this, view2));
        binding.mSiCLicense.setOnItemClickListener(view2 -> AGAboutActivity.onLicenseClick(AGAboutActivity.this, view2));
        binding.mSiCPrivacy.setOnItemClickListener(view2 -> AGAboutActivity.onPrivacyClick(AGAboutActivity.this, view2));
        binding.mSiCSupport.setOnItemClickListener(view2 -> AGAboutActivity.onSupportClick(AGAboutActivity.this, view2));
        binding.llCustomerService.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view2) {
                AGAboutActivity.onCustomerServiceClick(AGAboutActivity.this, view2);
            }
        });
        binding.mSiCFetchParams.setOnItemClickListener(view2 -> AGAboutActivity.onFetchParamsClick(AGAboutActivity.this, view2));
        // The ad options group hides only when ads are disabled and AdConfig also reports
        // disabled; either condition alone keeps it visible.
        binding.adOptionsGroup.setVisibility((AdHelper.INSTANCE.isAdEnabled() || !AdConfig.INSTANCE.isDisabled()) ? View.VISIBLE : View.GONE);
        binding.mSiCFeedback.setOnItemClickListener(view2 -> AGAboutActivity.onFeedbackClick(AGAboutActivity.this, view2));
        // help_url is read once, and the same value drives the divider, the row and the click
        // handler.
        String help_url = adminParams != null ? adminParams.getHelp_url() : null;
        boolean helpUrlEmpty = help_url == null || help_url.length() == 0;
        binding.helpDivider.setVisibility(helpUrlEmpty ? View.GONE : View.VISIBLE);
        binding.mSiCHelp.setVisibility(helpUrlEmpty ? View.GONE : View.VISIBLE);
        binding.mSiCHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view2) {
                AGAboutActivity.onHelpClick(help_url, AGAboutActivity.this, view2);
            }
        });
    }

    /**
     * The first call creates or fetches the view model through this activity's ViewModelStore;
     * later calls return the same instance from the lazy.
     */
    public final AGViewModel getViewModel() {
        return (AGViewModel) viewModelLazy.getValue();
    }

    /**
     * Overrides the base choice with JustStatusBar; the toolbar itself is set up in
     * bindAdminParams.
     */
    @Override
    public ActionBarAndStatusBar getActionBarAndStatusBar() {
        return ActionBarAndStatusBar.JustStatusBar.INSTANCE;
    }

    public AGAboutActivity() {
        AboutFactoryProvider aboutFactoryProvider = new AboutFactoryProvider(this);
        // Nothing is created here; the view model is resolved on the first getViewModel call. The
        // null producer makes AboutExtrasProvider use the activity's default creation extras.
        this.viewModelLazy = new ViewModelLazy(Reflection.getOrCreateKotlinClass(AGViewModel.class), new AboutStoreProvider(this), aboutFactoryProvider, new AboutExtrasProvider(null, this));
        this.tag = "AGAboutActivity";
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ActivityAgAboutBinding inflated = ActivityAgAboutBinding.inflate(getLayoutInflater());
        Intrinsics.checkNotNullExpressionValue(inflated, "inflate(...)");
        binding = inflated;
        if (inflated == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            inflated = null;
        }
        setContentView(inflated.getRoot());
        // A cached copy skips the fetch and binds at once. On the fetch path the inflated layout
        // stays unbound until params arrive, and on failure FetchErrorLogger only shows a toast,
        // so bindAdminParams does not run.
        AdminParams cachedParams = NetParamsStore.INSTANCE.loadNetParams();
        if (cachedParams == null) {
            // Nothing cached yet: load the params, store them and then bind
            AGViewModel model = getViewModel();
            String packageName = getPackageName();
            Intrinsics.checkNotNullExpressionValue(packageName, "getPackageName(...)");
            model.fetchAdminParams(packageName, new AdminParamsCallback(), FetchErrorLogger.INSTANCE);
        } else {
            bindAdminParams(cachedParams);
        }
    }

    /**
     * Success callback for the first fetch. Saving before binding means the next onCreate finds
     * the params in NetParamsStore and binds them without fetching.
     */
    public final class AdminParamsCallback extends Lambda implements Function1 {
        public final void accept(AdminParams it) {
            Intrinsics.checkNotNullParameter(it, "it");
            NetParamsStore.INSTANCE.saveNetParams(it);
            AGAboutActivity.this.bindAdminParams(it);
        }

        @Override
        public Object invoke(Object param) {
            accept((AdminParams) param);
            return Unit.INSTANCE;
        }

        /**
         * Arity 1 for Lambda, matching Function1.
         */
        AdminParamsCallback() {
            super(1);
        }
    }
}
