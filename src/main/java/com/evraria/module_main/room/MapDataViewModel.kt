/*
 * Reads return Room's LiveData directly, while inserts and deletes return at once and finish
 * later, off the calling thread.
 */
package com.evraria.module_main.room

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

/**
 * One instance is shared by every caller of this file, so all screens watch and write the same
 * rows.
 */
val mapDataViewModel = MapDataViewModel()

/**
 * Reads and writes the MapData rows; writes run on the database's own executor.
 */
class MapDataViewModel : ViewModel() {
    private val database = XiarenDatabase.instance

    fun selectAll(): LiveData<List<MapData>> {
        return database.mapDataDao().selectAll()
    }

    fun insert(mapData: MapData) {
        database.queryExecutor.execute { database.mapDataDao().insert(mapData) }
    }

    fun delete(id: Int) {
        database.queryExecutor.execute { database.mapDataDao().delete(id) }
    }
}
