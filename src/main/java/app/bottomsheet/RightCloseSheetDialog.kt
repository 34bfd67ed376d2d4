package app.bottomsheet

import androidx.compose.runtime.Composable
import bottomsheet2.BottomSheetRightTopClose
import w0.i_2

open class RightCloseSheetDialog : BottomSheetDialog() {

    // Shown inside the sheet, next to the top-right close button.
    open val bodyContent: @Composable i_2.() -> Unit = {}

    /**
     * This wraps bodyContent in a sheet whose top-right close control dismisses this dialog.
     */
    override val content: @Composable () -> Unit

        get() {
            return {
                val sheetContent: @Composable i_2.() -> Unit = {
                    bodyContent()
                }
                BottomSheetRightTopClose(sheetContent, {
                    dismiss()
                })
            }
        }
}
