/*
 * Shows avatar images stored in the app's assets. bindView loads each String item, a path relative
 * to the assets folder, into ivImage. A tap on that image passes the view, position and path to
 * the base adapter's item click listener.
 */
package com.evraria.module_main.adapter

import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import com.evraria.lib_base.model.BaseRvAdapter
import com.evraria.lib_base.model.setOnFastClickListener
import com.evraria.lib_base.utils.glide
import com.evraria.module_main.databinding.ItemXiarenC0AvatarElementBinding

/**
 * @ClassName: XiarenC0AvatarAdapter
 * @Description: 头像显示
 */
class XiarenC0AvatarAdapter : BaseRvAdapter<String, ItemXiarenC0AvatarElementBinding>() {

    override fun getViewBinding(
        viewType: Int,
        from: LayoutInflater,
        parent: ViewGroup
    ): ItemXiarenC0AvatarElementBinding {
        return ItemXiarenC0AvatarElementBinding.inflate(from, parent, false)
    }

    override fun bindView(binding: ItemXiarenC0AvatarElementBinding, entity: String, position: Int) {
        binding.ivImage.glide(Uri.parse("file:///android_asset/$entity"))
        // The image itself takes the click, unlike the wallpaper list, which listens on a
        // container view.
        binding.ivImage.setOnFastClickListener {
            mItemClickListener.itemClick(it, position, entity)
        }

    }
}
