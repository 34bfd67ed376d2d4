package common

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** A vertical gap of [height] dp. */
@Composable
fun VerticalSpacer(height: Int) {
    Spacer(modifier = Modifier.height(height.dp))
}

/** A gap of [size] dp along both axes, so it works in a Row and in a Column. */
@Composable
fun Gap(size: Int) {
    Spacer(modifier = Modifier.size(size.dp))
}

/** The gap between items of a list. */
@Composable
fun ItemSpacer() {
    VerticalSpacer(10)
}
