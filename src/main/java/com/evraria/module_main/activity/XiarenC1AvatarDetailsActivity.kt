/*
 * initView closes the screen on a missing or unknown extra, then loads the asset image. It watches
 * all MapData rows to learn whether this path is already a favourite. The like button inserts a
 * row, or deletes the matching row by its generated id. Download copies the asset into the app's
 * DCIM folder once storage permission is held.
 */
package com.evraria.module_main.activity

import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.ResourceUtils
import com.evraria.lib_base.model.BaseViewModel
import com.evraria.lib_base.model.BaseViewModelActivity
import com.evraria.lib_base.utils.glide
import com.evraria.module_main.databinding.ActivityXiarenC1AvatarDetailsBinding
import com.evraria.module_main.room.MapData
import com.evraria.module_main.room.mapDataViewModel
import com.evraria.module_permission.PermissionGroup
import com.evraria.module_permission.requestPermission

/**
 * One avatar or sticker: favourite, download, return. image_path is a path relative to the assets
 * folder and the favourite's key.
 */
class XiarenC1AvatarDetailsActivity :
    BaseViewModelActivity<ActivityXiarenC1AvatarDetailsBinding, BaseViewModel>() {
    private var image_path: String = ""
    private var image_tag: String = ""
    private var mapDataList: MutableList<MapData>? = null
    /**
     * Set to false after the first list arrives, so later database updates never overwrite a like
     * state that clicks have already changed.
     */
    private var isFirst = true

    override fun createViewBinding(): ActivityXiarenC1AvatarDetailsBinding {
        return ActivityXiarenC1AvatarDetailsBinding.inflate(layoutInflater)
    }

    override fun createViewModel(): BaseViewModel {
        return BaseViewModel()
    }

    override fun initView() {
        image_path = getString("image_path") ?: ""
        image_tag = getString("image_tag") ?: ""
        // A missing extra has become an empty string above, so either extra being absent closes
        // the screen.
        if (image_path.isEmpty() || image_tag.isEmpty()) {
            toastShort("缺少参数")
            finish()
            return
        }
        if (image_tag !in listOf("虾仁头像表情包详情", "虾仁头像详情", "虾仁表情包详情", "虾仁头像收藏", "虾仁表情包收藏")) {
            toastShort("参数错误")
            finish()
            return
        }
        // The favourites tabs filter on these notes; the asset folder tells a sticker from an avatar.
        val note = if (image_path.startsWith("虾仁表情包/")) "虾仁表情包收藏" else "虾仁头像收藏"
        binding.ivImage.glide(Uri.parse("file:///android_asset/$image_path"))
        mapDataViewModel.selectAll().observe(this) {
            // Refreshed on every change, so a later delete can find the id that Room gave a fresh
            // insert.
            mapDataList = it.toMutableList()
            if (isFirst) {
                isFirst = false
                binding.ivLike.isSelected = mapDataList!!.any { data -> data.mapKey == image_path }
                binding.tvLike.text = if (binding.ivLike.isSelected) "取消收藏" else "收藏"
            }
        }
        binding.llLike.setOnClickListener {
            if (binding.ivLike.isSelected) {
                // If the list has not yet caught up with a favourite just added, no row is found,
                // and only the toast shows with nothing changed.
                val mapData = mapDataList?.find { it.mapKey == image_path }
                if (mapData == null) {
                    toastShort("error: 未收藏")
                    return@setOnClickListener
                }
                mapDataViewModel.delete(mapData.id)
                // The button flips at once, without waiting for the background delete to finish.
                binding.ivLike.isSelected = false
                binding.tvLike.text = "收藏"
                toastShort("已取消收藏")
            } else {
                // The id stays 0 here and Room generates it on insert. The note chosen above puts
                // the row under the matching favourites tab.
                mapDataViewModel.insert(MapData(image_path, "已收藏", note))
                binding.ivLike.isSelected = true
                binding.tvLike.text = "取消收藏"
                toastShort("收藏成功")
            }
        }
        binding.llDownload.setOnClickListener {
            requestPermission(PermissionGroup.STORAGE_MANAGE_EXTERNAL) {
                val dirPath = getExternalFilesDir(Environment.DIRECTORY_DCIM)?.absolutePath
                // The file is named by the current time in milliseconds plus the asset's
                // extension, so a .png asset gives a file like <millis>.png and each download gets
                // a new name.
                val filePath = "$dirPath/${System.currentTimeMillis()}.${FileUtils.getFileExtension(image_path)}"
                if (ResourceUtils.copyFileFromAssets(image_path, filePath)) {
                    // The copied file is decoded and saved to the album as PNG, whatever the
                    // asset's own format.
                    ImageUtils.save2Album(ImageUtils.getBitmap(filePath), Bitmap.CompressFormat.PNG)
                    FileUtils.notifySystemToScan(dirPath)
                    toastShort("下载成功")
                } else {
                    toastShort("下载失败")
                }
            }
        }
        binding.llReturn.setOnClickListener {
            finish()
        }
    }
}
