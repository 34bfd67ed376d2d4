/*
 * Shows a Compose tree inside a Material bottom-sheet dialog: onCreate applies the sheet theme,
 * then onCreateDialog creates the dialog, sets a new ComposeView as its content and renders
 * content into it, which subclasses override.
 */
package app.bottomsheet

import android.app.Dialog
import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import app.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

open class BottomSheetDialog : BottomSheetDialogFragment() {

    open val content: @Composable () -> Unit = {}

    private fun initView(view: ComposeView) {
        view.setContent {
            content()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run before the dialog is created to take effect.
        setStyle(STYLE_NORMAL, R.style.AGSheetDialogTheme)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        val dialog = super.onCreateDialog(savedInstanceState)
        val composeView = ComposeView(requireContext())
        dialog.setContentView(composeView)
        initView(composeView)
        return dialog
    }
}
