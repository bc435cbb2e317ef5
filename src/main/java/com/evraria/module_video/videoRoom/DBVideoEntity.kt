package com.evraria.module_video.videoRoom

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A stored video: its address, title and cover image.
 */
@Entity(tableName = "video")
data class DBVideoEntity(
    @PrimaryKey val url: String,
    val title: String,
    val cover: String,
)
