/*
 * Walks from the account screen to the contact screen and waits for the group number loaded from
 * the backend. The first join button must copy the bare number to the clipboard and open the group
 * page under the backend's base URL. Once Robolectric checks intents against installed activities,
 * a join tap that nothing can open must show a toast instead.
 */
package support

import android.content.ClipboardManager
import android.content.Intent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.norbelia.flashlight.R
import com.norbelia.total.activity.AGContactActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import testutil.AppRun
import testutil.Backend

@RunWith(RobolectricTestRunner::class)
class ContactTest {
    @get:Rule val compose = createEmptyComposeRule()
    @get:Rule val backend = Backend()
    private val run = AppRun(compose)

    @Test
    fun theGroupNumberIsCopiedAndTheGroupJoined() {
        run.toMain()
        run.toAccount(backend)
        compose.tapRow(app.getString(R.string.lib_total_contract_me))
        val contact = run.follow()
        assertTrue(contact is AGContactActivity)
        // The number appears inside a formatted string, so the whole formatted text is what the
        // test waits for.
        val number = app.getString(R.string.contact_group_number, "100200300")
        backend.await { compose.onAllNodesWithText(number).fetchSemanticsNodes().isNotEmpty() }

        compose.onNodeWithText(app.getString(R.string.gjsy_join_the_group_chat)).performClick()
        val clip = app.getSystemService(ClipboardManager::class.java)!!.primaryClip!!
        // The clipboard gets the bare number, without the label around it.
        assertEquals("100200300", clip.getItemAt(0).text.toString())
        val join = shadowOf(contact).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, join.action)
        assertEquals(backend.server.baseUrl() + "/contact/group", join.dataString)

        // Without an app for the group's page the user is told so.
        shadowOf(app).checkActivities(true)
        // A second join button, under a different string, handles the missing app.
        compose.onNodeWithText(app.getString(R.string.gjzh_join_the_group_chat)).performClick()
        assertEquals(app.getString(R.string.contact_no_app), ShadowToast.getTextOfLatestToast())
    }
}
