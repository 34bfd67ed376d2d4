/*
 * The drag is tracked in one remembered float: it is reset when a drag starts, summed from every
 * delta, compared with the threshold when the drag stops, and then reset again. The header row and
 * the content both sit inside the draggable column, so a drag that starts anywhere on them counts.
 */
package app.refresh

import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.gestures.rememberDraggableState
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import com.norbelia.total.bean.RefreshState

/**
 * A titled block that refreshes when pulled down: a downward drag longer than 64 dp calls
 * onRefresh, unless a refresh is running (shown by a spinner beside the title).
 */
@Composable
fun AGRefresh(
    title: String,
    state: RefreshState,
    onRefresh: () -> Unit,
    content: @Composable () -> Unit,
) {
    // Kept across recompositions so the running sum is not lost mid-drag. It is only ever read
    // when a drag stops.
    val pulled = remember { mutableFloatStateOf(0f) }
    // Converted from dp with the current density, so the pull needed is the same physical length
    // on every screen.
    val threshold = with(LocalDensity.current) { 64.dp.toPx() }
    // Vertical deltas are signed, with down positive, so moving up subtracts. At density 2.5 the
    // threshold is 160 px, and a drag of 200 px down then 50 px up sums to 150, so it does not
    // refresh. The isRefreshing check is made when the drag ends, so a pull during a running
    // refresh is dropped.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .draggable(
                state = rememberDraggableState { delta -> pulled.floatValue += delta },
                orientation = Orientation.Vertical,
                onDragStarted = { pulled.floatValue = 0f },
                onDragStopped = {
                    if (pulled.floatValue > threshold && !state.isRefreshing) onRefresh()
                    pulled.floatValue = 0f
                }
            )
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Weight 1 lets the title take the row's remaining width, which pushes the spinner to
            // the row's end.
            Text(text = title, modifier = Modifier.weight(1f))
            if (state.isRefreshing) {
                CircularProgressIndicator(modifier = Modifier.size(20.dp), strokeWidth = 2.dp)
            }
        }
        content()
    }
}
