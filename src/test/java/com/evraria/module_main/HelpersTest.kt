/*
 * Exercises DownloadUtil against a local JDK HttpServer, and checks the video lists read from an
 * asset. download() turns the listener's callbacks into a queue and reads it until an event that
 * is not a progress Int arrives. The result is therefore every progress value, followed by the
 * finished File or the exception.
 */
package com.evraria.module_main

import com.evraria.module_main.utils.DownloadUtil
import com.evraria.module_video.videoData.moreVideosList
import com.evraria.module_video.videoData.xiarenA0VideoList01
import com.sun.net.httpserver.HttpServer
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.io.IOException
import java.net.InetSocketAddress
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/** The public helpers and the video data. */
@RunWith(RobolectricTestRunner::class)
class HelpersTest {
    /** What DownloadUtil reports, up to and including success or failure. */
    private fun download(url: String): List<Any> {
        // A blocking queue hands each callback to the test thread, whichever thread DownloadUtil
        // calls it on.
        val events = LinkedBlockingQueue<Any>()
        DownloadUtil.get().download(url, File(app.cacheDir, "downloads").path, "wallpaper.png", object : DownloadUtil.OnDownloadListener {
            override fun onDownloadSuccess(file: File) = events.put(file)
            override fun onDownloading(progress: Int) = events.put(progress)
            override fun onDownloadFailed(e: Exception?) = events.put(e!!)
        })
        val seen = mutableListOf<Any>()
        // Each poll waits up to ten seconds; a timeout returns null and fails on !! instead of
        // hanging.
        do seen += events.poll(10, TimeUnit.SECONDS)!! while (seen.last() is Int)
        return seen
    }

    @Test
    fun downloadUtilFetchesAFileFromAServer() {
        // Each byte is the low byte of its index, so a truncated or reordered copy fails the array
        // comparison.
        val body = ByteArray(50_000) { it.toByte() }
        // Port 0 lets the system pick a free port, which is read back from server.address.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/wallpaper.png") { it.sendResponseHeaders(200, body.size.toLong()); it.responseBody.use { out -> out.write(body) } }
        server.start()
        try {
            val base = "http://127.0.0.1:${server.address.port}"
            val done = download("$base/wallpaper.png")
            // The event just before the file must be progress 100.
            assertEquals(100, done[done.size - 2])
            assertArrayEquals(body, (done.last() as File).readBytes())
            // A path with no context gets a 404 from HttpServer. That must end in a single
            // IOException with no progress before it.
            assertTrue(download("$base/missing.png").single() is IOException)
        } finally {
            server.stop(0)
        }
    }

    @Test
    fun videoListsAreParsedFromTheAsset() {
        // The first list holds three episodes whose titles differ only in their number, and
        // moreVideosList holds just that list.
        assertEquals((1..3).map { "虾仁沙雕动画 第${it}集" }, xiarenA0VideoList01.map { it.title })
        assertEquals(listOf(xiarenA0VideoList01), moreVideosList)
    }
}
