/*
 * Shows bundled drawables in a banner: each item is an Int resource id that onBindView sets on the
 * image of a holder built by onCreateHolder. The list starts empty, so nothing shows until data is
 * supplied.
 */
package com.evraria.module_main.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.evraria.module_main.databinding.ItemXiarenA0BannerElementBinding
import com.youth.banner.adapter.BannerAdapter

/**
 * banner的adapter
 *
 */
class XiarenA0BannerAdapter : BannerAdapter<Int, XiarenA0BannerAdapter.MainA0BannerViewHolder>(ArrayList()) {
    override fun onCreateHolder(parent: ViewGroup, viewType: Int): MainA0BannerViewHolder {
        return MainA0BannerViewHolder(
            ItemXiarenA0BannerElementBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }


    override fun onBindView(holder: MainA0BannerViewHolder, data: Int, position: Int, size: Int) {
        // The id must name a drawable; position and size are not used.
        holder.view.ivImage.setImageResource(data)
    }

    class MainA0BannerViewHolder(val view: ItemXiarenA0BannerElementBinding) : RecyclerView.ViewHolder(view.root)
}
