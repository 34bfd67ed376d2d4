/*
 * Tests of the feedback form: sending from the contact screen and listing what was sent, checking
 * the contact by its type, the 1000-character content limit, and photos uploaded and deleted
 * through the backend's file routes. form() signs in, opens the main screen and then opens the
 * form directly. write fills content, contact type and contact, then idles. submit resets toasts
 * first, so each check sees only the toast that this submit raised. sent is a getter, so every
 * read sees the feedback recorded so far.
 */
package support

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.recyclerview.widget.RecyclerView
import backend.SupportRoutes
import com.kongzue.dialogx.dialogs.WaitDialog
import com.norbelia.flashlight.R
import com.norbelia.total.activity.AGContactActivity
import com.norbelia.total.activity.AGFeedBackActivity
import com.norbelia.total.activity.AGFeedbackListActivity
import com.norbelia.total.image.compat.Gallery
import com.norbelia.total.image.gallery.entity.ScanEntity
import com.norbelia.total.image.material.activity.MaterialGalleryActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import testutil.AppRun
import testutil.Backend
import testutil.online

@RunWith(RobolectricTestRunner::class)
class FeedbackTest {
    @get:Rule val compose = createEmptyComposeRule()
    @get:Rule val backend = Backend()
    private val run = AppRun(compose)
    private val sent get() = backend.server.area(SupportRoutes::class.java).feedback

    private fun form(): AGFeedBackActivity {
        backend.signIn()
        run.toMain()
        return run.open(Intent(app, AGFeedBackActivity::class.java)) as AGFeedBackActivity
    }

    private fun Activity.write(content: String, type: Int = 0, contact: String = "") {
        view<EditText>(R.id.etContent).setText(content)
        view<Spinner>(R.id.spinnerContactType).setSelection(type)
        view<EditText>(R.id.etContact).setText(contact)
        idle()
    }

    private fun Activity.submit() {
        ShadowToast.reset()
        view<View>(R.id.btnSubmit).performClick()
        idle()
    }

    @Test
    fun feedbackFromTheContactScreenIsSentAndListed() {
        backend.signIn()
        run.toMain()
        run.toAccount(backend)
        compose.tapRow(app.getString(R.string.lib_total_contract_me))
        assertTrue(run.follow() is AGContactActivity)
        compose.onNodeWithContentDescription("Feedback").performClick()
        val form = run.follow()
        form.write("The light stays on", 1, "me@example.com")
        // The counter reads 18/1000 because the content is 18 characters long.
        assertEquals("18/1000", form.view<TextView>(R.id.tvContentCount).text.toString())
        form.submit()
        backend.await { sent.size == 1 }
        assertEquals("The light stays on", sent[0]["content"])
        // The contact is sent as the type's label, a dash, then the value; type 1 is email.
        assertEquals(app.getString(R.string.email) + "-me@example.com", sent[0]["contact"])
        // The OK after sending finishes the form with RESULT_OK.
        form.tapText(app.getString(android.R.string.ok))
        assertTrue(form.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(form).resultCode)

        // The form's menu leads to what was sent.
        val again = run.open(Intent(app, AGFeedBackActivity::class.java))
        // The menu item action_clear opens the list of what was sent.
        shadowOf(again).clickMenuItem(R.id.action_clear)
        val list = run.follow()
        assertTrue(list is AGFeedbackListActivity)
        // Waits for the list to load from the backend, then idles so the row is bound before its
        // text is looked up.
        backend.await { list.view<RecyclerView>(R.id.feedbackList).adapter!!.itemCount == 1 }
        idle()
        assertNotNull(list.shownText("The light stays on"))
    }

    @Test
    fun aContactIsCheckedByItsTypeAndAnEmptyOneIsSentWithoutType() {
        val form = form()
        // Each bad value is checked under the type at its index (0 phone, 1 email, 2 qq, 3
        // wechat), so the error names that type.
        val bad = listOf("1380013800" to R.string.phone, "me@example" to R.string.email, "0123456" to R.string.qq, "1abcdef" to R.string.wechat)
        bad.forEachIndexed { type, (contact, name) ->
            form.write("Too dark", type, contact)
            form.submit()
            assertEquals(app.getString(R.string.contact_format_error, app.getString(name)), ShadowToast.getTextOfLatestToast())
        }
        // An empty contact passes the check whatever the type and is sent as an empty string.
        form.write("Too dark", 3, "")
        form.submit()
        backend.await { sent.size == 1 }
        assertEquals("", sent[0]["contact"])
    }

