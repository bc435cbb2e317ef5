/*
 * Hands callers the stored videos as LiveData, read from the shared database instance.
 */
package com.evraria.module_video.videoRoom

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.evraria.module_main.room.XiarenDatabase

class DBVideoViewModel : ViewModel() {
    fun selectAll(): LiveData<List<DBVideoEntity>> {
        return XiarenDatabase.instance.videoDao().selectAll()
    }
}
