/*
 * Helpers the support tests share to drive screens under Robolectric: finding Compose rows by
 * scrolling, finding and tapping classic views by their text, setting the app's channel meta-data,
 * and serving one picture from a media store. Classic taps are followed by idle(), so work they
 * posted to the main looper has run before any check.
 */
package support

import android.app.Activity
import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import android.os.ParcelFileDescriptor
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.test.core.app.ApplicationProvider
import com.norbelia.flashlight.R
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import testutil.AppRun
import java.io.File

/** How the support tests reach and work the screens (test driving, not a test). */
val app: Application get() = ApplicationProvider.getApplicationContext()

/**
 * Runs the tasks due on the main looper now without moving the clock, so delayed tasks stay
 * queued.
 */
fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** Scrolls the account page's list to the row [text] and taps it. */
fun ComposeTestRule.tapRow(text: String) {
    // Assumes exactly one scrollable node is shown. Scrolling first brings a lazily composed row
    // into the tree, so the text lookup can find it.
    onNode(hasScrollToIndexAction()).performScrollToNode(hasText(text))
    onNodeWithText(text).performClick()
}

/** Whether the account page's list has the row [text] (scrolling through it to look). */
fun ComposeTestRule.hasRow(text: String): Boolean = try {
    onNode(hasScrollToIndexAction()).performScrollToNode(hasText(text))
    true
} catch (e: AssertionError) {
    false
}

/** The shown view of [activity]'s window (dialogs included) whose text is [text], or null. */
fun Activity.shownText(text: String): View? {
    fun find(v: View): View? {
        // Walks depth-first in child order, so the first shown match wins. isShown rules out views
        // that are hidden themselves or sit under a hidden parent.
        if (v.isShown && v is TextView && v.text.toString() == text) return v
        if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i))?.let { return it }
        return null
    }
    return find(window.decorView)
}

fun Activity.tapText(text: String) {
    // A missing text fails with IllegalStateException naming that text, before any tap.
    checkNotNull(shownText(text)) { "no '$text' shown" }.performClick()
    idle()
}

fun <T : View> Activity.view(id: Int): T = findViewById<T>(id)!!

/** The build's channel (manifest meta-data UMENG_CHANNEL). */
fun channel(name: String) {
    // Writes into the package record that Robolectric's package manager keeps for the app, so
    // later reads of the application meta-data return [name].
    shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName)
        .applicationInfo!!.metaData.putString("UMENG_CHANNEL", name)
}

/** The device's media store holds one picture (id 7, "photo.jpg"). */
fun onePhotoOnDevice() {
    Robolectric.setupContentProvider(MediaStoreOnDevice::class.java, "media")
}

class MediaStoreOnDevice : ContentProvider() {
    override fun onCreate() = true

    override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) =
        MatrixCursor(arrayOf("_id", "_size", "_display_name", "mime_type", "media_type")).apply {
            // Only a selection naming media_type=1 (MediaStore's image type) gets the row. Its
            // _size of 4 matches the four bytes openFile writes.
            if (s.orEmpty().contains("media_type=1")) addRow(arrayOf<Any>(7L, 4L, "photo.jpg", "image/jpeg", 1))
        }

    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor {
        // Each call writes a new temporary file, whatever the URI or mode, and opens it read-only.
        val file = File.createTempFile("photo", ".jpg").apply { writeBytes(byteArrayOf(1, 2, 3, 4)) }
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)
    }

    override fun getType(uri: Uri) = "image/jpeg"
    override fun insert(uri: Uri, v: ContentValues?): Uri? = null
    override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
    override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
}
