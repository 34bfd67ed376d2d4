/*
 * Supplies the content pieces for the share-to-get-VIP section. The LazyItemScope lambdas are
 * shaped to be passed as the content of lazy list items, and the RowScope lambdas serve as button
 * bodies. All text comes from string resources resolved at composition time.
 */
package app.contact

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.R

internal object ShareVipSingletons {
   /**
    * Title item. Its 8 dp bottom padding matches the note in noteItem.
    */
   val  titleItem: @Composable LazyItemScope.() -> Unit = {

                      Text(
    text = stringResource(R.string.share_get_vip_title),
    style = MaterialTheme.typography.titleMedium,
    modifier = Modifier.padding(bottom = 8.dp)
                      )

   }

    /**
     * This uses the same string resource as ContactSingletons.joinGroupButtonLabel but sets no
     * color or style, so the text takes whatever content color the enclosing button supplies.
     */
    val joinGroupButtonLabel: @Composable RowScope.() -> Unit = {

                      Text(stringResource(R.string.gjzh_join_the_group_chat))

                  }

    /**
     * The share action label likewise relies entirely on the enclosing button's default text style
     * and color.
     */
    val shareButtonLabel: @Composable RowScope.() -> Unit = {

                      Text(stringResource(R.string.share_get_vip_action))

                  }

    /**
     * A 16 dp spacer precedes the note to separate it from the item above. The note then reuses
     * titleItem's titleMedium style and 8 dp bottom padding, so the note and the title look the
     * same.
     */
    val noteItem: @Composable LazyItemScope.() -> Unit = {


        Spacer(modifier = Modifier.height(16.dp))
                      Text(
                              text = stringResource(R.string.share_get_vip_note),
                              style = MaterialTheme.typography.titleMedium,
                              modifier = Modifier.padding(bottom = 8.dp)
                      )
    }


}
