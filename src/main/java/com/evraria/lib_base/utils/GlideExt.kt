/*
 * Loads the image at a Uri into this ImageView through Glide.
 */
package com.evraria.lib_base.utils

import android.net.Uri
import android.widget.ImageView
import com.bumptech.glide.Glide

fun ImageView.glide(uri: Uri) {
    Glide.with(context).load(uri).into(this)
}
