/*
 * Launches the manifest's launcher activity under Robolectric and prints its texts; main runs that
 * class through JUnit outside any build tool.
 */
package info.dordarel.hsk_5_online_test

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import kotlin.system.exitProcess

/**
 * The start: runs the app in its host here, Robolectric. It launches the manifest's launcher
 * activity as Android's launcher would and prints each text the main screen shows. Not a test.
 */
@RunWith(RobolectricTestRunner::class)
class Start {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        // The !! fails the run if the manifest declares no launcher activity.
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val launcher = Class.forName(intent.component!!.className) as Class<Activity>
        printTexts(Robolectric.buildActivity(launcher, intent).setup().get().window.decorView)
    }

    private fun printTexts(view: View) {
        // Walks the view tree depth-first, so texts print in layout order, and TextViews with
        // empty text are skipped.
        if (view is TextView && view.text.isNotEmpty()) println(view.text)
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            // Set before runClasses so the Robolectric runner sees it when it starts.
            System.setProperty("robolectric.usePreinstrumentedJars", "false")
            val result = JUnitCore.runClasses(Start::class.java)
            result.failures.forEach { println(it.trace) }
            // The exit code is 0 only when the run passed, so a calling script can detect failure.
            exitProcess(if (result.wasSuccessful()) 0 else 1)
        }
    }
}