    @Test
    fun theTextIsKeptTo1000CharactersAndMustNotBeBlank() {
        val form = form()
        val submit = form.view<View>(R.id.btnSubmit)
        // Submit starts disabled while the content is empty.
        assertFalse(submit.isEnabled)
        form.write("   ")
        form.submit()
        assertEquals(app.getString(R.string.feedback_content_empty), ShadowToast.getTextOfLatestToast())
        // 1001 characters are typed and 1000 are kept; the toast is formatted with 1.
        form.write("a".repeat(1001))
        assertEquals(1000, form.view<EditText>(R.id.etContent).length())
        assertEquals(app.getString(R.string.feedback_content_exceed, 1), ShadowToast.getTextOfLatestToast())
        assertEquals("1000/1000", form.view<TextView>(R.id.tvContentCount).text.toString())
        // Whitespace-only content enabled nothing, but 1000 real characters enable submit.
        assertTrue(submit.isEnabled)
        form.submit()
        backend.await { sent.size == 1 }
        assertEquals(1000, (sent[0]["content"] as String).length)
    }

    /** The first photo slot -> choose image: the gallery request it started. */
    private fun Activity.openGallery(): Intent {
        view<View>(R.id.ivAfb1).performClick()
        idle()
        compose.onNodeWithText(getString(R.string.choose_image)).performClick()
        // The request code is kept in the result, so receiveResult can answer the same request.
        return shadowOf(this).nextStartedActivityForResult.intent
    }

    private fun Activity.attachPhoto() {
        val request = openGallery()
        val gallery = Robolectric.buildActivity(MaterialGalleryActivity::class.java, request).setup().get()
        // The RecyclerView is measured and laid out by hand so its first child exists to click.
        gallery.view<RecyclerView>(R.id.galleryList).apply { measure(0, 0); layout(0, 0, 300, 300) }.getChildAt(0).performClick()
        gallery.view<View>(R.id.galleryConfirm).performClick()
        // Passes the gallery's result code and data back to the form, as the platform would on
        // return.
        shadowOf(this).receiveResult(request, shadowOf(gallery).resultCode, shadowOf(gallery).resultIntent)
        backend.await { view<View>(R.id.ivDelete1).visibility == View.VISIBLE }
    }

    @Test
    fun aPickedItemThatCannotBeReadLeavesNoLoadingUp() {
        online()
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA)
        val form = form()
        val request = form.openGallery()
        // A picked item whose content URI can't be read back.
        val gone = ScanEntity(8, Uri.parse("content://media/external/images/media/8"), "gone.jpg", "image/jpeg", "1", 4, 0)
        shadowOf(form).receiveResult(request, Activity.RESULT_OK, Gallery.resultIntent(listOf(gone)))
        idle()
        // The wait dialog must not be left showing; a null instance counts as not showing.
        assertFalse(WaitDialog.getInstance(form)?.isShow == true)
    }

    @Test
    fun aPickedPhotoIsUploadedRemovedAndLeavingRemovesUploads() {
        online()
        onePhotoOnDevice()
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA)
        val form = form()
        form.attachPhoto()
        // Exactly one upload call for one photo.
        assertEquals(1, backend.server.calls().count { it == "POST /api/v2/file/upload" })

        // Tapping the photo asks, then removes it at the stand-in; the slot takes a new one.
        form.view<View>(R.id.ivAfb1).performClick(); idle()
        form.tapText(app.getString(R.string.feedback_delete_ok))
        backend.await { form.view<View>(R.id.ivDelete1).visibility == View.GONE }
        assertEquals(1, backend.server.calls().count { it == "POST /api/v2/file/delete" })

        // Leaving with an upload asks, then removes it.
        form.attachPhoto()
        // Back with an upload attached does not leave at once; a confirm dialog comes first.
        form.onBackPressedDispatcher.onBackPressed(); idle()
        assertFalse(form.isFinishing)
        form.tapText(app.getString(R.string.feedback_leave_ok))
        backend.await { form.isFinishing }
        // There are now two deletes: one from removing the first photo and one from leaving with
        // the second.
        assertEquals(2, backend.server.calls().count { it == "POST /api/v2/file/delete" })
    }
}
