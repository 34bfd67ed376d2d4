/*
 * Shows the user's profile as labelled rows under a back bar and recomposes whenever the view
 * model's user LiveData changes. Tapping the avatar row first asks for image read access. It then
 * opens the material gallery with the caller's galleryLauncher, so the chosen picture comes back
 * as that launcher's result in the activity that registered it. InfoRow gives every row the same
 * layout and divider, and pickAvatar holds the permission-then-gallery step.
 */
package app.account

import android.Manifest
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.hjq.permissions.XXPermissions
import com.norbelia.total.R
import com.norbelia.total.activity.AGPersonalInformationActivity
import com.norbelia.total.image.compat.Gallery
import com.norbelia.total.image.material.activity.MaterialGalleryActivity
import com.norbelia.total.image.utils.GalleryUtils
import com.norbelia.total.viewmodel.AGUserViewModel
import image.AvatarImage
import toast.ToastUtils
import ui.compose.AGBack

/** The user's profile: avatar (tap to pick a new one from the gallery), nickname, phone, id, membership. */
@Composable
fun AGPersonalInformationScreen(
    userViewModel: AGUserViewModel,
    galleryLauncher: ActivityResultLauncher<Intent>,
    activity: AGPersonalInformationActivity
) {
    // observeAsState yields null until the LiveData holds a user, so every row below reads user
    // with ?. and shows blank or default text meanwhile.
    val user by userViewModel.userLiveData.observeAsState()
    AGBack(
        title = R.string.lib_total_user_info_and_safety,
        content = {
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .background(MaterialTheme.colorScheme.background)
            ) {
                item {
                    // The clickable modifier covers the whole row, so tapping the label opens the
                    // picker as well as tapping the picture.
                    InfoRow(stringResource(R.string.lib_total_avatar), Modifier.clickable { pickAvatar(activity, galleryLauncher) }) {
                        AvatarImage(user?.avatar, stringResource(R.string.lib_total_avatar), Modifier.size(56.dp))
                    }
                }
                item {
                    val nickname = user?.nickname
                    InfoRow(stringResource(R.string.personal_nickname)) {
                        // A null or empty nickname shows the default nickname text instead of a
                        // blank row.
                        Text(if (nickname.isNullOrEmpty()) stringResource(R.string.lib_total_default_nickname) else nickname)
                    }
                }
                // How the number is laid out is up to getFormatPhone. Without a user, orEmpty
                // leaves the value blank.
                item { InfoRow(stringResource(R.string.phone)) { Text(user?.getFormatPhone().orEmpty()) } }
                // user_id is turned into text only when a user is present, otherwise the row stays
                // blank.
                item { InfoRow(stringResource(R.string.personal_user_id)) { Text(user?.user_id?.toString().orEmpty()) } }
                // The membership row shows the user's vipStatusMessage as given, or nothing when
                // it is null.
                item { InfoRow(stringResource(R.string.personal_membership)) { Text(user?.vipStatusMessage.orEmpty()) } }
            }
        }
    )
}

/**
 * Puts the label on the left and the caller's value on the right, pushed there by a weighted
 * spacer. The modifier styles the row only.
 */
@Composable
private fun InfoRow(label: String, modifier: Modifier = Modifier, value: @Composable () -> Unit) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 20.dp, vertical = 16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(label, style = MaterialTheme.typography.bodyLarge)
        Spacer(modifier = Modifier.weight(1f))
        value()
    }
    // The divider sits outside the row, so it is neither padded nor clickable.
    HorizontalDivider()
}

/** One image from the gallery, once the user lets the app read images. */
private fun pickAvatar(activity: AGPersonalInformationActivity, galleryLauncher: ActivityResultLauncher<Intent>) {
    // XXPermissions passes allGranted as true only when every requested permission was granted.
    XXPermissions.with(activity).permission(Manifest.permission.READ_MEDIA_IMAGES).request { _, allGranted ->
        if (allGranted) {
            // The gallery's result returns through the launcher handed in, not through this
            // function.
            Gallery.startGallery(
                activity,
                GalleryUtils.createGalleryConfigs(activity, false, 1, false),
                GalleryUtils.createMaterialGalleryConfig(activity, R.string.select_image),
                MaterialGalleryActivity::class.java,
                galleryLauncher
            )
        } else {
            // On denial only a long toast appears, and the avatar stays as it was.
            ToastUtils.showLong(R.string.permission_denied)
        }
    }
}
