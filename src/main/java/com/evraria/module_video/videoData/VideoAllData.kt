/*
 * Top-level values hold a shared video database view model and video lists parsed from a bundled
 * JSON asset.
 */
package com.evraria.module_video.videoData

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ResourceUtils
import com.evraria.module_video.videoRoom.DBVideoViewModel

val videoViewModel = DBVideoViewModel()

/**
 * Built on first access, giving callers a list of video lists.
 */
val moreVideosList by lazy {
    listOf(
        xiarenA0VideoList01,
    )
}


/**
 * Reads the asset to a string and maps it with Gson's list type into VideosPEntity items.
 */
val xiarenA0VideoList01: List<VideosPEntity> =
    GsonUtils.getGson().fromJson<List<VideosPEntity>>(ResourceUtils.readAssets2String("虾仁沙雕动画.json"), GsonUtils.getListType(VideosPEntity::class.java))
