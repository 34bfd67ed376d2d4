/*
 * Drives the account screens end to end against the test backend. Each test signs a user in on the
 * backend and starts the app at its main screen. It opens the account page, then taps rows,
 * dialogs and buttons through Flow. Afterwards it checks the activity each tap started and the
 * state held by the server, DeviceUtils2 and the user view models. Started activities are opened
 * by hand from the shadow's queue and results are handed back explicitly, so every screen change
 * shows up as a Flow.open or returnResult call. The nested content provider serves one image as
 * the device's media for the avatar test.
 */
package login

import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.MediaStore.Files.FileColumns
import android.provider.Settings
import android.widget.Button
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.recyclerview.widget.RecyclerView
import com.norbelia.flashlight.R
import com.norbelia.total.activity.AGAboutComposeActivity
import com.norbelia.total.activity.AGAccountAndSafeActivity
import com.norbelia.total.activity.AGContactActivity
import com.norbelia.total.activity.AGLanguageComposeActivity
import com.norbelia.total.activity.AGMoreFunctionComposeActivity
import com.norbelia.total.activity.AGPersonalInformationActivity
import com.norbelia.total.activity.VipOpenActivity
import com.norbelia.total.activity.WebViewAcitivity
import com.norbelia.total.activity.YouthModActivity
import com.norbelia.total.image.material.activity.MaterialGalleryActivity
import com.norbelia.total.utils.DeviceUtils2
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import testutil.Backend
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = Flow.PHONE)
class AccountTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @get:Rule
    val backend = Backend()

    private val flow = Flow(compose, backend)

    @Test
    fun eachRowOfTheAccountPageOpensItsTarget() {
        backend.signIn()
        flow.run.toMain()
        val about = flow.run.toAccount(backend)
        // A linkedMapOf keeps insertion order, so the rows are tapped in the listed order. Several
        // rows share a target, such as the VIP screen or the web view.
        val targets = linkedMapOf(
            R.string.lib_total_user_center to VipOpenActivity::class.java.name,
            R.string.lib_total_user_info_and_safety to AGPersonalInformationActivity::class.java.name,
            R.string.lib_total_settings to AGMoreFunctionComposeActivity::class.java.name,
            R.string.privacy_policy to WebViewAcitivity::class.java.name,
            R.string.lib_total_user_agreement to WebViewAcitivity::class.java.name,
            R.string.lib_total_vip to VipOpenActivity::class.java.name,
            R.string.lib_total_help to WebViewAcitivity::class.java.name,
            R.string.lib_total_common_settings to AGLanguageComposeActivity::class.java.name,
            R.string.lib_total_security_settings to Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
            R.string.lib_total_about to AGAboutComposeActivity::class.java.name,
            R.string.lib_total_user_account_and_safety to AGAccountAndSafeActivity::class.java.name,
            R.string.lib_total_vip_and_purchase to VipOpenActivity::class.java.name,
            R.string.lib_total_contract_me to AGContactActivity::class.java.name,
        )
        // Each tap must start an activity, taken from the shadow's queue. It is matched by
        // component class name, or by intent action for the security row, which opens the system's
        // application details settings. The row's text labels any failure.
        for ((row, target) in targets) {
            flow.row(row)
            val started = checkNotNull(shadowOf(about).nextStartedActivity) { flow.text(row) }
            assertEquals(flow.text(row), target, started.component?.className ?: started.action)
        }
    }

    /** Account page -> Account and safety, for the signed-in [user]. */
    private fun accountAndSafety(): Pair<Activity, Activity> {
        // Expects the caller to have signed a user in on the backend, as every caller does before
        // calling this.
        flow.run.toMain()
        val about = flow.run.toAccount(backend)
        flow.row(R.string.lib_total_user_account_and_safety)
        return about to flow.open(about).first
    }

    @Test
    fun deletingTheAccountRemovesItAndLogsOut() {
        val user = backend.signIn()
        val (about, safety) = accountAndSafety()
        // The confirmation is drawn as views in the window, so it is tapped through tapView. The
        // deletion counts as done once the safety screen is finishing.
        flow.click(R.string.delete_account)
        flow.tapView(safety, flow.text(R.string.ok))
        flow.waitFor { safety.isFinishing }
        assertTrue(backend.server.user(user.id).deleted)
        assertFalse(DeviceUtils2.isLogin())
        // The account page was opened before the deletion and must also drop its user.
        flow.waitFor { (about as AGAboutComposeActivity).userViewModel.userLiveData.value == null }
    }

    @Test
    fun aBlockedAccountCannotBeDeletedAndStaysLoggedIn() {
        val user = backend.signIn()
        val (_, safety) = accountAndSafety()
        // The block is set only after sign-in and navigation, so those steps run unblocked.
        backend.server.block(user)
        flow.click(R.string.delete_account)
        flow.tapView(safety, flow.text(R.string.ok))
        // Waits until the server has recorded the delete request and some toast has been shown,
        // then checks that the toast is the blocked message.
        flow.waitFor { "POST /api/v2/user/delete" in backend.server.calls() && ShadowToast.getLatestToast() != null }
        assertTrue(ShadowToast.showedToast(flow.text(R.string.blocked_tip)))
        assertFalse(safety.isFinishing)
        assertFalse(backend.server.user(user.id).deleted)
        assertTrue(DeviceUtils2.isLogin())
    }

    @Test
    fun youthModeBlocksBuyingVip() {
        backend.signIn()
        val (about, safety) = accountAndSafety()
        flow.click(R.string.youth_mode)
        val (youth, _) = flow.open(safety)
        assertTrue(youth is YouthModActivity)
        flow.click(R.string.youth_mode_turn_on)
        // Turning youth mode on stores true under "youth_mode" in the default MMKV store.
        assertTrue(MMKV.defaultMMKV().decodeBool("youth_mode"))

        // With youth mode on, the VIP screen's buy button opens the youth mode screen, and no
        // order reaches the server for the single user.
        flow.row(R.string.lib_total_vip)
        val (vip, _) = flow.open(about)
        vip.findViewById<android.view.View>(R.id.tvBuyVip)!!.performClick()
        assertEquals(YouthModActivity::class.java.name, shadowOf(vip).nextStartedActivity.component?.className)
        assertTrue(backend.server.orders(backend.server.users().single()).isEmpty())
    }

    /** The device's pictures: one image. */
    class Pictures : ContentProvider() {
        /**
         * Creation always succeeds, and the provider keeps no state beyond the shared image file.
         */
        override fun onCreate() = true
        /**
         * Answers every query with one row for the image, whatever the uri or selection. Each
         * requested column gets its value, the size is read from the file at query time, and
         * unknown columns are null. A projection must be passed, since the row is built from it.
         */
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor =
            MatrixCursor(projection).apply {
                addRow(projection!!.map {
                    when (it) {
                        FileColumns._ID -> 7L
                        FileColumns.DISPLAY_NAME -> "me.png"
                        FileColumns.MIME_TYPE -> "image/png"
                        FileColumns.MEDIA_TYPE -> FileColumns.MEDIA_TYPE_IMAGE
                        FileColumns.SIZE -> image.length()
                        else -> null
                    }
                })
            }

        /**
         * Every uri opens the same image file read-only.
         */
        override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor = ParcelFileDescriptor.open(image, ParcelFileDescriptor.MODE_READ_ONLY)
        override fun getType(uri: Uri) = "image/png"
        /**
         * Writes are ignored: nothing is inserted and no row is deleted or changed.
         */
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0

        companion object {
            /**
             * Must be set before the provider is queried or opened; the avatar test assigns it
             * first.
             */
            lateinit var image: File
        }
    }

    @Test
    fun anAvatarPickedFromTheGalleryIsUploadedAndShown() {
        val picture = byteArrayOf(0x89.toByte(), 'P'.code.toByte(), 'N'.code.toByte(), 'G'.code.toByte(), 1, 2, 3)
        // Writes the test bytes to a temporary file, then registers the provider under the "media"
        // authority so media queries reach it.
        Pictures.image = File.createTempFile("avatar", ".png").apply { writeBytes(picture); deleteOnExit() }
        Robolectric.setupContentProvider(Pictures::class.java, "media")
        // The permission is granted before the gallery opens and reads the device's images.
        shadowOf(flow.app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        val user = backend.signIn()
        flow.run.toMain()
        val about = flow.run.toAccount(backend)
        flow.row(R.string.lib_total_user_info_and_safety)
        val (info, _) = flow.open(about)

        flow.click(R.string.lib_total_avatar)
        val (gallery, request) = flow.open(info)
        assertTrue(gallery is MaterialGalleryActivity)
        // Picks the first and only image, confirms, and delivers the gallery's result to the
        // information screen, which then uploads the picture.
        gallery.findViewById<RecyclerView>(R.id.galleryList)!!.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        gallery.findViewById<Button>(R.id.galleryConfirm)!!.performClick()
        flow.returnResult(info, request, gallery)

        // The upload is complete once the server user has an avatar. The stored file must hold
        // exactly the written bytes, and the information screen, the saved user info and the
        // account page must all show that avatar.
        flow.waitFor { backend.server.user(user.id).avatar.isNotEmpty() }
        val avatar = backend.server.user(user.id).avatar
        assertArrayEquals(picture, backend.server.file(avatar).data)
        flow.waitFor { (info as AGPersonalInformationActivity).userViewModel.userLiveData.value?.avatar == avatar }
        assertEquals(avatar, DeviceUtils2.getUserInfo()?.avatar)
        flow.waitFor { (about as AGAboutComposeActivity).userViewModel.userLiveData.value?.avatar == avatar }
    }
}
