/*
 * Extension functions load images into an ImageView through Glide, both showing the same loading
 * placeholder and the same error drawable.
 */
package com.evraria.module_main.utils

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.evraria.lib_res.R

/**
 * Skips both the memory and disk cache, so each call reads the path again and a changed file at
 * the same path is shown fresh.
 */
fun ImageView.glidePath(path: String) {
    Glide.with(context)
        .load(path)
        .skipMemoryCache(true)
        .diskCacheStrategy(DiskCacheStrategy.NONE)
        .placeholder(R.drawable.shape_img_loading_drawable)
        .error(R.drawable.shape_img_load_error_drawable)
        .into(this)
}
/**
 * Decodes the resource as an animated GIF and caches it on disk with the ALL strategy.
 */
fun ImageView.glideGIF(resourceId: Int) {
    Glide.with(context)
        .asGif()
        .load(resourceId)
        .diskCacheStrategy(DiskCacheStrategy.ALL)
        .placeholder(R.drawable.shape_img_loading_drawable)
        .error(R.drawable.shape_img_load_error_drawable)
        .into(this)
}
