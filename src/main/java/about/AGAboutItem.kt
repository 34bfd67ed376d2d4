/*
 * Draws one row of a settings or about list from an AGAboutBean. The bean supplies the icon
 * drawable, the title string resource, the row's alpha and the action that a tap runs.
 */
package about

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.norbelia.total.bean.AGAboutBean

/** A settings row: icon, title, arrow; the whole row is the tap target. */
@Composable
fun AGAboutItem(agAboutBean: AGAboutBean) {
    // clickable comes before padding, so the padded margin is part of the tap area. alpha only
    // dims the row, so a faded row still reacts to taps.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { agAboutBean.onClick() }
            .alpha(agAboutBean.alpha)
            .padding(horizontal = 20.dp, vertical = 14.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon has a null contentDescription because the title text beside it already names
        // the row.
        Image(
            painter = painterResource(agAboutBean.icon),
            contentDescription = null,
            modifier = Modifier.size(24.dp)
        )
        // Fixed gap between the 24 dp icon and the title.
        Spacer(modifier = Modifier.width(16.dp))
        // weight(1f) gives the title all the width left after the icon, gap and arrow, which
        // pushes the arrow to the end of the row.
        Text(
            text = stringResource(agAboutBean.title),
            style = MaterialTheme.typography.bodyLarge,
            modifier = Modifier.weight(1f)
        )
        // The arrow only marks the row as leading somewhere, so it carries no description of its
        // own.
        Icon(imageVector = Icons.Default.KeyboardArrowRight, contentDescription = null)
    }
}
