package com.galsanex.poptoon

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import app.account.UserAccountManager
import app.model.ExtendedSettings
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.experimental.LazyApplication
import java.io.File
import java.time.Duration

/**
 * Starts the program as Android does: the Application from the manifest, then the launcher
 * activity, following each activity it starts; prints the resumed activity and its view tree
 * and writes a PNG of the screen. Run with `mvn -q test -Dtest=StartProgram` (README).
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartProgram {

    @Test
    fun start() {
        if (runCatching { Class.forName(APPLICATION) }.isFailure) {
            println("Application $APPLICATION is not in the build yet (excluded-sources.txt): nothing starts")
            return
        }
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        println("Application created: ${app.javaClass.name}")
        var intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
        var activity: Activity? = null
        var steps = 0
        while (intent != null && steps++ < 10) {
            val name = intent.component!!.className
            val type = try {
                Class.forName(name).asSubclass(Activity::class.java)
            } catch (e: ClassNotFoundException) {
                println("Activity $name is not in the build yet (excluded-sources.txt)")
                break
            }
            println("Launching $name")
            activity = Robolectric.buildActivity(type, intent).setup().get()
            // The launcher waits for the start sequence, which runs on a thread of its own in real
            // time; later screens get a few seconds of the main looper.
            intent = waitForStartedActivity(app, if (steps == 1) START_WAIT_MILLIS else SECONDS * 1000L)
        }
        val shown = activity ?: return
        println("Resumed activity: ${shown.javaClass.name} (finishing=${shown.isFinishing})")
        printTree(shown.window.decorView, 0)
        val root = shown.window.decorView
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File(System.getProperty("start.png", "target/start-screen.png")).absoluteFile
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen written to $file")
    }

    private fun printTree(view: View, depth: Int) {
        val id = if (view.id != View.NO_ID) runCatching { view.resources.getResourceEntryName(view.id) }.getOrDefault(view.id.toString()) else "-"
        val text = (view as? TextView)?.text?.let { " text=\"$it\"" } ?: ""
        val visibility = when (view.visibility) { View.VISIBLE -> "visible"; View.INVISIBLE -> "invisible"; else -> "gone" }
        println("  ".repeat(depth) + "${view.javaClass.name} id=$id $visibility$text")
        if (view is ViewGroup) for (i in 0 until view.childCount) printTree(view.getChildAt(i), depth + 1)
    }

    private companion object {
        const val SECONDS = 5
        const val START_WAIT_MILLIS = 40_000L
        const val APPLICATION = "com.galsanex.poptoon.RoamApplication"
    }
}

/** Runs the main looper in real time until the app starts an activity or [millis] pass; the started intent, or null. */
internal fun waitForStartedActivity(app: android.app.Application, millis: Long): Intent? {
    val end = System.currentTimeMillis() + millis
    do {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        shadowOf(app).nextStartedActivity?.let { return it }
        Thread.sleep(100)
    } while (System.currentTimeMillis() < end)
    return null
}

/** A finger's tap at the middle of [target], given to [root], which hands it to the view on top there. */
internal fun tapThrough(root: View, target: View) {
    val at = IntArray(2).also(target::getLocationInWindow)
    val origin = IntArray(2).also(root::getLocationInWindow)
    val x = at[0] - origin[0] + target.width / 2f
    val y = at[1] - origin[1] + target.height / 2f
    val time = SystemClock.uptimeMillis()
    root.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
    root.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0))
}

/** Runs the main looper until [condition] holds or [millis] have passed. */
internal fun idleUntil(millis: Long = 20_000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + millis
    while (!condition() && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(20)
    }
}

/** Signs "user-1" in as the server's sign-in answer does: [width] 1 marks a VIP, [token] is the session token. */
internal fun signIn(width: Int = 0, token: String = "") {
    val settings = ExtendedSettings()
    settings.title = "user-1"
    settings.extra = token
    settings.width = width
    settings.host = ""
    UserAccountManager.getInstance().updateServerData(true, settings, null)
}
