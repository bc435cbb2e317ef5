/*
 * Room stores these rows in the map_data table.
 */
package com.evraria.module_main.room

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A stored key-value row; mapNote says what it belongs to, e.g. "虾仁壁纸收藏" for a favourite
 * wallpaper whose asset path is mapKey.
 */
@Entity(tableName = "map_data")
data class MapData(
    val mapKey: String,
    val mapValue: String,
    val mapNote: String,
) {
    /**
     * Kept out of the constructor, so new rows start at 0 and get their id from Room on insert.
     */
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0
}
