/*
 * Tests XiarenB1WallpaperListActivity, the pager of wallpaper pages, and the
 * XiarenB2WallpaperDetailsFragment pages inside it. Each test clears map_data and sets the shared
 * showTips flag back to true, because dismissing the tip changes that flag for later tests in the
 * same process. The current page is found by the fragment tag of the pager's current item. Storage
 * permissions are granted or answered by hand, and album() counts the saved images.
 */
package com.evraria.module_main

import android.Manifest
import android.app.WallpaperManager
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.evraria.module_main.activity.XiarenB1WallpaperListActivity
import com.evraria.module_main.data.showTips
import com.evraria.module_main.data.wallpaperShowList
import com.evraria.module_main.fragment.XiarenB2WallpaperDetailsFragment
import com.evraria.module_main.room.MapData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The wallpaper pager and its pages. */
@RunWith(RobolectricTestRunner::class)
class WallpaperTest {
    /**
     * Both storage permissions, used either to grant them up front or to answer the request a
     * download makes.
     */
    private val storage = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)

    @Before
    fun setUp() {
        clearRows()
        showTips = true
    }

    /** The pager as the wallpaper tab opens it: on the whole list, at its second wallpaper. */
    private fun pager(): XiarenB1WallpaperListActivity {
        // Tab 1 is the wallpaper tab; tapping cell 1 opens the pager on its second wallpaper.
        launch().tab(1).view<RecyclerView>(R.id.rv_list).tap(1)
        return follow(XiarenB1WallpaperListActivity::class.java)
    }

    /**
     * Started directly, so the extras can be null or wrong.
     */
    private fun pager(path: String?, tag: String?) = start(
        XiarenB1WallpaperListActivity::class.java,
        Intent(app, XiarenB1WallpaperListActivity::class.java).putExtra("image_path", path).putExtra("image_tag", tag),
    )

    /**
     * Casts the fragment tagged for the current item; it only exists after the pager has shown
     * that item.
     */
    private fun XiarenB1WallpaperListActivity.page() =
        supportFragmentManager.findFragmentByTag("f${findViewById<ViewPager2>(R.id.vp_view_pager)!!.currentItem}") as XiarenB2WallpaperDetailsFragment

    @Test
    fun pagerRefusesMissingOrUnknownExtras() {
        // A null path with a valid tag gets the missing-extra toast. A valid path with the avatar
        // details tag gets the wrong-extra toast.
        assertTrue(pager(null, "虾仁壁纸详情").isFinishing)
        assertEquals("缺少参数", toast())
        assertTrue(pager("虾仁壁纸/02.png", "虾仁头像详情").isFinishing)
        assertEquals("参数错误", toast())
    }

    @Test
    fun pagerShowsEveryWallpaperAndTheTipUntilDismissed() {
        val activity = pager()
        val pages = activity.findViewById<ViewPager2>(R.id.vp_view_pager)!!
        // Six wallpapers, opened at the tapped index 1.
        assertEquals(6 to 1, pages.adapter!!.itemCount to pages.currentItem)
        val tips = activity.findViewById<View>(R.id.rl_tips)!!
        assertEquals(View.VISIBLE, tips.visibility)
        // Tapping the tip overlay hides it, and a pager opened afterwards, with showTips as the
        // tap left it, does not show it.
        activity.click(tips)
        assertEquals(View.GONE, tips.visibility)
        assertEquals(View.GONE, pager().findViewById<View>(R.id.rl_tips)!!.visibility)

        // The don't-show-again text is the other way out. showTips is reset to true after it, so
        // the tip staying hidden on reopening must come from the stored choice rather than from
        // the flag.
        showTips = true
        pager().apply { click(findViewById(R.id.tv_buzaitishi)!!) }
        showTips = true
        assertEquals(View.GONE, pager().findViewById<View>(R.id.rl_tips)!!.visibility)
    }

    @Test
    fun pageFavouriteIsStoredAndReadBack() {
        // Liking page 1 must store one row under the wallpaper note.
        pager().apply { click(page().view(R.id.ll_like)) }
        assertEquals(listOf(MapData("虾仁壁纸/02.png", "已收藏", "虾仁壁纸收藏")), rows())
        // A new pager, opened the same way, reads the row back.
        val activity = pager()
        val like = activity.page().view<TextView>(R.id.tv_like)
        assertEquals("取消收藏", like.text)
        activity.click(activity.page().view(R.id.ll_like))
        assertEquals("收藏" to emptyList<MapData>(), like.text to rows())
    }

    @Test
    fun pageComesBackWhenThePagerIsRecreated() {
        launch().tab(1).view<RecyclerView>(R.id.rv_list).tap(1)
        // recreate() destroys and rebuilds the activity, so the page found afterwards is one
        // restored by the fragment manager. Its like button must still know its wallpaper path.
        val activity = Robolectric.buildActivity(XiarenB1WallpaperListActivity::class.java, nextStarted()).setup().recreate().get()
        idle()
        activity.click(activity.page().view(R.id.ll_like))
        assertEquals(listOf(MapData("虾仁壁纸/02.png", "已收藏", "虾仁壁纸收藏")), rows())
    }

    @Test
    fun pagePanelHidesAndReturnCloses() {
        val activity = pager()
        val page = activity.page()
        // ll_show makes the panel INVISIBLE, which keeps its space; a tap on the image shows it
        // again.
        page.view<View>(R.id.ll_show).performClick()
        assertEquals(View.INVISIBLE, page.view<View>(R.id.ll_panel).visibility)
        page.view<View>(R.id.iv_image).performClick()
        assertEquals(View.VISIBLE, page.view<View>(R.id.ll_panel).visibility)
        page.view<View>(R.id.ll_return).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun pageDownloadAsksForStorageFirst() {
        // Each case pairs an answer to the permission request with the toast and the count of
        // written album images expected. A denial writes nothing; a grant saves one image.
        for ((answer, result) in listOf(PackageManager.PERMISSION_DENIED to ("权限被拒绝，无法继续" to 0), PackageManager.PERMISSION_GRANTED to ("下载成功" to 1))) {
            val album = album()
            val activity = pager()
            activity.click(activity.page().view(R.id.ll_download))
            // Granting on the shadow app before the callback makes the actual permission state
            // agree with the answer passed in.
            if (answer == PackageManager.PERMISSION_GRANTED) shadowOf(app).grantPermissions(*storage)
            // Answers the request the click made, with its request code and the same answer for
            // both permissions.
            activity.onRequestPermissionsResult(shadowOf(activity).lastRequestedPermission.requestCode, storage, IntArray(2) { answer })
            // Runs the looper a second on, for work the download posts with a delay.
            later(1000)
            assertEquals(result, toast() to album.images.count { it.size() > 0 })
        }
    }

    @Test
    fun pageSetsTheWallpaper() {
        shadowOf(app).grantPermissions(*storage)
        val page = pager().page()
        // The set button must apply the current page's image as the system wallpaper at once.
        page.view<View>(R.id.ll_set).performClick()
        assertEquals("已设置为壁纸", toast())
        val wallpapers = shadowOf(WallpaperManager.getInstance(app))
        assertNotNull(wallpapers.getBitmap(WallpaperManager.FLAG_SYSTEM))
        // Calling setBitmapWallpaper directly with a 4 by 4 bitmap must replace the system
        // wallpaper, so its width reads back as 4.
        page.setBitmapWallpaper(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888))
        assertEquals("设置成功" to 4, toast() to wallpapers.getBitmap(WallpaperManager.FLAG_SYSTEM)!!.width)
    }

    @Test
    fun pageReportsAMissingImage() {
        shadowOf(app).grantPermissions(*storage)
        // The shared list is replaced by one path with no asset, so loading the image fails both
        // for download and for setting it as the wallpaper.
        wallpaperShowList = mutableListOf("虾仁壁纸/missing.png")
        val activity = pager("虾仁壁纸/missing.png", "虾仁壁纸详情")
        activity.click(activity.page().view(R.id.ll_download))
        later(1000)
        assertEquals("下载失败", toast())
        activity.click(activity.page().view(R.id.ll_set))
        assertEquals("设置失败", toast())
    }
}
