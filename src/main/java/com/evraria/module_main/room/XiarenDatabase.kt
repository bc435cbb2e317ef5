/*
 * Both tables sit at schema version 1, and every DAO is reached through one lazily built instance.
 */
package com.evraria.module_main.room

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.blankj.utilcode.util.Utils
import com.evraria.module_video.videoRoom.DBVideoDao
import com.evraria.module_video.videoRoom.DBVideoEntity

/**
 * The app's one database: the stored key-value rows (favourites, settings) and the videos.
 */
@Database(entities = [MapData::class, DBVideoEntity::class], version = 1, exportSchema = false)
abstract class XiarenDatabase : RoomDatabase() {
    abstract fun mapDataDao(): MapDataDao

    abstract fun videoDao(): DBVideoDao

    companion object {
        /**
         * The database is built on first use from the application that Utils.getApp returns, then
         * shared; its file is xiaren.db.
         */
        val instance: XiarenDatabase by lazy {
            Room.databaseBuilder(Utils.getApp(), XiarenDatabase::class.java, "xiaren.db").build()
        }
    }
}
