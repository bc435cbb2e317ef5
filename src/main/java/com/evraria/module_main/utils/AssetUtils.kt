package com.evraria.module_main.utils

import android.content.Context

import java.io.IOException

/**
 * Lists the files in the asset folder named [className], as paths relative to the assets root.
 */
fun getClassImages(context: Context, className: String): List<String> {
    val assets = context.assets
    val list = mutableListOf<String>()
    try {
        val fileNames = assets.list("$className/")
        fileNames?.forEach {
            list.add("$className/$it")
        }
    } catch (e: IOException) {
        // A failed listing is only logged; callers get an empty or partial list, never an
        // exception.
        e.printStackTrace()
    }
    return list
}
