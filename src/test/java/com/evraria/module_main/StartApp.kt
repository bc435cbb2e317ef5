/*
 * Boots the launcher activity the manifest declares, as a device would, and reports what it shows.
 * Output is an indented tree of the visible views that have an app id or text, plus a PNG of the
 * decor view. NATIVE graphics mode makes Robolectric render real pixels, so the screenshot has
 * content. A tab property, if set, selects that tab of the first TabLayout found before the looper
 * is run.
 */
package com.evraria.module_main

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Starts the app as a device would: the manifest's launcher activity. Prints the visible texts of
 * the screen and writes a screenshot to target/start.png. `-Dtab=N` selects tab N (0 to 3) first.
 * Run it with `mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false`.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val launcher = Class.forName(intent.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(launcher, intent).setup().get()
        val root = activity.window.decorView
        System.getProperty("tab")?.toIntOrNull()?.let { tab ->
            (find(root) { it is TabLayout } as TabLayout).getTabAt(tab)!!.select()
        }
        // Ten rounds of idling with a real 100 ms sleep give background loads about a second to
        // post back before anything is printed.
        repeat(10) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(100)
        }
        println("== ${activity.javaClass.simpleName}: ${activity.title}")
        print(root, "")
        // The bitmap takes the decor view's laid-out size, which is why setup() has to lay the
        // window out first.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("== screenshot: target/start.png")
    }

    /**
     * Searches depth-first, parent before children, and returns the first match or null.
     */
    private fun find(view: View, match: (View) -> Boolean): View? {
        if (match(view)) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), match)?.let { return it }
        return null
    }

    private fun print(view: View, indent: String) {
        // A view that is not visible hides its whole subtree, so recursion stops there.
        if (view.visibility != View.VISIBLE) return
        // The top-byte range skips NO_ID, whose top byte is 0xff, and generated ids, whose top
        // byte is 0. A name lookup that still fails leaves the id out.
        val id = if (view.id ushr 24 in 1..0x7f) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null
        // Empty text prints nothing.
        val text = (view as? TextView)?.text?.takeIf { it.isNotEmpty() }?.let { " \"$it\"" } ?: ""
        if (id != null || text.isNotEmpty()) println("$indent${view.javaClass.simpleName}${id?.let { " #$it" } ?: ""}$text")
        if (view is ViewGroup) for (i in 0 until view.childCount) print(view.getChildAt(i), "$indent  ")
    }
}
