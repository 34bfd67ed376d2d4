/*
 * Renders a minimal test page: a full-width column with a fixed 50 dp gap, then one hardcoded line
 * of text. Its colors come from the app's own theme values rather than MaterialTheme, and it uses
 * the Material 2 Text.
 */
package app.contact

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import theme.backgroundColor
import theme.textColor

internal object DebugSingletons {
      val  content: @Composable () -> Unit = {

                Column(
                        modifier = Modifier
                                .fillMaxWidth()
                                .background(color = backgroundColor)
                ) {

                        // The column wraps its height, so the background color covers only this 50
                        // dp gap plus the text's height, not the whole screen.
                        Spacer(modifier = Modifier.height(50.dp))

                        // The text literal is not routed through string resources, so it is never
                        // localized.
                        Text(
                                text = "这是一个测试页面。。",
                                color = textColor,
                        )

                }

        }
}
