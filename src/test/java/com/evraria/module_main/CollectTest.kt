/*
 * Covers the favourites screen reached from the mine tab, and the video favourites fragment. The
 * screen holds one ViewPager2 page per favourite note, looked up by the f-plus-index fragment tag,
 * and each page lists only the map_data rows with its note. Rows are written through
 * mapDataViewModel, or straight into the video table for videos. idle() then waits for Room's
 * queries to reach the views.
 */
package com.evraria.module_main

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.evraria.module_main.activity.XiarenD1CollectHomeActivity
import com.evraria.module_main.data.wallpaperShowList
import com.evraria.module_main.fragment.XiarenD1CollectVideoFragment
import com.evraria.module_main.room.MapData
import com.evraria.module_main.room.mapDataViewModel
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The favourites, opened from the mine tab, and the stored videos. */
@RunWith(RobolectricTestRunner::class)
class CollectTest {
    /**
     * The notes of the three favourite pages in tab order; they are paired by index with paths and
     * page numbers.
     */
    private val tags = listOf("虾仁壁纸收藏", "虾仁头像收藏", "虾仁表情包收藏")

    @Before
    fun setUp() = clearRows()

    private fun collectHome(): XiarenD1CollectHomeActivity {
        val activity = launch()
        // ll_item01 on the mine tab, tab 3, opens the favourites screen.
        activity.click(activity.tab(3).view(R.id.ll_item01))
        return follow(XiarenD1CollectHomeActivity::class.java)
    }

    private fun XiarenD1CollectHomeActivity.page(index: Int) = supportFragmentManager.findFragmentByTag("f$index")!!

    @Test
    fun tabsAndPagerFollowEachOther() {
        val activity = collectHome()
        val tabs = activity.findViewById<TabLayout>(R.id.tl_tab_layout)!!
        val pager = activity.findViewById<ViewPager2>(R.id.vp_view_pager)!!
        assertEquals(listOf("壁纸收藏", "头像收藏", "表情包收藏"), (0..2).map { tabs.getTabAt(it)!!.text })
        // Selecting a tab moves the pager, and moving the pager selects the tab. Each direction is
        // checked after idle() lets the posted change land.
        tabs.getTabAt(2)!!.select()
        idle()
        assertEquals(2, pager.currentItem)
        pager.currentItem = 1
        idle()
        assertEquals(1, tabs.selectedTabPosition)
    }

    @Test
    fun eachListShowsOnlyItsOwnFavourites() {
        val paths = listOf("虾仁壁纸/03.png", "虾仁头像/01.png", "虾仁表情包/02.png")
        // Inserts one favourite per note, plus a row under an unrelated note that no page may
        // list.
        paths.zip(tags).forEach { (path, tag) -> mapDataViewModel.insert(MapData(path, "已收藏", tag)) }
        mapDataViewModel.insert(MapData("不再提示滑动可以切换壁纸", "true", "提示信息"))
        val activity = collectHome()
        for (index in 0..2) {
            val page = activity.page(index)
            val list = page.view<RecyclerView>(R.id.rv_list)
            // Exactly one item and a hidden placeholder on every page shows that each list filters
            // by its own note.
            assertEquals(1 to View.GONE, list.adapter!!.itemCount to page.view<View>(R.id.ll_null).visibility)
            list.tap(0)
            val intent = nextStarted()
            // Tapping the item must start the details screen with the row's path as image_path and
            // its note as image_tag.
            assertEquals(paths[index] to tags[index], intent.getStringExtra("image_path") to intent.getStringExtra("image_tag"))
        }
        // Once the pages have been shown and tapped, the shared wallpaperShowList holds only the
        // favourite wallpaper.
        assertEquals(listOf("虾仁壁纸/03.png"), wallpaperShowList)
    }

    @Test
    fun emptyListsShowThePlaceholder() {
        val activity = collectHome()
        for (index in 0..2) assertEquals(View.VISIBLE, activity.page(index).view<View>(R.id.ll_null).visibility)
    }

    @Test
    fun videoFragmentListsEveryStoredVideo() {
        val fragment = XiarenD1CollectVideoFragment()
        // A plain FragmentActivity hosts the fragment, so the video list is tested apart from the
        // favourites screen.
        Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
            .supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        idle()
        assertEquals(View.VISIBLE, fragment.view<View>(R.id.ll_null).visibility)
        // Rows are inserted with raw SQL on a background thread through database(), after the
        // fragment already shows its empty placeholder. The list must then pick up the change by
        // itself.
        database {
            runInTransaction {
                openHelper.writableDatabase.execSQL(
                    "INSERT INTO video (url, title, cover) VALUES (?, ?, ?), (?, ?, ?)",
                    arrayOf("01.mp4", "第1集", "file:///android_asset/虾仁壁纸/01.png", "02.mp4", "第2集", ""),
                )
            }
        }
        idle()
        val list = fragment.view<RecyclerView>(R.id.rv_list)
        // Two items in two columns, with the placeholder hidden.
        assertEquals(listOf(2, 2, View.GONE), listOf(list.adapter!!.itemCount, (list.layoutManager as GridLayoutManager).spanCount, fragment.view<View>(R.id.ll_null).visibility))
    }
}
