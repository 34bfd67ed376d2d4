/*
 * One Compose screen under the AGBack title bar: a lazy column with a heading item, a share
 * button, a button to the contact screen and a note item. Sharing goes through
 * NavigationUtils.share. Joining the group opens the contact screen through ActivityLauncher
 * instead of joining from here.
 */
package com.norbelia.total.activity

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Button
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.contact.ShareVipSingletons
import com.norbelia.total.R
import com.norbelia.total.utils.ActivityLauncher
import com.norbelia.total.utils.NavigationUtils
import theme.AppTheme
import ui.compose.AGBack

/** Share the app to get VIP: share it, then join the group chat where the VIP is handed out. */
class AGShareGetVipActivity : ShareGetVipActivityBase() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            AppTheme {
                AGBack(title = R.string.share_get_vip_title, content = {
                    LazyColumn(modifier = Modifier.padding(16.dp)) {
                        item(content = ShareVipSingletons.titleItem)
                        item {
                            // The activity itself is passed as the context, so sharing starts from
                            // this screen.
                            Button(onClick = { NavigationUtils.share(this@AGShareGetVipActivity) }, modifier = Modifier.fillMaxWidth(), content = ShareVipSingletons.shareButtonLabel)
                        }
                        item {
                            // The group is not joined here; the user goes on to the contact screen
                            // through ActivityLauncher.
                            Button(onClick = { ActivityLauncher.openContact(this@AGShareGetVipActivity) }, modifier = Modifier.fillMaxWidth(), content = ShareVipSingletons.joinGroupButtonLabel)
                        }
                        item(content = ShareVipSingletons.noteItem)
                    }
                })
            }
        }
    }
}
