/*
 * The setters accept only these two nested client types, so callers subclass them, as
 * BrowserActivity does for titles. @JvmOverloads provides the context-only and
 * context-plus-attributes constructors that layout inflation needs.
 */
package com.evraria.lib_base.webView

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * A WebView whose clients are the open BrowserViewClient and BrowserChromeClient below.
 */
class BrowserView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : WebView(context, attrs) {

    fun setBrowserViewClient(client: BrowserViewClient) {
        webViewClient = client
    }

    /**
     * This replaces any earlier chrome client.
     */
    fun setBrowserChromeClient(client: BrowserChromeClient) {
        webChromeClient = client
    }

    /**
     * Pages and the links in them open inside the BrowserView.
     */
    open class BrowserViewClient : WebViewClient()

    /**
     * The chrome client of [view].
     */
    open class BrowserChromeClient(protected val view: BrowserView) : WebChromeClient()
}
