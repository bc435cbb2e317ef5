/*
 * Shows one asset wallpaper full screen and lets the user favourite it, save a copy to the album,
 * or set it as the system wallpaper. Favourite state comes from the mapDataViewModel query: its
 * first emission sets the like button, later emissions only refresh a cached list, and clicks
 * insert or delete rows matched by image_path. Tapping the image shows the control panel and
 * llShow hides it again. Every save and set path first requests the storage permission group and
 * does its work inside that callback; the URL variants download through DownloadUtil and pass the
 * result to setBitmapWallpaper.
 */
package com.evraria.module_main.fragment

import android.app.WallpaperManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.view.View
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ResourceUtils
import com.evraria.lib_base.model.BaseViewModel
import com.evraria.lib_base.model.BaseViewModelFragment
import com.evraria.lib_base.utils.glide
import com.evraria.module_main.databinding.FragmentXiarenB2WallpaperDetailsBinding
import com.evraria.module_main.room.MapData
import com.evraria.module_main.room.mapDataViewModel
import com.evraria.module_main.utils.DownloadUtil
import com.evraria.module_permission.PermissionGroup
import com.evraria.module_permission.requestPermission
import java.io.File
import java.util.UUID

/**
 * image_path is a path relative to the app's assets folder. It is used both to load the image and
 * as the favourite key. It is kept in the arguments, so the page comes back when the system
 * recreates it with the no-argument constructor.
 */
class XiarenB2WallpaperDetailsFragment() : BaseViewModelFragment<FragmentXiarenB2WallpaperDetailsBinding, BaseViewModel>() {
    constructor(image_path: String) : this() {
        arguments = Bundle().apply { putString("image_path", image_path) }
    }

    /**
     * Read from the arguments on every access; the !! throws if the fragment has no arguments or
     * they lack this key.
     */
    private val image_path: String get() = requireArguments().getString("image_path")!!

    override fun createViewModel() = BaseViewModel()
    override fun createViewBinding() = FragmentXiarenB2WallpaperDetailsBinding.inflate(layoutInflater)

    /**
     * Latest snapshot from the favourites query, kept for lookups in the click handler; it stays
     * null until the first emission.
     */
    private var mapDataList: MutableList<MapData>? = null
    /**
     * Lets the observer set the button only on the first emission, so later emissions never
     * overwrite the state the click handler sets itself.
     */
    private var isFirst = true

    override fun initView(view: View) {
        val imageUri = Uri.parse("file:///android_asset/$image_path")
        binding.ivImage.glide(imageUri)
        // Observed with this fragment as lifecycle owner, so updates stop once it is destroyed.
        mapDataViewModel.selectAll().observe(this) {
            mapDataList = it.toMutableList()
            if (isFirst) {
                isFirst = false
                val find = mapDataList!!.find { it.mapKey == image_path  }
                binding.ivLike.isSelected = find != null
                binding.tvLike.text = if (binding.ivLike.isSelected) "取消收藏" else "收藏"
            }
        }
        binding.llLike.setOnClickListener {
            if (binding.ivLike.isSelected) {
                // The row is looked up in the cached snapshot because delete needs its id; if the
                // snapshot is null or lacks the row, nothing is deleted and only the error toast
                // shows.
                val mapData = mapDataList?.find { it.mapKey == image_path  }
                if (mapData == null) {
                    toastShort("error: 该壁纸未收藏")
                    return@setOnClickListener
                }
                mapDataViewModel.delete(mapData.id)
                binding.ivLike.isSelected = false
                binding.tvLike.text = "收藏"
                toastShort("已取消收藏")
            }else{
                mapDataViewModel.insert(MapData(image_path,"已收藏","虾仁壁纸收藏"))

                // The button and label change at once instead of waiting for the query to emit.
                binding.ivLike.isSelected = true
                binding.tvLike.text = "取消收藏"
                toastShort("收藏成功")
            }
        }

        binding.llReturn.setOnClickListener {
            requireActivity().finish()
        }

        binding.llShow.setOnClickListener {
            // INVISIBLE hides the panel but keeps its space in the layout; tapping the image shows
            // it again.
            binding.llPanel.visibility = View.INVISIBLE
        }

        binding.ivImage.setOnClickListener {
            binding.llPanel.visibility = View.VISIBLE
        }

        binding.llDownload.setOnClickListener {
           downloadAssetWallpaper(image_path)
        }

        binding.llSet.setOnClickListener {
            setAssetWallpaper(image_path)

        }
    }

