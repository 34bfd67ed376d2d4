/*
 * Opens the app's bottom dialogs, either from anywhere or through an activity. The agree-and-login
 * dialog is a DialogX BottomDialog whose layout hosts a ComposeView. AgreeDialogOnBindView fills
 * that view with AgreeDialogContent, which shows a privacy checkbox and a button. The button sets
 * the caller's isAgree state, runs onAgree and dismisses the dialog. The login, video/image and
 * bind sheets are shown through the activity's supportFragmentManager, each tagged with its
 * class's simple name. Only the agree dialog and the video/image sheet check the network first and
 * stop with a toast when it is down.
 */
package com.norbelia.total.utils

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentActivity
import app.R
import bottomsheet.BindBottomSheet
import bottomsheet.LoginBottomSheet
import bottomsheet.VideoImageBottomSheet
import com.norbelia.total.bean.ThirdParty
import com.kongzue.dialogx.dialogs.BottomDialog
import com.kongzue.dialogx.interfaces.OnBindView
import network.NetworkUtils
import toast.ToastUtils
import ui.compose.PrivacyPolicyCheckbox

object AGBottomDialogUtils {
    /**
     * isAgree is the caller's own state object, so the checkbox and the button here write straight
     * into it. onAgree runs only from the button tap, never from ticking the checkbox.
     */
    fun showAgreeAndLogin(isAgree: MutableState<Boolean>, onAgree: () -> Unit) {
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.showToast(R.string.network_unavailable)
            return
        }
        // The layout must contain a ComposeView with id compose_view, because onBind looks it up
        // by that id.
        BottomDialog.show(AgreeDialogOnBindView(isAgree, onAgree, R.layout.dialog_agree_login))
    }

    /**
     * The binder takes layoutId through its superclass constructor. onBind then receives the view
     * bound from that layout and puts the Compose content into it.
     */
    class AgreeDialogOnBindView(
        val isAgree: MutableState<Boolean>,
        val onAgree: () -> Unit,
        layoutId: Int
    ) : OnBindView<BottomDialog>(layoutId) {
        override fun onBind(bottomDialog: BottomDialog?, v: View) {
            // A layout without compose_view makes this line throw instead of showing an empty
            // dialog.
            val composeView = v.findViewById<ComposeView>(R.id.compose_view)!!
            composeView.setContent {
                // bottomDialog may be null. In that case the button still sets isAgree and runs
                // onAgree, but nothing is dismissed.
                AgreeDialogContent(isAgree, onAgree, bottomDialog).Render()
            }
        }

        /**
         * Holds the three values so that Render can be a composable without parameters. Each
         * onBind call builds a new instance.
         */
        private class AgreeDialogContent(
            private val isAgree: MutableState<Boolean>,
            private val onAgree: () -> Unit,
            private val dialog: BottomDialog?
        ) {
            @Composable
            fun Render() {
                val modifier = Modifier
                    .fillMaxWidth()
                    .background(MaterialTheme.colorScheme.surface)
                    .padding(horizontal = 32.dp, vertical = 16.dp)
                Column(
                    modifier = modifier,
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {

                    // The checkbox shares isAgree with the button, so a tick and a button tap
                    // change the same state.
                    PrivacyPolicyCheckbox(isAgree, false)

                    // remember keyed on the three values keeps one lambda across recompositions,
                    // so Button gets a stable onClick. Passing a new isAgree, onAgree or dialog
                    // builds a fresh lambda.
                    val agreeClick = remember(isAgree, onAgree, dialog) {
                        {
                            onAgreeClick(isAgree, onAgree, dialog)
                        }
                    }

                    Button(
                        onClick = agreeClick,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 32.dp, vertical = 16.dp)
                            .width(IntrinsicSize.Max),
                        shape = RoundedCornerShape(16.dp),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = MaterialTheme.colorScheme.primary
                        ),
                        contentPadding = PaddingValues(horizontal = 16.dp, vertical = 8.dp),
                        content = BottomDialogSingletons.buttonContent
                    )

                }
            }

            /**
             * The flag is set before onAgree runs, so onAgree already reads isAgree as true. The
             * dialog closes last, after the callback returns.
             */
            private fun onAgreeClick(
                isAgree: MutableState<Boolean>,
                onAgree: () -> Unit,
                dialog: BottomDialog?
            ) {
                isAgree.value = true
                onAgree()
                dialog?.dismiss()
            }

        }
    }

    /**
     * Unlike showAgreeAndLogin, this opens the sheet with no network check.
     */
    fun showLoginDialog(
        activity: AppCompatActivity,
        onLoginSuccess: () -> Unit
    ) {
        LoginBottomSheet(onLoginSuccess).show(
            activity.supportFragmentManager,
            LoginBottomSheet::class.java.simpleName
        )
    }

    /**
     * Both callbacks pass to the sheet unchanged. Nothing is shown while the network is
     * unavailable.
     */
    fun showVideoImageDialog(
        activity: FragmentActivity,
        onVideoClick: () -> Unit,
        onImageClick: () -> Unit
    ) {
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.showToast(R.string.network_unavailable)
            return
        }
        VideoImageBottomSheet(onVideoClick, onImageClick).show(
            activity.supportFragmentManager,
            VideoImageBottomSheet::class.java.simpleName
        )
    }

    /**
     * wXUserInfo and onBindSuccess go straight to BindBottomSheet, which decides what value
     * reaches onBindSuccess. No network check is made here.
     */
    fun showBindDialog(
        activity: FragmentActivity,
        wXUserInfo : ThirdParty,
        onBindSuccess: (Any) -> Unit
    ) {
        BindBottomSheet(wXUserInfo, onBindSuccess).show(
            activity.supportFragmentManager,
            BindBottomSheet::class.java.simpleName
        )
    }

}
