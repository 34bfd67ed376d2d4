package app.modifier

import androidx.compose.foundation.clickable
import androidx.compose.ui.Modifier

/** Makes a list row tappable. */
fun Modifier.clickableItem(onClick: () -> Unit): Modifier = clickable(onClick = onClick)
