/*
 * Shows a web page in a BrowserView and, depending on a tag passed with the launch extras, removes
 * chosen page elements by injecting JavaScript once the page is drawn or finished. initView reads
 * the URL, tag and title, enables JavaScript, shows a loading dialog and installs both clients
 * before loading the URL. The chrome client sets the screen title, and the view client picks a
 * cleanup routine by tag and hides the loading dialog. Each routine defines a page-level
 * hideElement function through one loadUrl, runs it with a second, and then runs it again through
 * the activity's post.
 */
package com.evraria.module_main.activity

import android.webkit.WebView
import com.evraria.lib_base.model.BaseViewModel
import com.evraria.lib_base.model.BaseViewModelActivity
import com.evraria.lib_base.webView.BrowserView
import com.evraria.module_main.R
import com.evraria.module_main.databinding.ActivityXiarenA0WebBinding

class XiarenA0WebActivity : BaseViewModelActivity<ActivityXiarenA0WebBinding, BaseViewModel>() {
    /**
     * Fallback page, used when no "web_url" extra is given; initView overwrites this value.
     */
    private var web_url: String = "https://www.baidu.com"
    /**
     * Selects the cleanup routine; an empty or unlisted value loads the page without any
     * injection.
     */
    private var web_tag: String = ""//记灵工具、百度翻译、搜狗资讯、测试
    /**
     * While empty, the title follows the page's own title.
     */
    private var web_title: String = ""

    override fun createViewBinding(): ActivityXiarenA0WebBinding {
        return ActivityXiarenA0WebBinding.inflate(layoutInflater)
    }

    override fun createViewModel(): BaseViewModel {
        return BaseViewModel()
    }

    override fun initView() {
        web_url = getString("web_url") ?: "https://www.baidu.com"
        web_tag = getString("web_tag") ?: ""
        web_title = getString("web_title") ?: ""
        //初始化浏览器操作
        binding.wvWebview.settings.javaScriptEnabled = true
        // onPageFinished dismisses this for every tag, and onPageCommitVisible dismisses it
        // earlier for "记灵工具".
        showLoadingDialog("加载中...")
        val browserView = findViewById<BrowserView>(R.id.wv_webview)
        // Both clients are set before loadUrl, so the first load's callbacks reach them.
        browserView.setBrowserViewClient(AppBrowserViewClient())
        browserView.setBrowserChromeClient(AppBrowserChromeClient(browserView))
        browserView.loadUrl(web_url)
    }

    private inner class AppBrowserChromeClient(view: BrowserView) : BrowserView.BrowserChromeClient(view) {
        override fun onReceivedTitle(view: WebView, title: String?) {
            // A non-empty web_title always wins; with web_title "" and a null page title,
            // "网页加载中..." is shown.
            setTitle(if (web_title == "") title ?: "网页加载中..." else web_title)
        }
    }

    private inner class AppBrowserViewClient : BrowserView.BrowserViewClient() {
        override fun onPageCommitVisible(view: WebView?, url: String?) {
            // "记灵工具" pages are cleaned as soon as they become visible, because onPageFinished has
            // no branch for this tag.
            if (view != null && web_tag == "记灵工具") {
                updateViewPageJiling(view)
                hideLoadingDialog()
            }
        }

        override fun onPageFinished(
            view: WebView?,
            url: String?,
        ) {
            if (view != null) {
                // Tags with no branch here, including "" and "记灵工具", get no injection at page
                // finish.
                when (web_tag) {
                    "百度翻译" -> {
                        updateViewPageTranslation(view)
                    }

                    "搜狗资讯" -> {
                        updateViewPageSougou(view)
                    }

                    "测试" -> {
                        updateViewPageTest(view)
                    }
                }
            }
            // Runs even when view is null, so the dialog is dismissed at the end of every page
            // load.
            hideLoadingDialog()
        }

        private fun updateViewPageTest(view: WebView) {
            val functionJs = "javascript:" +
                    "function hideElement(){ " +
                    "alert(0);" +
                    "}"
            val hideJs = "javascript:hideElement();"
            // The first loadUrl defines hideElement in page scope, and the second calls it.
            view.loadUrl(functionJs)
            view.loadUrl(hideJs)
            // Calls hideElement once more through the activity's post; this relies on the function
            // defined above still existing in the page.
            this@XiarenA0WebActivity.post {
                view.evaluateJavascript("javascript:hideElement();", null)
            }
        }

        private fun updateViewPageTranslation(view: WebView) {
            val functionJs = "javascript:" +
                    "function hideElement(){ " +
                    "var classNames = ['new-header', 'gen-icon', 'doc-trans', 'extend-title', 'jifeng-container', 'bottom-intro', 'app-bar', 'article'];" +
                    "classNames.forEach(function(className) {" +
                    "var elements = document.getElementsByClassName(className);" +
                    "while (elements.length > 0) { elements[0].remove(); }" +
                    "});" +
                    "}"
            val hideJs = "javascript:hideElement();"
            view.loadUrl(functionJs)
            view.loadUrl(hideJs)
            this@XiarenA0WebActivity.post {
                view.evaluateJavascript("javascript:hideElement();", null)
            }
        }

        private fun updateViewPageSougou(view: WebView) {
            val functionJs = "javascript:" +
                    "function hideElement(){ " +
                    "var element = document.getElementById('js_name');" +
                    "if (element) element.id = 'js_name1';" +
                    "var classNames = ['bottom_bar_interaction_wrp','mp_profile_iframe_wrp', 'mp_common_product_iframe_wrp', 'channels_iframe_wrp'];" +
                    "classNames.forEach(function(className) {" +
                    "var elements = document.getElementsByClassName(className);" +
                    "while (elements.length > 0) { elements[0].remove(); }" +
                    "});" +
                    "var anchors = document.getElementsByTagName('a');" +
                    "while(anchors.length > 0){" +
                    "anchors[0].parentNode.removeChild(anchors[0]);" +
                    "}" +
                    "}"
            val hideJs = "javascript:hideElement();"
            view.loadUrl(functionJs)
            view.loadUrl(hideJs)
            this@XiarenA0WebActivity.post {
                view.evaluateJavascript("javascript:hideElement();", null)
            }
        }

        private fun updateViewPageJiling(view: WebView) {
            val functionJs = "javascript:" +
                    "function hideElement(){ " +
                    "var classNames = ['mobile_navs_index', 'miniqnavs', 'toolslove', 'feedback', 'adsbygoogle', 'toolsdescription', 'copydata'];" +
                    "classNames.forEach(function(className) {" +
                    "var elements = document.getElementsByClassName(className);" +
                    "while (elements.length > 0) { elements[0].remove(); }" +
                    "});" +
                    "var tagNames = ['a', 'ins', 'iframe'];" +
                    "tagNames.forEach(function(tagName) {" +
                    "var elements = document.getElementsByTagName(tagName);" +
                    "while (elements.length > 0) { elements[0].remove(); }" +
                    "});" +
                    "}"
            val hideJs = "javascript:hideElement();"
            view.loadUrl(functionJs)
            view.loadUrl(hideJs)
            this@XiarenA0WebActivity.post {
                view.evaluateJavascript("javascript:hideElement();", null)
            }
        }
    }
}
