/*
 * The shared instance starts a new thread for each download and streams the response to the file
 * in 8 KB chunks. Every listener callback runs on that download thread, not the main thread.
 */
package com.evraria.module_main.utils

import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/**
 * Downloads a URL into a file on a background thread.
 */
class DownloadUtil private constructor() {
    companion object {
        private val instance by lazy { DownloadUtil() }

        fun get(): DownloadUtil {
            return instance
        }
    }

    /**
     * Fetches [url] into [saveDir]/[fileName], reporting the progress in percent while it reads,
     * then success with the file or failure with the exception.
     */
    fun download(url: String, saveDir: String?, fileName: String, listener: OnDownloadListener) {
        Thread {
            try {
                // A null folder fails the same way as any other error, through onDownloadFailed.
                if (saveDir == null) throw IOException("没有保存目录")
                val connection = URL(url).openConnection() as HttpURLConnection
                try {
                    if (connection.responseCode != HttpURLConnection.HTTP_OK) {
                        throw IOException("HTTP ${connection.responseCode}")
                    }
                    // The length is negative when the server sends none, and then no progress is
                    // reported.
                    val total = connection.contentLengthLong
                    val file = File(saveDir, fileName)
                    file.parentFile?.mkdirs()
                    connection.inputStream.use { input ->
                        file.outputStream().use { output ->
                            val buffer = ByteArray(8192)
                            var sum = 0L
                            while (true) {
                                val read = input.read(buffer)
                                if (read == -1) break
                                output.write(buffer, 0, read)
                                sum += read
                                // Long arithmetic avoids overflow; with total 2000 and sum 500,
                                // the call gets 25. It fires after every read, so the same percent
                                // may be reported more than once.
                                if (total > 0) listener.onDownloading((sum * 100 / total).toInt())
                            }
                        }
                    }
                    listener.onDownloadSuccess(file)
                } finally {
                    // The connection closes whether the copy succeeded or threw.
                    connection.disconnect()
                }
            } catch (e: Exception) {
                // An exception thrown by onDownloading or onDownloadSuccess also lands here.
                listener.onDownloadFailed(e)
            }
        }.start()
    }

    interface OnDownloadListener {
        fun onDownloadSuccess(file: File)

        fun onDownloading(progress: Int)

        fun onDownloadFailed(e: Exception?)
    }
}
