/*
 * Draws a full-width white bottom-sheet panel with 10dp rounded top corners and 20dp padding. A
 * header row at the top holds a close icon, and the caller's content is laid out below it in the
 * same Column. The composable keeps no state, so clicking the icon only calls onClickClose and the
 * caller decides how to hide the sheet.
 */
package bottomsheet

import androidx.compose.foundation.clickable
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * 右上角关闭
 */
@Composable
fun BottomSheetRightTopClose(
    bottomContent: @Composable ColumnScope.() -> Unit,
    onClickClose: () -> Unit,
) {

    /**
     * 底部弹窗视图
     */
    Column(
        Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(topStart = 10.dp, topEnd = 10.dp))
            .background(Color.White)
            .padding(horizontal = 20.dp, vertical = 20.dp)
    ) {
        /**
         * 右上角关闭按钮
         */
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The weighted spacer fills all the row width the icon does not use, which pushes the
            // icon to the right edge on any screen width.
            Spacer(modifier = Modifier.weight(1f))
            Icon(
                imageVector = Icons.Filled.Close,
                modifier = Modifier.clickable {
                    // Only the callback runs here; nothing is dismissed or hidden by this
                    // composable.
                    onClickClose()
                },
                contentDescription = null
            )
        }
        /**
         * 底部内容
         */
        bottomContent()
    }
}
