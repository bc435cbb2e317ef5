/*
 * Holds top-level mutable state that lives for the whole process, so screens can share it; the
 * home fragment assigns wallpaperShowList before it opens the wallpaper list.
 */
package com.evraria.module_main.data

var wallpaperShowList: MutableList<String> = mutableListOf()

var showTips= true
