/*
 * Shows wallpapers held as MapData rows, using the same item layout as the asset wallpaper list.
 * bindView treats each row's mapKey as a path under the assets folder and loads it into sivImage.
 * A tap on rlItem passes the view, position and whole MapData to the item click listener.
 */
package com.evraria.module_main.adapter

import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import com.evraria.lib_base.model.BaseRvAdapter
import com.evraria.lib_base.model.setOnFastClickListener
import com.evraria.lib_base.utils.glide
import com.evraria.module_main.databinding.ItemXiarenB0WallpaperElementBinding
import com.evraria.module_main.room.MapData

/**
 * @ClassName: XiarenD1WallpaperAdapter
 * @Description: 显示数据库壁纸
 */
class XiarenD1WallpaperAdapter : BaseRvAdapter<MapData, ItemXiarenB0WallpaperElementBinding>() {

    override fun getViewBinding(
        viewType: Int,
        from: LayoutInflater,
        parent: ViewGroup
    ): ItemXiarenB0WallpaperElementBinding {
        return ItemXiarenB0WallpaperElementBinding.inflate(from, parent, false)
    }

    override fun bindView(binding: ItemXiarenB0WallpaperElementBinding, entity: MapData, position: Int) {
        // mapKey is used as is, so it must be relative to the assets root, as in "bg/1.jpg".
        binding.sivImage.glide(Uri.parse("file:///android_asset/${entity.mapKey}"))
        binding.rlItem.setOnFastClickListener {
            mItemClickListener.itemClick(it, position, entity)
        }

    }
}
