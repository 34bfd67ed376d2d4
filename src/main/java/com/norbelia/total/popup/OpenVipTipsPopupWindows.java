/*
 * Popup view that shows a tabbed table of membership options and reports the user's choice to a
 * VipTipsListener. When the popup is created, onCreate finds the ComposeView in the
 * popup_open_vip_tips layout, and setupContent loads the view model, registers a login callback
 * and installs SelectedIndexHolder as the Compose content. SelectedIndexHolder rebuilds the entry
 * list on each composition from flags and the listener's points rate. It passes that list and a
 * remembered selected index to TableSection, then TableBody, which renders the tabs and the
 * selected entry's section. Every action class calls back into this popup for its listener, view
 * model, activity or dismiss.
 */
package com.norbelia.total.popup;

import android.view.View;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.platform.ComposeView;
import androidx.compose.ui.res.StringResources_androidKt;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.norbelia.total.R;
import com.norbelia.total.bean.VipTableBean;
import com.norbelia.total.utils.DeviceUtils2;
import com.norbelia.total.utils.SettingsUtils;
import com.norbelia.total.viewmodel.AGVipTipsPopupWindowViewModel;
import com.lxj.xpopup.core.BasePopupView;

import java.util.ArrayList;
import java.util.Arrays;

import config.CompanyFlags;
import config.VipFlags;

import flags.FeatureFlags;

import helper.VipPopupHelper;

import listener.VipTipsListener;

import theme.ThemeKt;

public final class OpenVipTipsPopupWindows extends BasePopupView {

    /**
     * Set once in onCreate through setComposeView; reading it through getComposeView before that
     * throws.
     */
    public ComposeView composeView;
    private final FragmentActivity activity;
    private final VipTipsListener listener;

    /**
     * Holds a view model created lazily on the first getViewModel call, so nothing is resolved
     * until setupContent or onVisibilityChanged needs it.
     */
    private final Lazy viewModel;

    public OpenVipTipsPopupWindows(FragmentActivity activity, VipTipsListener listener) {
        super(activity);
        this.activity = activity;
        this.listener = listener;
        // The provider is built from the activity, so the instance comes from the activity's
        // ViewModelStore. It is shared with any other caller asking that activity for the same
        // class, and it lives with the activity rather than the popup.
        final class ViewModelLoader extends Lambda implements Function0 {
            @Override
            public final AGVipTipsPopupWindowViewModel invoke() {
                return (AGVipTipsPopupWindowViewModel) new ViewModelProvider(OpenVipTipsPopupWindows.this.getActivity())
                        .get(AGVipTipsPopupWindowViewModel.class);
            }

            ViewModelLoader() {
                super(0);
            }
        }
        viewModel = LazyKt.lazy(new ViewModelLoader());
    }

    /**
     * Must run after composeView is set, because it installs the content on that view; onCreate
     * calls it right after setComposeView.
     */
    private void setupContent(ComposeView countView) {
        // Loading here, and again each time the popup becomes visible, keeps the balance and other
        // view-model values current whenever the popup is shown.
        getViewModel().load(activity);
        // Acts only when DeviceUtils2 reports a logged-in user at the moment it runs; it then
        // notifies onLoggedIn and closes the popup.
        final class PrivilegeSectionAction extends Lambda implements Function0 {
            public final void perform() {
                if (DeviceUtils2.isLogin()) {
                    OpenVipTipsPopupWindows.this.getListener().onLoggedIn();
                    OpenVipTipsPopupWindows.this.dismiss();
                }
            }

            @Override
            public Object invoke() {
                perform();
                return Unit.INSTANCE;
            }

            PrivilegeSectionAction() {
                super(0);
            }
        }
        VipPopupHelper.INSTANCE.runWhenLoggedIn(getContext(), new PrivilegeSectionAction());
        VipPopupHelper.INSTANCE.observeLoginState(getContext());

        // The remembered selected index and the rest of the content's state live in this
        // ComposeView's composition.
        countView.setContent(ComposableLambdaKt.composableLambdaInstance(-1452821897, true, new SelectedIndexHolder()));
    }

    /**
     * Root composable of the popup, plus static accessors for the selected-tab state. TableBody,
     * TableRows and SelectRowAction go through these accessors, so the state is read and written
     * as an Int.
     */
    final class SelectedIndexHolder extends Lambda implements Function2 {

        public static int selectedIndexOf(MutableState state) {
            return readSelectedIndex(state);
        }

        public static void setSelectedIndex(MutableState state, int index) {
            writeSelectedIndex(state, index);
        }

        private static int readSelectedIndex(MutableState state) {
            return ((Number) state.getValue()).intValue();
        }

        private static void writeSelectedIndex(MutableState state, int index) {
            state.setValue(index);
        }

        @Override
        public Object invoke(Object composer, Object changed) {
            renderHolder((Composer) composer, ((Number) changed).intValue());
            return Unit.INSTANCE;
        }

