/*
 * Returns every stored video row as LiveData, which emits again when the table changes.
 */
package com.evraria.module_video.videoRoom

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Query

@Dao
interface DBVideoDao {
    @Query("SELECT * FROM video")
    fun selectAll(): LiveData<List<DBVideoEntity>>
}