    private fun downloadAssetWallpaper(path: String) {
        requestPermission(PermissionGroup.STORAGE_MANAGE_EXTERNAL) {
            showLoadingDialog("下载中...")
            val extension = FileUtils.getFileExtension(path)
            // The saved name is the current time in milliseconds plus the asset's extension, e.g.
            // x/y.jpg becomes <millis>.jpg.
            val fileName = "${System.currentTimeMillis()}.${extension}"
            val dirPath = requireActivity().getExternalFilesDir(Environment.DIRECTORY_DCIM)?.absolutePath

            // The asset is copied into the app's own external DCIM folder first; save2Album then
            // writes a PNG copy of that file to the album.
            val copied = ResourceUtils.copyFileFromAssets(path,"$dirPath/$fileName")
            // The copy has already finished synchronously here; only the result handling waits a
            // fixed 1000 ms.
            binding.root.postDelayed( {
                hideLoadingDialog()
                if (copied) {
                    // 将下载的图片保存到相册
                    ImageUtils.save2Album(ImageUtils.getBitmap("$dirPath/$fileName"), Bitmap.CompressFormat.PNG)
                    FileUtils.notifySystemToScan(dirPath)
                    toastShort("下载成功")
                } else {
                    toastShort("下载失败")
                }
            },1000)
        }
    }
    private fun setAssetWallpaper(path: String) {
        requestPermission(PermissionGroup.STORAGE_MANAGE_EXTERNAL) {
            showLoadingDialog("设置中...")
            try {
                // use closes the asset stream once decoding is done.
                val bitmap = requireActivity().assets.open(path).use { BitmapFactory.decodeStream(it) }
                val wallpaperManager = WallpaperManager.getInstance(requireContext().applicationContext)
                // A null crop hint uses the whole bitmap, true allows backup, and FLAG_SYSTEM sets
                // only the home-screen wallpaper, not the lock screen.
                wallpaperManager.setBitmap(bitmap, null, true, WallpaperManager.FLAG_SYSTEM)
                hideLoadingDialog()
                toastShort("已设置为壁纸")
            } catch (e: Exception) {
                hideLoadingDialog()
                toastShort("设置失败")
            }
        }
    }

    private fun downloadUrlWallpaper(url: String) {
        requestPermission(PermissionGroup.STORAGE_MANAGE_EXTERNAL) {
            showLoadingDialog("下载中...")
            // The file is named with a random UUID with its dashes removed and always gets a .png
            // suffix, whatever the source format.
            val fileName = UUID.randomUUID().toString().replace("-", "") + ".png"
            // Saves into the public DCIM folder, unlike setUrlWallpaper, which uses the app's own
            // Pictures folder.
            val path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).absoluteFile
            DownloadUtil.get()
                .download(url, path.toString(), fileName, object : DownloadUtil.OnDownloadListener {
                    override fun onDownloadSuccess(file: File) {
                        FileUtils.notifySystemToScan(file)
                        // Both outcomes go through the fragment's post before hiding the dialog
                        // and showing a toast.
                        this@XiarenB2WallpaperDetailsFragment.post {
                            hideLoadingDialog()

                            toastShort("下载成功")
                        }
                    }

                    override fun onDownloading(progress: Int) {
                    }

                    override fun onDownloadFailed(e: Exception?) {
                        this@XiarenB2WallpaperDetailsFragment.post {
                            LogUtils.e(e?.message)
                            hideLoadingDialog()
                            toastShort("下载失败")
                        }
                    }
                })
        }
    }

    private fun setUrlWallpaper(url: String) {
        requestPermission(PermissionGroup.STORAGE_MANAGE_EXTERNAL) {
            showLoadingDialog("设置中...")
            val fileName = UUID.randomUUID().toString().replace("-", "") + ".png"
            DownloadUtil.get()
                .download(
                    url,
                    requireContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES)?.absolutePath,
                    fileName,
                    object : DownloadUtil.OnDownloadListener {
                        override fun onDownloadSuccess(file: File) {
                            // Only hiding the dialog is posted. The decode and setBitmapWallpaper
                            // run on the callback's own thread.
                            this@XiarenB2WallpaperDetailsFragment.post {
                                hideLoadingDialog()
                            }
                            val bitmap = ImageUtils.getBitmap(file)!!
                            setBitmapWallpaper(bitmap)
                        }

                        override fun onDownloading(progress: Int) {
                        }

                        override fun onDownloadFailed(e: Exception?) {
                            this@XiarenB2WallpaperDetailsFragment.post {
                                hideLoadingDialog()
                                toastShort("下载失败")
                            }
                        }
                    })
        }
    }

    /**
     * Called by setUrlWallpaper after a download; on failure the exception is only printed, so the
     * user gets no failure toast.
     */
    fun setBitmapWallpaper(bitmap: Bitmap) {
        val wallpaperManager =
            WallpaperManager.getInstance(requireContext().applicationContext)
        try {
            wallpaperManager.setBitmap(bitmap, null, true, WallpaperManager.FLAG_SYSTEM)
            toastShort("设置成功")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


}
