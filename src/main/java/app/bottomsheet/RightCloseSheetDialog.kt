/*
 * Lets subclasses supply only the sheet body: the content getter wraps bodyContent in
 * BottomSheetRightTopClose and passes a close callback that dismisses this dialog.
 */
package app.bottomsheet

import androidx.compose.runtime.Composable
import bottomsheet.BottomSheetRightTopClose
import androidx.compose.foundation.layout.ColumnScope

open class RightCloseSheetDialog : BottomSheetDialog() {

    // Shown inside the sheet, next to the top-right close button.
    open val bodyContent: @Composable ColumnScope.() -> Unit = {}

    /**
     * The getter builds a fresh lambda on each read, using the subclass's bodyContent.
     */
    override val content: @Composable () -> Unit

        get() {
            return {
                val sheetContent: @Composable ColumnScope.() -> Unit = {
                    bodyContent()
                }
                BottomSheetRightTopClose(sheetContent, {
                    dismiss()
                })
            }
        }
}
