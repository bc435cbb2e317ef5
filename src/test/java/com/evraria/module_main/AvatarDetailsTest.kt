/*
 * Drives XiarenC1AvatarDetailsActivity under Robolectric. It is either started directly with
 * image_path and image_tag extras or reached by tapping a cell of the launcher's avatar tab and
 * following the intent that tap starts. Every test begins with an emptied map_data table, so
 * favourites written by one test never show in another. The favourite test reads the table back
 * through rows() after each click.
 */
package com.evraria.module_main

import android.Manifest
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evraria.module_main.activity.XiarenC1AvatarDetailsActivity
import com.evraria.module_main.room.MapData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The avatar and sticker details screen. */
@RunWith(RobolectricTestRunner::class)
class AvatarDetailsTest {
    @Before
    fun setUp() = clearRows()

    /**
     * Starts the details screen straight from an intent, so either extra can be null or a tag this
     * screen does not handle.
     */
    private fun details(path: String?, tag: String?) = start(
        XiarenC1AvatarDetailsActivity::class.java,
        Intent(app, XiarenC1AvatarDetailsActivity::class.java).putExtra("image_path", path).putExtra("image_tag", tag),
    )

    @Test
    fun refusesMissingOrUnknownExtras() {
        // A path with no tag must finish the activity at once, with the missing-extra toast.
        assertTrue(details("虾仁头像/01.png", null).isFinishing)
        assertEquals("缺少参数", toast())
        // A wallpaper tag is valid elsewhere in the app but not on this screen, so it gets the
        // other toast.
        assertTrue(details("虾仁头像/01.png", "虾仁壁纸详情").isFinishing)
        assertEquals("参数错误", toast())
    }

    /** The details as the avatar tab opens them, from its avatar grid or its sticker grid. */
    private fun details(grid: Int, position: Int): XiarenC1AvatarDetailsActivity {
        launch().tab(2).view<RecyclerView>(grid).tap(position)
        return follow(XiarenC1AvatarDetailsActivity::class.java)
    }

    @Test
    fun favouriteIsStoredUnderTheAvatarOrStickerNote() {
        // Each case pairs a grid of tab 2 with the asset path of its first cell and the note its
        // favourite row is stored under, and both run the same like, reopen, unlike cycle.
        for ((grid, path, note) in listOf(
            Triple(R.id.rv_list01, "虾仁头像/01.png", "虾仁头像收藏"),
            Triple(R.id.rv_list02, "虾仁表情包/01.png", "虾仁表情包收藏"),
        )) {
            details(grid, 0).apply {
                assertNotNull(findViewById<ImageView>(R.id.iv_image)!!.drawable)
                click(findViewById(R.id.ll_like)!!)
            }
            // One click inserts exactly one row, keyed by the image path and carrying the note of
            // its grid.
            assertEquals(listOf(MapData(path, "已收藏", note)), rows())
            // A fresh activity reopened from the same cell must read the stored row back and offer
            // to cancel the favourite.
            val activity = details(grid, 0)
            val like = activity.findViewById<TextView>(R.id.tv_like)!!
            assertEquals("取消收藏", like.text)
            activity.click(activity.findViewById(R.id.ll_like)!!)
            // Unliking updates the label on the same activity and deletes the row, which leaves
            // the table empty for the next case of the loop.
            assertEquals("收藏" to emptyList<MapData>(), like.text to rows())
        }
    }

    @Test
    fun downloadsIntoTheAlbumAndReturns() {
        // Both storage permissions are granted up front, so the download runs without a permission
        // request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // The album is registered before the click, so the saved image lands in its in-memory
        // streams. Counting only non-empty streams ignores an entry that was inserted but never
        // written.
        val album = album()
        val activity = details(R.id.rv_list02, 2)
        activity.click(activity.findViewById(R.id.ll_download)!!)
        assertEquals("下载成功" to 1, toast() to album.images.count { it.size() > 0 })
        activity.findViewById<View>(R.id.ll_return)!!.performClick()
        assertTrue(activity.isFinishing)
    }
}
