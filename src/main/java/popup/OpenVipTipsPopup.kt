/*
 * Shows Compose content in a bottom popup that prompts the user to unlock a feature. On creation
 * it finds the ComposeView in its layout and requests points. It also starts user-info and
 * points-info loading through JustOneNet and builds the tab titles from the listener's cost and
 * mode, then renders VipTipsContent. Points are requested again whenever the popup becomes
 * visible. When user info finishes loading, a VIP user in All mode is reported through onIsVip and
 * the popup closes itself.
 */
package popup

import android.content.Intent
import android.view.View

import androidx.activity.result.ActivityResultLauncher
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider

import app.ids.IdRes
import app.ids.LayoutRes

import com.norbelia.total.bean.AGV2UserInfo
import com.norbelia.total.bean.LoginFailedStatus
import com.norbelia.total.bean.UnLockFunctionMode
import com.norbelia.total.interfacee.OpenVipTipsDialogListener
import com.norbelia.total.net.JustOneNet
import com.norbelia.total.utils.VipUtils
import com.norbelia.total.viewmodel.AGIntegralViewModel
import com.norbelia.total.viewmodel.AGLoginViewModel
import com.norbelia.total.viewmodel.AGVipTipsPopupWindowViewModel
import com.lxj.xpopup.core.BottomPopupView

import theme.AppTheme

import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember

class OpenVipTipsPopup(
    val fragmentActivity: FragmentActivity,
    val listener: OpenVipTipsDialogListener,
    val callback: Triple<ActivityResultLauncher<Intent>, (AGV2UserInfo) -> Unit, (LoginFailedStatus) -> Unit>?,
    val costIntegralSubject: String,
) : BottomPopupView(fragmentActivity) {

    /**
     * This is assigned in onCreate(), and reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var composeView: ComposeView

    // ViewModel 懒加载
    val integralViewModel: AGIntegralViewModel by lazy {
        // With the activity as owner, ViewModelProvider returns the same instance for the
        // activity's lifetime, so this state outlives a dismissed popup and is shared with other
        // users of that activity.
        ViewModelProvider(fragmentActivity)[AGIntegralViewModel::class.java]
    }
    val loginViewModel: AGLoginViewModel by lazy {
        ViewModelProvider(fragmentActivity)[AGLoginViewModel::class.java]
    }
    val vipTipsViewModel: AGVipTipsPopupWindowViewModel by lazy {
        ViewModelProvider(fragmentActivity)[AGVipTipsPopupWindowViewModel::class.java]
    }

    override fun onCreate() {
        super.onCreate()
        // 初始化 Compose 容器
        composeView = findViewById<ComposeView>(IdRes.composeView)!!
        // Assigning composeView before initView keeps the lateinit property readable from then on.
        initView(composeView)
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // 窗口可见时同步积分
        if (visibility == View.VISIBLE) {
            // initView also calls getIntegral, so the first appearance may send two requests.
            vipTipsViewModel.getIntegral()
        }
    }

    /**
     * The lambda given to initUserInfo can dismiss this popup when it runs, even after the content
     * is already shown.
     */
    private fun initView(composeView: ComposeView) {
        // 拉取积分
        vipTipsViewModel.getIntegral()
        // 拉取用户信息
        JustOneNet.initUserInfo { onUserInitialized() }

        // The cost and mode are read from the listener only once, so the titles do not follow
        // later changes.
        vipTipsViewModel.initTabTitles(context, listener.costIntegral(), listener.costIntegralMode())

        JustOneNet.initIntegralInfo(context)

        composeView.setContent {
            // remember keeps the tab index across recompositions, starting at tab 0, and passing
            // the state object lets VipTipsContent both read and change it.
            var selectedTab = remember { mutableIntStateOf(0) }
            AppTheme {
                VipTipsContent(
                    this@OpenVipTipsPopup,
                    selectedTab = selectedTab
                )
            }
        }
    }

    /** 用户信息初始化完成后的回调处理 */
    private fun onUserInitialized() {
        // 解锁模式为全部功能且当前为 VIP 时，触发 VIP 回调并关闭弹窗
        if (listener.costIntegralMode() == UnLockFunctionMode.All && VipUtils.isVip()) {
            // onIsVip() is reported before dismiss(), and only in All mode for a VIP user.
            listener.onIsVip()
            dismiss()
        }
    }

    // 返回 Popup 内容布局 ID
    override fun getImplLayoutId(): Int = LayoutRes.openVipTipsPopup
}
