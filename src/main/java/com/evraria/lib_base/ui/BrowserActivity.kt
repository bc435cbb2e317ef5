package com.evraria.lib_base.ui

import android.content.Context
import android.content.Intent
import android.webkit.WebView
import com.evraria.lib_base.databinding.ActivityBrowserBinding
import com.evraria.lib_base.model.BaseViewModel
import com.evraria.lib_base.model.BaseViewModelActivity
import com.evraria.lib_base.webView.BrowserView

/**
 * Shows a URL in a BrowserView.
 */
class BrowserActivity : BaseViewModelActivity<ActivityBrowserBinding, BaseViewModel>() {
    companion object {
        /**
         * Opens [url]; with [showPageTitle] the screen takes the page's title.
         */
        fun start(context: Context, url: String, showPageTitle: Boolean) {
            // These extra keys must match the ones initView reads back, directly and through
            // getString.
            context.startActivity(
                Intent(context, BrowserActivity::class.java)
                    .putExtra("url", url)
                    .putExtra("show_page_title", showPageTitle)
            )
        }
    }

    override fun createViewBinding() = ActivityBrowserBinding.inflate(layoutInflater)

    override fun createViewModel() = BaseViewModel()

    override fun initView() {
        // Set before loadUrl, so the first page already goes through this client.
        binding.bvBrowser.setBrowserViewClient(BrowserView.BrowserViewClient())
        if (intent.getBooleanExtra("show_page_title", false)) {
            // The title-following chrome client is added only when the flag was passed; otherwise
            // the screen keeps its own title.
            binding.bvBrowser.setBrowserChromeClient(object : BrowserView.BrowserChromeClient(binding.bvBrowser) {
                override fun onReceivedTitle(view: WebView, title: String?) {
                    setTitle(title)
                }
            })
        }
        // Without a url extra, initView returns here and nothing is loaded.
        binding.bvBrowser.loadUrl(getString("url") ?: return)
    }
}
