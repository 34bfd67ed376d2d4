package popup

import android.view.View
import android.widget.RelativeLayout

import androidx.fragment.app.FragmentActivity

import app.ids.IdRes
import app.ids.LayoutRes

import com.norbelia.total.net.JustOneNet
import com.norbelia.total.utils.ActivityLauncher
import com.norbelia.total.utils.NavigationUtils
import com.lxj.xpopup.core.BottomPopupView

/**
 * 更多选项弹窗
 * @property activity 宿主 Activity
 */
class MoreOptionsPopup(val activity: FragmentActivity) : BottomPopupView(activity) {
    // =================== 初始化 ===================

    override fun onCreate() {
        super.onCreate()
        // JustOneNet.initAll() runs before any listener is bound, so no item handler can run ahead
        // of it.
        initSdk()
        initClickListeners()
    }

    /** 初始化网络数据 */
    private fun initSdk() {
        JustOneNet.initAll()
    }

    /** 统一绑定点击事件 */
    private fun initClickListeners() {
        // Every ID bound here must exist in the layout returned by getImplLayoutId().
        bindCloseClick()
        bindShareClick()
        bindRateClick()
        bindLogoutClick()
        bindExitClick()
        bindDismissClick()
    }

    // =================== 点击事件绑定 ===================

    /** 关闭按钮点击事件 */
    private fun bindCloseClick() {
        findViewById<RelativeLayout>(IdRes.close)!!.setOnClickListener { onCloseClick(it) }
    }

    private fun onCloseClick(view: View) {
        // The host activity is finished first, and dismiss() is still called on the popup afterwards, as
        // in every handler.
        activity.finish()
        dismiss()
    }

    /** 分享点击事件 */
    private fun bindShareClick() {
        findViewById<RelativeLayout>(IdRes.share)!!.setOnClickListener { onShareClick(it) }
    }

    private fun onShareClick(view: View) {
        NavigationUtils.share(activity)
        dismiss()
    }

    /** 评分点击事件 */
    private fun bindRateClick() {
        findViewById<RelativeLayout>(IdRes.rate)!!.setOnClickListener { onRateClick(it) }
    }

    private fun onRateClick(view: View) {
        NavigationUtils.rate(activity)
        dismiss()
    }

    /** 登出点击事件 */
    private fun bindLogoutClick() {
        findViewById<RelativeLayout>(IdRes.logout)!!.setOnClickListener { onLogoutClick(it) }
    }

    private fun onLogoutClick(view: View) {
        ActivityLauncher.openAbout(activity)
        dismiss()
    }

    /** 退出点击事件 */
    private fun bindExitClick() {
        findViewById<RelativeLayout>(IdRes.exit)!!.setOnClickListener { onExitClick(it) }
    }

    private fun onExitClick(view: View) {
        // dismiss() runs right after the dialog is shown, not after the user confirms.
        ActivityLauncher.showConfirmDialog(activity)
        dismiss()
    }

    /** 取消按钮点击事件 */
    private fun bindDismissClick() {
        // Cancel is looked up as a plain View and the other items as RelativeLayout, so each type
        // argument must match the view in the layout.
        findViewById<View>(IdRes.cancel)!!.setOnClickListener { onDismissClick(it) }
    }

    private fun onDismissClick(view: View) {
        dismiss()
    }

    // =================== 弹窗布局 ===================
    override fun getImplLayoutId(): Int {
        return LayoutRes.moreOptionsPopup
    }
}
