package com.zenrimex.playeribo

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * The app's launcher for `bash run.sh` (not a test; the normal test run leaves it out): starts the
 * activity that the manifest's MAIN/LAUNCHER intent names, as Android does, waits for it to start
 * the next screen, starts that one too, and for each screen prints its texts and draws a PNG under
 * target/screens/.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppLauncher {

    @Test
    fun launch() {
        val app = RuntimeEnvironment.getApplication()
        val main = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        // first() throws NoSuchElementException when the manifest declares no MAIN/LAUNCHER
        // activity. When several match, the first one found is used.
        val launcher = app.packageManager.queryIntentActivities(main, 0).first().activityInfo
        var intent: Intent? = Intent(main).setClassName(app, launcher.name)
        val dir = File("target/screens").apply { mkdirs() }
        val report = StringBuilder()
        var step = 0
        // The cap of six screens makes sure a chain of screens that keep starting each other still
        // ends and writes its report.
        while (intent != null && step < 6) {
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(intent.component!!.className) as Class<Activity>
            // setup() runs create, start and resume, as the system would, before the screen is
            // read.
            val activity = Robolectric.buildActivity(type, intent).setup().get()
            // Idles the main thread while the screen's network calls run, until it starts the
            // next screen or has been quiet long enough to be read.
            var next: Intent? = null
            // The first screen gets 30 s and later screens 6 s. So a screen that starts nothing
            // holds the walk for its full window before it is captured.
            val deadline = System.currentTimeMillis() + if (step == 0) 30_000 else 6_000
            while (next == null && System.currentTimeMillis() < deadline) {
                // Moves Robolectric's clock forward by 100 ms and runs what is due. The real sleep
                // after it gives background threads time to post their results back.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                Thread.sleep(50)
                next = shadowOf(activity).nextStartedActivity
            }
            step++
            val name = "%02d-%s".format(step, type.simpleName)
            report.append("== ").append(type.name).append('\n')
            texts(activity.window.decorView).forEach { report.append("   ").append(it).append('\n') }
            draw(activity, File(dir, "$name.png"))
            report.append("   screenshot: target/screens/").append(name).append(".png\n")
            intent = next
        }
        File(dir, "screens.txt").writeText(report.toString())
        print(report)
    }

    /**
     * Depth-first, in child order. A hidden group hides its whole subtree, and blank texts are
     * dropped.
     */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.trim()?.takeIf { it.isNotEmpty() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun draw(activity: Activity, file: File) {
        val root = activity.window.decorView
        val metrics = activity.resources.displayMetrics
        // The decor view is measured and laid out again at the display size, so the tree has
        // exactly the bitmap's size when it is drawn.
        root.measure(
            View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.EXACTLY)
        )
        root.layout(0, 0, metrics.widthPixels, metrics.heightPixels)
        val bitmap = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // PNG is lossless, so Bitmap.compress ignores the quality of 100.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
