/*
 * Each row inflates its own binding, loads the video's cover through Glide and shows its title.
 */
package com.evraria.module_video.videoAdapter

import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import com.evraria.lib_base.model.BaseRvAdapter
import com.evraria.lib_base.utils.glide
import com.evraria.module_video.databinding.ItemActiveVideoCollectBinding
import com.evraria.module_video.videoRoom.DBVideoEntity

/**
 * The stored videos: cover and title.
 */
class ActiveVideoCollectAdapter : BaseRvAdapter<DBVideoEntity, ItemActiveVideoCollectBinding>() {

    override fun getViewBinding(
        viewType: Int,
        from: LayoutInflater,
        parent: ViewGroup
    ): ItemActiveVideoCollectBinding {
        // attachToParent is false because RecyclerView adds the item view itself.
        return ItemActiveVideoCollectBinding.inflate(from, parent, false)
    }

    override fun bindView(binding: ItemActiveVideoCollectBinding, entity: DBVideoEntity, position: Int) {
        // The cover string is parsed as given, so it must already be a complete URI.
        binding.ivCover.glide(Uri.parse(entity.cover))
        binding.tvTitle.text = entity.title
    }
}
