/*
 * Shows avatars held as MapData rows, reusing the plain avatar item layout. Each row's mapKey is
 * read as a path under the assets folder and loaded into ivImage. A tap on the image passes the
 * view, position and row to the item click listener.
 */
package com.evraria.module_main.adapter

import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import com.evraria.lib_base.model.BaseRvAdapter
import com.evraria.lib_base.model.setOnFastClickListener
import com.evraria.lib_base.utils.glide
import com.evraria.module_main.databinding.ItemXiarenC0AvatarElementBinding
import com.evraria.module_main.room.MapData

/**
 * @ClassName: XiarenD1AvatarAdapter
 * @Description: 加载数据库头像
 */
class XiarenD1AvatarAdapter : BaseRvAdapter<MapData, ItemXiarenC0AvatarElementBinding>() {

    override fun getViewBinding(
        viewType: Int,
        from: LayoutInflater,
        parent: ViewGroup
    ): ItemXiarenC0AvatarElementBinding {
        return ItemXiarenC0AvatarElementBinding.inflate(from, parent, false)
    }

    override fun bindView(binding: ItemXiarenC0AvatarElementBinding, entity: MapData, position: Int) {
        binding.ivImage.glide(Uri.parse("file:///android_asset/${entity.mapKey}"))
        binding.ivImage.setOnFastClickListener {
            // The whole MapData is passed, not only its mapKey, so the listener must expect
            // MapData rather than a String.
            mItemClickListener.itemClick(it, position, entity)
        }

    }
}
