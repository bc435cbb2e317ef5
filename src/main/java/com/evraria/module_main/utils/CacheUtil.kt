/*
 * A missing external cache folder and an unlistable folder are skipped instead of failing.
 */
package com.evraria.module_main.utils

import android.content.Context

object CacheUtil {
    /**
     * Empties the app's internal and external cache folders; the folders themselves stay.
     */
    fun clearAllCache(context: Context) {
        listOfNotNull(context.cacheDir, context.externalCacheDir).forEach { dir ->
            dir.listFiles()?.forEach { it.deleteRecursively() }
        }
    }
}
