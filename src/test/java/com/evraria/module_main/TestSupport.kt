/*
 * Shared helpers for this module's Robolectric tests. They wrap the steps every test repeats:
 * starting an activity or following the intent the app started, and driving a click or a tab
 * followed by idle() so posted work settles. They also read results from toasts, the shadow
 * application's started intents and the Room database. Album replaces the MediaStore provider so
 * that saved images can be counted.
 */
package com.evraria.module_main

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.evraria.module_main.room.MapData
import com.google.android.material.tabs.TabLayout
import com.evraria.module_main.room.XiarenDatabase
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayOutputStream
import java.time.Duration
import kotlin.concurrent.thread

val app get() = RuntimeEnvironment.getApplication()

/** Lets Room's executor and Glide work, and the main looper run 600 ms on. */
fun idle() = repeat(6) {
    // The real sleep gives Room's and Glide's threads time to post. Idling then runs what they
    // posted and advances the clock 100 ms; six rounds give the 600 ms.
    Thread.sleep(40)
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
}

/**
 * setup() creates, starts and resumes the activity, then idle() lets first data loads land before
 * the caller looks.
 */
fun <T : Activity> start(cls: Class<T>, intent: Intent = Intent(app, cls)): T =
    Robolectric.buildActivity(cls, intent).setup().get().also { idle() }

/** The app's start: the manifest's launcher activity. */
fun launch(): FragmentActivity {
    val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
    @Suppress("UNCHECKED_CAST")
    return start(Class.forName(intent.component!!.className) as Class<FragmentActivity>, intent)
}

/**
 * Each call takes the intent off Robolectric's queue, so a second call sees the next started
 * activity.
 */
fun nextStarted(): Intent = shadowOf(app).nextStartedActivity

/** Starts the activity that the app asked for last, with its intent. */
fun <T : Activity> follow(cls: Class<T>): T = nextStarted().let {
    // Kotlin's assert only fires when the JVM runs with assertions enabled.
    assert(it.component!!.className == cls.name) { it.component!!.className }
    start(cls, it)
}

fun toast(): String? = ShadowToast.getTextOfLatestToast()

/** Runs [block] off the main thread, where Room lets it reach the database. */
fun <T> database(block: XiarenDatabase.() -> T): T {
    // Room refuses queries on the main thread by default, so the block runs on a fresh thread and
    // join() waits for it. If the block throws, that thread dies and leaves result null, so !!
    // fails.
    val database = XiarenDatabase.instance
    var result: T? = null
    thread { result = database.block() }.join()
    return result!!
}

fun rows(): List<MapData> {
    // Idles first, so that writes the app queued on Room's executor are committed before reading.
    idle()
    return database { query("SELECT * FROM map_data", null) }.use { c ->
        generateSequence {
            // Builds one MapData per row until the cursor runs out; use closes the cursor.
            if (c.moveToNext()) MapData(c.getString(c.getColumnIndex("mapKey")), c.getString(c.getColumnIndex("mapValue")), c.getString(c.getColumnIndex("mapNote"))) else null
        }.toList()
    }
}

/**
 * Empties every table; calling it before each test keeps rows from leaking between tests.
 */
fun clearRows() = database { clearAllTables() }

/** Runs the main looper [ms] on, for what the app posts with a delay. */
fun later(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

/** Taps the item at [position] of a grid, on the view its adapter listens on. */
fun RecyclerView.tap(position: Int) {
    // Finds the first view with a click listener, depth-first from the item view, because the
    // adapter may put the listener on a child. The item must be laid out, or
    // findViewHolderForAdapterPosition gives null.
    fun listened(view: View): View? = if (view.hasOnClickListeners()) view else
        (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { listened(group.getChildAt(it)) } }
    listened(findViewHolderForAdapterPosition(position)!!.itemView)!!.performClick()
    idle()
}

fun FragmentActivity.click(view: View) {
    view.performClick()
    idle()
}

/** The launcher's tab [index], selected. */
fun FragmentActivity.tab(index: Int): Fragment {
    findViewById<TabLayout>(R.id.tl_tab_layout)!!.getTabAt(index)!!.select()
    idle()
    // Looks the page up by the f-plus-index tag ViewPager2 gives its fragments. The page only
    // exists after the tab is selected and idled.
    return supportFragmentManager.findFragmentByTag("f$index")!!
}

fun <T : View> Fragment.view(id: Int): T = requireView().findViewById(id)!!

/**
 * The device's photo album (MediaStore's "media" provider) for the tests: Robolectric's own refuses
 * the wildcard image type that utilcodex saves images with.
 */
class Album : ContentProvider() {
    /**
     * Holds one stream per inserted image, in insert order; a stream stays empty until something
     * writes to it.
     */
    val images = mutableListOf<ByteArrayOutputStream>()

    override fun onCreate() = true

    override fun insert(uri: Uri, values: ContentValues?): Uri {
        images += ByteArrayOutputStream()
        // The returned uri ends in the image's index and is registered with the shadow resolver,
        // so openOutputStream on it writes into that stream.
        return Uri.withAppendedPath(uri, "${images.size - 1}").also { shadowOf(app.contentResolver).registerOutputStream(it, images.last()) }
    }

    /**
     * Updates, deletes and queries store nothing; they report success or nothing, and queries
     * return null.
     */
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 1
    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, order: String?): Cursor? = null
    override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
    override fun getType(uri: Uri): String? = null
}

/**
 * Each call sets up a fresh Album with no images under MediaStore's authority.
 */
fun album(): Album = Robolectric.setupContentProvider(Album::class.java, MediaStore.AUTHORITY)
