package com.evraria.module_main

import android.Manifest
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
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

    private fun details(path: String?, tag: String?) = start(
        XiarenC1AvatarDetailsActivity::class.java,
        Intent(app, XiarenC1AvatarDetailsActivity::class.java).putExtra("image_path", path).putExtra("image_tag", tag),
    )

    @Test
    fun refusesMissingOrUnknownExtras() {
        assertTrue(details("虾仁头像/01.png", null).isFinishing)
        assertEquals("缺少参数", toast())
        assertTrue(details("虾仁头像/01.png", "虾仁壁纸详情").isFinishing)
        assertEquals("参数错误", toast())
    }

    @Test
    fun favouriteIsStoredUnderTheAvatarOrStickerNote() {
        for ((path, tag, note) in listOf(
            Triple("虾仁头像/01.png", "虾仁头像表情包详情", "虾仁头像收藏"),
            Triple("虾仁表情包/02.png", "虾仁表情包详情", "虾仁表情包收藏"),
        )) {
            details(path, tag).apply {
                assertNotNull(findViewById<ImageView>(R.id.iv_image)!!.drawable)
                click(findViewById(R.id.ll_like)!!)
            }
            assertEquals(listOf(MapData(path, "已收藏", note)), rows())
            val activity = details(path, note)
            val like = activity.findViewById<TextView>(R.id.tv_like)!!
            assertEquals("取消收藏", like.text)
            activity.click(activity.findViewById(R.id.ll_like)!!)
            assertEquals("收藏" to emptyList<MapData>(), like.text to rows())
        }
    }

    @Test
    fun downloadsIntoTheAlbumAndReturns() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val album = album()
        val activity = details("虾仁表情包/03.png", "虾仁表情包详情")
        activity.click(activity.findViewById(R.id.ll_download)!!)
        assertEquals("下载成功" to 1, toast() to album.images.count { it.size() > 0 })
        activity.findViewById<View>(R.id.ll_return)!!.performClick()
        assertTrue(activity.isFinishing)
    }
}
