/*
 * Fixed text colours that never follow the colour theme, plus two getters that read
 * MaterialTheme's scheme and so show the chosen theme only when composed inside AppTheme.
 */
package theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

val textColor33 = Color(0xFF333333)
val textColor66 = Color(0xFF666666)
val textColor99 = Color(0xFF999999)
val textColorLink = Color(0xFF1E6FD9)
val textColorRed = Color(0xFFE53935)
val textColorWhite = Color.White
/**
 * textColor and TitleTextColor are aliases of textColor33, so changing that value changes all
 * three.
 */
val textColor = textColor33
val TitleTextColor = textColor33

/** Text on a button filled with the theme's primary colour. */
val buttonTextColor = Color.White

/** Follows the current colour theme. */
val TopBarColor: Color
    @Composable get() = MaterialTheme.colorScheme.primary

val backgroundColor: Color
    @Composable get() = MaterialTheme.colorScheme.background
