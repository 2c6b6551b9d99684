/*
 * Stand-in for an Android device: starts AchievementsActivity under Robolectric and lets a person
 * use it from a terminal. It reads `click <text>` (a text or content description on screen), `back`
 * and `quit` from standard input; after each it prints the texts on screen, a new toast, a URL the
 * app opened and the new log lines (analytics, breadcrumbs, errors), and writes the screen to
 * target/screen.png.
 * Run (with the server stand-in up): mvn -q test-compile && mvn -q exec:exec@device
 */
package stubs

import android.graphics.Bitmap
import android.graphics.Canvas
import android.util.Log
import android.view.WindowManagerGlobal
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.espresso.Espresso
import com.vellazo.achievements.AchievementsActivity
import org.junit.Rule
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import java.io.File
import kotlin.system.exitProcess

fun main() {
    val result = JUnitCore.runClasses(DeviceSession::class.java)
    result.failures.forEach { println(it.trace) }
    exitProcess(if (result.wasSuccessful()) 0 else 1)
}

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DeviceSession {
    @get:Rule
    val compose = createAndroidComposeRule<AchievementsActivity>()

    @Test
    fun session() {
        val activity = compose.activity
        val input = System.`in`.bufferedReader()
        var logsShown = 0
        var lastToast: String? = null
        while (!activity.isFinishing) {
            Thread.sleep(500) // lets the server's answers arrive
            compose.waitForIdle()
            val texts = compose.onAllNodes(hasText("", substring = true), useUnmergedTree = true)
                .fetchSemanticsNodes().flatMap { it.config[SemanticsProperties.Text] }
            println("screen: " + texts.joinToString(" | "))
            ShadowToast.getTextOfLatestToast()?.takeIf { it != lastToast }?.let { lastToast = it; println("toast: $it") }
            shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.let { println("opened: ${it.dataString}") }
            val logs = ShadowLog.getLogs()
            logs.drop(logsShown).filter { it.tag == "Analytics" || it.tag == "Breadcrumb" || it.type >= Log.ERROR }.forEach { println("log: ${it.tag}: ${it.msg}") }
            logsShown = logs.size
            screenshot(activity, File("target/screen.png"))
            print("> ")
            System.out.flush()
            val line = input.readLine()?.trim() ?: return
            when {
                line == "quit" -> return
                line == "back" -> Espresso.pressBackUnconditionally()
                line.startsWith("click ") -> line.removePrefix("click ").let { text ->
                    val matches = compose.onAllNodes(hasText(text) or hasContentDescription(text))
                    if (matches.fetchSemanticsNodes().isEmpty()) println("nothing on screen reads \"$text\"")
                    else matches.onFirst().apply { runCatching { performScrollTo() } }.performClick()
                }
                else -> println("commands: click <text>, back, quit")
            }
        }
        println("The Activity finished.")
    }

    /** Draws every window (the Activity's, a bottom sheet's) at its place on the screen into a PNG. */
    private fun screenshot(activity: AchievementsActivity, file: File) {
        val metrics = activity.resources.displayMetrics
        val bitmap = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val windows = WindowManagerGlobal.getInstance()
        windows.viewRootNames.map { windows.getRootView(it) }.forEach { root ->
            val location = IntArray(2).also { root.getLocationOnScreen(it) }
            canvas.save()
            canvas.translate(location[0].toFloat(), location[1].toFloat())
            root.draw(canvas)
            canvas.restore()
        }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
