/*
 * Shows a title row and then two equal buttons, video and image. Each button closes the sheet and
 * then runs its own callback, so only one choice is ever acted on per tap.
 */
package bottomsheet

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Image
import androidx.compose.material.icons.filled.Videocam
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.bottomsheet.RightCloseSheetDialog
import com.norbelia.flashlight.R

/**
 * Asks whether to pick a video or an image; the chosen callback runs and the sheet closes.
 */
class VideoImageBottomSheet(
    private val onVideoClick: () -> Unit,
    private val onImageClick: () -> Unit
) : RightCloseSheetDialog() {

    /**
     * The title is supplied as row content from ChooseMediaComposables, so its layout is decided
     * there.
     */
    override val bodyContent: @Composable ColumnScope.() -> Unit = {
        Row(content = ChooseMediaComposables.title)
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // dismiss() comes before the callback, so anything the callback opens appears after
            // this sheet has been asked to close. Both buttons use weight 1, so they split the row
            // equally apart from the 16 dp gap.
            OutlinedButton(
                onClick = { dismiss(); onVideoClick() },
                modifier = Modifier.weight(1f)
            ) {
                // No content description, because the text beside the icon already names the
                // action.
                Icon(Icons.Filled.Videocam, contentDescription = null)
                Spacer(Modifier.width(8.dp))
                Text(stringResource(R.string.choose_video))
            }
            // Mirrors the video button: close first, then run onImageClick.
            OutlinedButton(
                onClick = { dismiss(); onImageClick() },
                modifier = Modifier.weight(1f)
            ) {
                Icon(Icons.Filled.Image, contentDescription = null)
                Spacer(Modifier.width(8.dp))
                Text(stringResource(R.string.choose_image))
            }
        }
    }
}
