/*
 * Starts the app from its launcher intent and follows screen after screen, up to eight. For each
 * screen it prints the visible View texts and the Compose semantics texts. The backend server is
 * started in the constructor, so it is up before start() builds any activity. The splash starts
 * nothing until consent is given, so the loop ticks its checkbox and presses agree to move on. The
 * last screen reached is drawn into a PNG.
 */
package start

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import backend.BackendServer
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The README's start command (not part of the test run): launches the app as the launcher does,
 * from the manifest's MAIN/LAUNCHER activity with MyApp, with the backend stand-in on loopback,
 * follows each screen the app starts, accepts the privacy terms as a user would, and prints the text
 * of each screen it reaches; the last one is saved as target/start-screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Runs once for each instance JUnit creates, which is one per test method; start is the only
     * one here.
     */
    init {
        BackendServer.startAndPoint()
    }

    @Test
    fun start() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        var intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
        var activity: Activity? = null
        var controller: ActivityController<out Activity>? = null
        var screens = 0
        // The loop ends when a screen starts nothing. The cap of 8 ends a chain of screens that
        // keep starting one another.
        while (intent != null && screens < 8) {
            // as the system does, a screen that finished itself goes away before the next one shows
            if (activity?.isFinishing == true) controller?.pause()?.stop()?.destroy()
            // This needs an explicit component. An intent without one fails at the !!.
            val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
            // setup() takes the activity through create, start, resume and visible, as a real
            // launch would.
            controller = Robolectric.buildActivity(cls, intent).setup()
            activity = controller.get()
            screens++
            compose.waitForIdle()
            println("== screen $screens: ${cls.name}")
            texts(activity).forEach { println("   $it") }
            // nextStartedActivity consumes the recorded intent, so each start is followed exactly
            // once.
            intent = shadowOf(activity).nextStartedActivity
            // The splash is matched by its simple name. It starts nothing on its own until consent
            // is given.
            if (intent == null && activity.javaClass.simpleName == "AGNewSplashActivity") {
                compose.onNode(isToggleable()).performClick()
                compose.onNodeWithText(app.getString(com.norbelia.flashlight.R.string.privacy_agree)).performClick()
                intent = shadowOf(activity).nextStartedActivity
            }
        }
        activity?.let { screenshot(it, File("target/start-screen.png")) }
        println("== screenshot: target/start-screen.png")
    }

    /**
     * Gathers texts in two passes: View TextViews first, then Compose semantics nodes. Hidden
     * Views and their subtrees are skipped.
     */
    private fun texts(activity: Activity): List<String> {
        val out = mutableListOf<String>()
        fun walk(view: View) {
            if (!view.isShown) return
            if (view is TextView && view.text.isNotBlank()) out += view.text.toString()
            // Compose hosts are not walked as Views, because their content is read from semantics
            // below.
            if (view is ComposeView || view.javaClass.name.endsWith("AndroidComposeView")) return
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        walk(activity.window.decorView)
        fun node(n: SemanticsNode) {
            n.config.getOrNull(SemanticsProperties.Text)?.forEach { out += it.text }
            n.config.getOrNull(SemanticsProperties.EditableText)?.let { out += it.text }
            n.children.forEach(::node)
        }
        val roots = try {
            // The unmerged tree keeps each Text node separate, so texts merged into one parent are
            // still listed one by one.
            compose.onAllNodes(isRoot(), useUnmergedTree = true).fetchSemanticsNodes()
        } catch (e: IllegalStateException) {
            emptyList() // a screen without Compose content
        }
        roots.forEach(::node)
        return out
    }

    private fun screenshot(activity: Activity, file: File) {
        val view = activity.window.decorView
        // createBitmap rejects a width or height of 0, so an unmeasured decor view still gets a
        // 1×1 bitmap.
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
