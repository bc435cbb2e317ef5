/*
 * Lists wallpapers stored in the app's assets. Each String item is a path relative to the assets
 * folder, loaded into sivImage. A tap on rlItem hands the view, position and path to the item
 * click listener from the base adapter.
 */
package com.evraria.module_main.adapter

import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import com.evraria.lib_base.model.BaseRvAdapter
import com.evraria.lib_base.model.setOnFastClickListener
import com.evraria.lib_base.utils.glide
import com.evraria.module_main.databinding.ItemXiarenB0WallpaperElementBinding

/**
 * @ClassName: XiarenB0WallpaperAdapter
 * @Description: 壁纸显示
 */
class XiarenB0WallpaperAdapter : BaseRvAdapter<String, ItemXiarenB0WallpaperElementBinding>() {

    override fun getViewBinding(
        viewType: Int,
        from: LayoutInflater,
        parent: ViewGroup
    ): ItemXiarenB0WallpaperElementBinding {
        return ItemXiarenB0WallpaperElementBinding.inflate(from, parent, false)
    }

    override fun bindView(binding: ItemXiarenB0WallpaperElementBinding, entity: String, position: Int) {
        binding.sivImage.glide(Uri.parse("file:///android_asset/$entity"))
        binding.rlItem.setOnFastClickListener {
            mItemClickListener.itemClick(it, position, entity)
        }

    }
}
