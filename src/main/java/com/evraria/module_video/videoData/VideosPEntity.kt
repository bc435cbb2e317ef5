package com.evraria.module_video.videoData

/**
 * A video of the asset 虾仁沙雕动画.json.
 */
data class VideosPEntity(
    val title: String,
    val cover: String,
    val url: String,
)
