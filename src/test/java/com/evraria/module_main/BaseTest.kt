/*
 * Checks the lib_base pieces the main module relies on: the fast-click debounce, the feedback
 * form, the about and content screens, BrowserActivity and XiarenA0WebActivity. Most screens start
 * directly with start(). BrowserActivity is started through its own helper from the launcher and
 * then followed. WebView behaviour is driven by calling the shadow's stored chrome and view
 * clients by hand, because the shadow WebView runs no page and fires none of those callbacks
 * itself.
 */
package com.evraria.module_main

import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import com.evraria.lib_base.constants.AppConfigInfo
import com.evraria.lib_base.model.setOnFastClickListener
import com.evraria.lib_base.ui.AboutUsActivity
import com.evraria.lib_base.ui.BrowserActivity
import com.evraria.lib_base.ui.ContentProviderActivity
import com.evraria.lib_base.ui.FeedBackActivity
import com.evraria.module_main.activity.XiarenA0WebActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The base library's rules and screens, and the web screen built on them. */
@RunWith(RobolectricTestRunner::class)
class BaseTest {
    @Test
    fun fastClickDropsAClickTooSoonAfterTheLast() {
        var clicks = 0
        val view = View(app).apply { setOnFastClickListener { clicks++ } }
        // The second click comes with the looper clock unchanged, so it falls inside the debounce
        // window and is dropped. After later(500) the clock has moved 500 ms on, and the third
        // click counts.
        view.performClick()
        view.performClick()
        assertEquals(1, clicks)
        later(500)
        view.performClick()
        assertEquals(2, clicks)
    }

    @Test
    fun feedBackRefusesEmptyTextAndMailsTheRest() {
        val activity = start(FeedBackActivity::class.java)
        val submit = activity.findViewById<View>(R.id.btn_submit)!!
        // An empty form only shows the prompt toast and starts no activity.
        submit.performClick()
        assertEquals("请输入反馈内容", toast())
        assertNull(shadowOf(app).nextStartedActivity)
        activity.findViewById<EditText>(R.id.et_content)!!.setText("壁纸很好看")
        submit.performClick()
        // The filled form must hand off a SENDTO intent addressed to the configured feedback
        // address, with the typed text as EXTRA_TEXT.
        val mail = nextStarted()
        assertEquals(
            listOf(Intent.ACTION_SENDTO, "mailto:${AppConfigInfo.APP_FEEDBACK_EMAIL}", "壁纸很好看"),
            listOf(mail.action, mail.dataString, mail.getStringExtra(Intent.EXTRA_TEXT)),
        )
    }

    @Test
    fun aboutAndContentProviderScreens() {
        val about = start(AboutUsActivity::class.java)
        // The name and version texts are joined with a space, so one assertion checks both views.
        assertEquals("虾仁壁纸 版本 1.0.0", "${about.findViewById<TextView>(R.id.tv_app_name)!!.text} ${about.findViewById<TextView>(R.id.tv_version)!!.text}")
        val content = start(ContentProviderActivity::class.java).findViewById<TextView>(R.id.tv_content)!!
        assertEquals(app.getString(R.string.content_provider), content.text.toString())
    }

    @Test
    fun browserShowsTheUrlUnderThePageTitle() {
        // The browser is started from the launcher activity, as the app does, and the recorded
        // intent is then replayed with follow().
        BrowserActivity.start(launch(), AppConfigInfo.APP_PRIVACY_URL, true)
        val activity = follow(BrowserActivity::class.java)
        val view = activity.findViewById<WebView>(R.id.bv_browser)!!
        assertEquals(AppConfigInfo.APP_PRIVACY_URL, shadowOf(view).lastLoadedUrl)
        // Fires the title callback by hand; the screen must copy the page title into its own
        // title.
        shadowOf(view).webChromeClient.onReceivedTitle(view, "隐私政策")
        assertEquals("隐私政策", activity.title)
    }

    @Test
    fun webScreenLoadsInjectsAndHidesItsDialog() {
        val url = "file:///android_asset/privacy_policy.html"
        // Each case pairs an intent with the URL and title expected. An explicit web_url is loaded
        // as given. A web_tag with no URL falls back to a fixed page, and web_title then overrides
        // the page title. With no web_title the received page title is used.
        val tests = listOf(
            Intent().putExtra("web_url", url).putExtra("web_tag", "百度翻译") to listOf(url, "页面标题"),
            Intent().putExtra("web_tag", "记灵工具").putExtra("web_title", "工具") to listOf("https://www.baidu.com", "工具"),
            Intent().putExtra("web_url", url) to listOf(url, "页面标题"),
        )
        for ((intent, expected) in tests) {
            val activity = start(XiarenA0WebActivity::class.java, intent.setClass(app, XiarenA0WebActivity::class.java))
            val view = activity.findViewById<WebView>(R.id.wv_webview)!!
            val web = shadowOf(view)
            shadowOf(view).webChromeClient.onReceivedTitle(view, "页面标题")
            assertEquals(expected, listOf(web.lastLoadedUrl, activity.title))
            // A loading dialog is showing while the page loads.
            assertEquals(true, ShadowDialog.getLatestDialog().isShowing)
            // Commit and finish are fired in the order a real load gives, then idle() runs
            // anything the client posts.
            web.webViewClient.onPageCommitVisible(view, expected[0])
            web.webViewClient.onPageFinished(view, expected[0])
            idle()
            // With any web_tag, the last load is the injected hideElement script. Without a tag no
            // script is loaded, so the page URL stays last.
            val injected = intent.hasExtra("web_tag")
            assertEquals(if (injected) "javascript:hideElement();" else url, web.lastLoadedUrl)
            assertFalse(ShadowDialog.getLatestDialog().isShowing)
        }
    }
}
