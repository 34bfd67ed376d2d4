package dialog

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.FragmentActivity
import com.lxj.xpopup.XPopup
import com.norbelia.total.bean.AGV2UserInfo
import com.norbelia.total.bean.LoginFailedStatus
import com.norbelia.total.interfacee.OpenVipTipsDialogListener
import popup.OpenVipTipsPopup

/** Shows the VIP tips popup of a gated action (open VIP or pay with points). */
object VipDialogHelper {

    fun showOpenVipDialog(
        activity: FragmentActivity,
        listener: OpenVipTipsDialogListener,
        clickView: Triple<ActivityResultLauncher<Intent>, (AGV2UserInfo) -> Unit, (LoginFailedStatus) -> Unit>?,
        costIntegralSubject: String
    ) {
        XPopup.Builder(activity)
            .asCustom(OpenVipTipsPopup(activity, listener, clickView, costIntegralSubject))
            .show()
    }
}
