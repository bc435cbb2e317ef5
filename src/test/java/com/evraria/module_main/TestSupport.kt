package com.evraria.module_main

import android.app.Activity
import android.content.Intent
import android.os.Looper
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
import java.time.Duration

val app get() = RuntimeEnvironment.getApplication()

/** Lets Room's executor and Glide work, and the main looper run 600 ms on. */
fun idle() = repeat(6) {
    Thread.sleep(40)
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
}

fun <T : Activity> start(cls: Class<T>, intent: Intent = Intent(app, cls)): T =
    Robolectric.buildActivity(cls, intent).setup().get().also { idle() }

/** The app's start: the manifest's launcher activity. */
fun launch(): FragmentActivity {
    val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
    @Suppress("UNCHECKED_CAST")
    return start(Class.forName(intent.component!!.className) as Class<FragmentActivity>, intent)
}

fun nextStarted(): Intent = shadowOf(app).nextStartedActivity

/** Starts the activity that the app asked for last, with its intent. */
fun <T : Activity> follow(cls: Class<T>): T = nextStarted().let {
    assert(it.component!!.className == cls.name) { it.component!!.className }
    start(cls, it)
}

fun toast(): String? = ShadowToast.getTextOfLatestToast()

fun rows(): List<MapData> {
    idle()
    return XiarenDatabase.instance.query("SELECT * FROM map_data", null).use { c ->
        generateSequence {
            if (c.moveToNext()) MapData(c.getString(c.getColumnIndex("mapKey")), c.getString(c.getColumnIndex("mapValue")), c.getString(c.getColumnIndex("mapNote"))) else null
        }.toList()
    }
}

fun clearRows() = XiarenDatabase.instance.clearAllTables()

/** Runs the main looper [ms] on, for what the app posts with a delay. */
fun later(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

/** Taps the item at [position] of a grid, on the view its adapter listens on. */
fun RecyclerView.tap(position: Int) {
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
    return supportFragmentManager.findFragmentByTag("f$index")!!
}

fun <T : View> Fragment.view(id: Int): T = requireView().findViewById(id)!!
