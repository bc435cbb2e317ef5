/*
 * Builds a settings-style page: a card that shows a random line from xiarenD0Sentences, and seven
 * rows that each open a screen or run a short simulated action through setOnFastClickListener.
 * Cache clearing and version checking both show a loading dialog, then dismiss it after a fixed
 * delay posted on a row view. The version check only waits 2400 ms and then reports that the app
 * is up to date. onResume reloads the feed ad into bannerAd01 on every return to the foreground.
 */
package com.evraria.module_main.fragment

import android.content.Intent
import android.view.View
import com.evraria.lib_base.constants.AppConfigInfo
import com.evraria.lib_base.model.BaseViewModel
import com.evraria.lib_base.model.BaseViewModelFragment
import com.evraria.lib_base.model.setOnFastClickListener
import com.evraria.lib_base.ui.AboutUsActivity
import com.evraria.lib_base.ui.BrowserActivity
import com.evraria.lib_base.ui.ContentProviderActivity
import com.evraria.lib_base.ui.FeedBackActivity
import com.evraria.lib_user.utils.AppUsersInfoUtils
import com.evraria.module_main.activity.XiarenD1CollectHomeActivity
import com.evraria.module_main.data.xiarenD0Sentences
import com.evraria.module_main.databinding.FragmentXiarenD0MineBinding
import com.evraria.module_main.utils.CacheUtil
import com.pangolin.lib_gromore_ad.config.CSJAdMangeHolder

class XiarenD0MineFragment : BaseViewModelFragment<FragmentXiarenD0MineBinding, BaseViewModel>() {
    override fun createViewModel(): BaseViewModel = BaseViewModel()

    override fun createViewBinding() = FragmentXiarenD0MineBinding.inflate(layoutInflater)

    override fun initView(view: View) {
        // The first sentence is picked once, when the view is created. random() throws on an empty
        // list, so the list must not be empty.
        binding.tvMessage.text = xiarenD0Sentences.random()
        binding.cvMessage.setOnFastClickListener {
            // The loop picks again until the result differs from the displayed text, so every tap
            // changes the message. This needs at least two distinct sentences, or the loop never
            // ends.
            var sentence = xiarenD0Sentences.random()
            while (sentence == binding.tvMessage.text.toString()) {
                sentence = xiarenD0Sentences.random()
            }
            binding.tvMessage.text = sentence
        }
        binding.llItem01.setOnFastClickListener {
            startActivity(Intent(requireContext(), XiarenD1CollectHomeActivity::class.java))
        }
        binding.llItem02.setOnFastClickListener {
            startActivity(Intent(requireContext(), FeedBackActivity::class.java))
        }
        binding.llItem03.setOnFastClickListener {
            // clearAllCache runs synchronously before the delay is posted. The dialog then stays
            // up for a fixed 1500 ms, however long the clearing took.
            showLoadingDialog("清理中...")
            CacheUtil.clearAllCache(requireContext())
            // Any attached view can post the delayed runnable; llItem02 is simply the one used
            // here.
            binding.llItem02.postDelayed({
                hideLoadingDialog()
                toastShort("清理完成")
            }, 1500)
        }
        binding.llItem04.setOnFastClickListener {
            BrowserActivity.start(requireContext(), AppConfigInfo.APP_PRIVACY_URL, true)
        }
        binding.llItem05.setOnFastClickListener {
            startOrdinaryJump(ContentProviderActivity::class.java)
        }
        binding.llItem06.setOnFastClickListener {
            startActivity(Intent(requireContext(), AboutUsActivity::class.java))
        }
        binding.llItem07.setOnFastClickListener {
            // Nothing is queried. The dialog shows for 2400 ms and then a fixed "latest version"
            // toast appears.
            showLoadingDialog("正在检查版本...")
            binding.llItem06.postDelayed({
                hideLoadingDialog()
                toastShort("已是最新版本")
            }, 2400)
        }
    }

    /**
     * The ad is reloaded on every resume with a freshly read VIP flag, the same pattern as the
     * other tab fragments.
     */
    override fun onResume() {
        super.onResume()
        // 加载banner广告-信息流广告
        CSJAdMangeHolder.loadInformationFlowAd(requireActivity(), binding.bannerAd01, "0401", AppUsersInfoUtils.isVip())
    }
}