        public final void renderHolder(Composer $composer, int $changed) {
            if (($changed & 11) == 2 && $composer.getSkipping()) {
                $composer.skipToGroupEnd();
            } else {
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventStart(-1452821897, $changed, -1, "com.norbelia.total.popup.OpenVipTipsPopupWindows.initView.<anonymous> (OpenVipTipsPopupWindows.kt:90)");
                }

                // 记录当前选中的索引
                $composer.startReplaceableGroup(-492369756);
                // The selected index is remembered, so it starts at 0 on the first composition and
                // keeps its value across recompositions while the entry list below is rebuilt.
                Object remembered = $composer.rememberedValue();
                if (remembered == Composer.Companion.getEmpty()) {
                    remembered = SnapshotStateKt.mutableStateOf$default(0, null, 2, null);
                    $composer.updateRememberedValue(remembered);
                }
                $composer.endReplaceableGroup();
                MutableState selectedIndex = (MutableState) remembered;

                // 创建 VipTableBean 列表
                ArrayList<VipTableBean> beans = new ArrayList<>();

                // Entries are added in a fixed order: privilege, then activate, then recharge,
                // each only when its condition holds, so a tab's index depends on which conditions
                // are true. TableBody reads the entry at the selected index, so the list must not
                // be empty and must still contain that index. Each conditional entry sits in its
                // own replaceable group, so toggling one condition does not shift the composer's
                // slots for the others.
                $composer.startReplaceableGroup(2138061978);
                if (FeatureFlags.INSTANCE.isVipEnabled()) {
                    beans.add(new VipTableBean(
                            R.string.privilege_frequency,
                            StringResources_androidKt.stringResource(R.string.privilege_title, $composer, 0),
                            R.string.privilege_desc,
                            ComposableLambdaKt.composableLambda($composer, -1671768189, true, new PrivilegeSection(OpenVipTipsPopupWindows.this))
                    ));
                }
                $composer.endReplaceableGroup();

                $composer.startReplaceableGroup(2138063954);
                // The activation entry needs isVipOnly to be true and isDebug to be false at the
                // same time.
                if (VipFlags.INSTANCE.isVipOnly() && !CompanyFlags.INSTANCE.isDebug()) {
                    beans.add(new VipTableBean(
                            R.string.activate_frequency,
                            StringResources_androidKt.stringResource(R.string.activate_title, $composer, 0),
                            R.string.activate_desc,
                            ComposableLambdaKt.composableLambda($composer, 1069065068, true, new ActivateSection(OpenVipTipsPopupWindows.this))
                    ));
                }
                $composer.endReplaceableGroup();

                // A rate of zero or less, or points being disabled in SettingsUtils, leaves out
                // the recharge entry.
                float pointRate = OpenVipTipsPopupWindows.this.getListener().getPointsRate();
                $composer.startReplaceableGroup(2138065291);
                if ((pointRate > 0.0f) && SettingsUtils.INSTANCE.isPointsEnabled()) {
                    // The points cost is the rate times 1000, truncated toward zero by the long
                    // cast: a rate of 1.25 gives 1250 and a rate of 0.0015 gives 1. The same value
                    // goes into the description and into BalanceSection.
                    long points = (long) (1000 * pointRate);
                    // balance_format receives two string arguments, the points cost and the raw
                    // rate; with a rate of 0.5 they are "500" and "0.5".
                    String desc = String.format(StringResources_androidKt.stringResource(R.string.balance_format, $composer, 0),
                            Arrays.copyOf(new Object[]{String.valueOf(points), String.valueOf(pointRate)}, 2));
                    beans.add(new VipTableBean(
                            R.string.recharge_label,
                            desc,
                            R.string.recharge_desc,
                            ComposableLambdaKt.composableLambda($composer, 1323454475, true, new BalanceSection(OpenVipTipsPopupWindows.this, points))
                    ));
                }
                $composer.endReplaceableGroup();

                // TableSection captures this composition's list and the state; the next
                // recomposition of this holder builds a new list.
                ThemeKt.AppTheme(
                        null,
                        false,
                        ComposableLambdaKt.composableLambda($composer, 376801529, true, new TableSection(beans, selectedIndex, OpenVipTipsPopupWindows.this)),
                        $composer,
                        384,
                        3
                );

                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd();
                }
            }
        }

        SelectedIndexHolder() {
            super(2);
        }
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_open_vip_tips;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // The layout must contain a ComposeView with the id compose_view. A missing view fails the
        // not-null check, and a view of another type fails the cast.
        View findViewById = findViewById(R.id.compose_view);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        setComposeView((ComposeView) findViewById);
        setupContent(getComposeView());
    }

    /**
     * Throws UninitializedPropertyAccessException while composeView is still null; the trailing
     * return is never reached.
     */
    public final ComposeView getComposeView() {
        ComposeView composeView = this.composeView;
        if (composeView != null) {
            return composeView;
        }
        Intrinsics.throwUninitializedPropertyAccessException("composeView");
        return null;
    }

    public final FragmentActivity getActivity() {
        return activity;
    }

    public final VipTipsListener getListener() {
        return listener;
    }

    /**
     * The first call creates the view model through ViewModelLoader, and later calls return that
     * same instance.
     */
    public final AGVipTipsPopupWindowViewModel getViewModel() {
        return (AGVipTipsPopupWindowViewModel) viewModel.getValue();
    }

    public final void setComposeView(ComposeView composeView) {
        Intrinsics.checkNotNullParameter(composeView, "<set-?>");
        this.composeView = composeView;
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        Intrinsics.checkNotNullParameter(changedView, "changedView");
        super.onVisibilityChanged(changedView, visibility);
        // 0 is View.VISIBLE, so the view model reloads each time the popup becomes visible, in
        // addition to the load in setupContent.
        if (visibility == 0) {
            getViewModel().load(activity);
        }
    }
}
