/*
 * These tests launch the main activity and work through each tab. They check item counts, the
 * extras of the intents that taps start, toasts and text changes. The wallpaper order is checked
 * against wallpaperShowList after each tap that opens the pager.
 */
package com.evraria.module_main

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evraria.lib_base.constants.AppConfigInfo
import com.evraria.lib_base.ui.AboutUsActivity
import com.evraria.lib_base.ui.BrowserActivity
import com.evraria.lib_base.ui.ContentProviderActivity
import com.evraria.lib_base.ui.FeedBackActivity
import com.evraria.module_main.activity.XiarenB1WallpaperListActivity
import com.evraria.module_main.activity.XiarenC1AvatarDetailsActivity
import com.evraria.module_main.activity.XiarenD1CollectHomeActivity
import com.evraria.module_main.data.wallpaperShowList
import com.evraria.module_main.data.xiarenD0Sentences
import com.evraria.module_main.fragment.XiarenA0HomeFragment
import com.evraria.module_main.fragment.XiarenB0SecondFragment
import com.evraria.module_main.fragment.XiarenC0ThirdFragment
import com.evraria.module_main.fragment.XiarenD0MineFragment
import com.youth.banner.Banner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

/** The launcher and its four tabs, as a user goes through them. */
@RunWith(RobolectricTestRunner::class)
class AppTest {
    /**
     * The six wallpaper asset paths in order, from 虾仁壁纸/01.png to 虾仁壁纸/06.png.
     */
    private val wallpapers = (1..6).map { "虾仁壁纸/0$it.png" }

    @Test
    fun startHostsTheFourTabs() {
        val activity = launch()
        listOf(XiarenA0HomeFragment::class, XiarenB0SecondFragment::class, XiarenC0ThirdFragment::class, XiarenD0MineFragment::class)
            .forEachIndexed { i, cls -> assertTrue(cls.isInstance(activity.tab(i)) && activity.tab(i).isResumed) }
    }

    @Test
    fun homeShowsBannersAndGridsAndOpensDetails() {
        val home = launch().tab(0)
        // The banner image must have loaded and the banner must hold five pages, and tapping the
        // image shows the unlock toast.
        assertNotNull(home.view<ImageView>(R.id.iv_banner).drawable)
        assertEquals(5, home.view<Banner<*, *>>(R.id.banner).realCount)
        home.view<View>(R.id.iv_banner).performClick()
        assertEquals("已解锁所有功能", toast())

        val avatars = home.view<RecyclerView>(R.id.rv_list02)
        assertEquals(12, avatars.adapter!!.itemCount)
        // Taps item 0 and reads back the intent that the tap started.
        val first = { avatars.tap(0); nextStarted() }
        val shown = first().getStringExtra("image_path")
        assertTrue(shown!!.startsWith("虾仁头像/") || shown.startsWith("虾仁表情包/"))
        // A refresh may pick the same item again, so up to 30 refreshes are allowed, and the check
        // passes once item 0 opens a different path.
        assertTrue((1..30).any { home.view<View>(R.id.tv_refresh02).performClick(); idle(); first().getStringExtra("image_path") != shown })
        avatars.tap(1)
        assertEquals("虾仁头像表情包详情", follow(XiarenC1AvatarDetailsActivity::class.java).intent.getStringExtra("image_tag"))

        val grid = home.view<RecyclerView>(R.id.rv_list03)
        home.view<View>(R.id.tv_refresh03).performClick()
        idle()
        grid.tap(2)
        val pager = follow(XiarenB1WallpaperListActivity::class.java)
        assertEquals("虾仁壁纸详情", pager.intent.getStringExtra("image_tag"))
        // Sorting back to the six paths shows that the refresh only reordered them, and the pager
        // opens at the path of the tapped position.
        assertEquals(wallpapers, wallpaperShowList.sorted())
        assertEquals(wallpaperShowList[2], pager.intent.getStringExtra("image_path"))
    }

    @Test
    fun wallpaperTabOpensThePagerOnTheWholeList() {
        val grid = launch().tab(1).view<RecyclerView>(R.id.rv_list)
        grid.tap(4)
        // Opening from this tab leaves the list in file order, so item 4 is 05.png.
        assertEquals(wallpapers, wallpaperShowList)
        assertEquals("虾仁壁纸/05.png", nextStarted().getStringExtra("image_path"))
    }

    @Test
    fun avatarTabOpensAvatarAndStickerDetails() {
        val tab = launch().tab(2)
        for ((id, folder, tag) in listOf(Triple(R.id.rv_list01, "虾仁头像", "虾仁头像详情"), Triple(R.id.rv_list02, "虾仁表情包", "虾仁表情包详情"))) {
            // Both lists hold six items, and tapping the last opens 06.png from its own folder
            // with its own tag.
            tab.view<RecyclerView>(id).apply { assertEquals(6, adapter!!.itemCount) }.tap(5)
            val intent = nextStarted()
            assertEquals("$folder/06.png" to tag, intent.getStringExtra("image_path") to intent.getStringExtra("image_tag"))
        }
    }

    @Test
    fun minePageItems() {
        val activity = launch()
        val mine = activity.tab(3)
        val message = mine.view<TextView>(R.id.tv_message)
        val sentence = message.text.toString()
        assertTrue(sentence in xiarenD0Sentences)
        activity.click(mine.view(R.id.cv_message))
        // Tapping the card must replace the sentence with a different one.
        assertNotEquals(sentence, message.text.toString())

        val expected = mapOf(
            R.id.ll_item01 to XiarenD1CollectHomeActivity::class, R.id.ll_item02 to FeedBackActivity::class,
            R.id.ll_item05 to ContentProviderActivity::class, R.id.ll_item06 to AboutUsActivity::class,
        )
        expected.forEach { (id, cls) ->
            activity.click(mine.view(id))
            // Each of these items must start exactly the activity listed for it.
            assertEquals(cls.java.name, nextStarted().component!!.className)
        }
        activity.click(mine.view(R.id.ll_item04))
        val browser = nextStarted()
        // The privacy item opens the browser on the privacy page from AppConfigInfo.
        assertEquals(BrowserActivity::class.java.name to AppConfigInfo.APP_PRIVACY_URL, browser.component!!.className to browser.getStringExtra("url"))

        val cached = File(app.cacheDir, "glide/old.png").apply { parentFile!!.mkdirs(); writeText("x") }
        activity.click(mine.view(R.id.ll_item03))
        // After 1500 ms on the clock, the file inside the cache must be gone while the cache
        // folder itself remains.
        later(1500)
        assertTrue(!cached.exists() && app.cacheDir.exists())
        assertEquals("清理完成", toast())
        activity.click(mine.view(R.id.ll_item07))
        later(2400)
        // The update check shows its toast only after the clock has moved 2400 ms.
        assertEquals("已是最新版本", toast())
    }
}
