/*
 * Room queries for map_data: every row as LiveData that emits again after each change, a plain
 * insert, and a delete by row id.
 */
package com.evraria.module_main.room

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

@Dao
interface MapDataDao {
    @Query("SELECT * FROM map_data")
    fun selectAll(): LiveData<List<MapData>>

    @Insert
    fun insert(mapData: MapData)

    @Query("DELETE FROM map_data WHERE id = :id")
    fun delete(id: Int)
}
