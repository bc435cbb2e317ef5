/*
 * Shows two four-column image grids, each filled from getClassImages with its own category string,
 * and opens XiarenC1AvatarDetailsActivity for the tapped image. initView wires both grids once,
 * when the view is built. onResume reloads the feed ad into bannerAd01 each time the fragment
 * comes back to the foreground.
 */
package com.evraria.module_main.fragment

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.evraria.lib_base.model.BaseRvAdapter
import com.evraria.lib_base.model.BaseViewModel
import com.evraria.lib_base.model.BaseViewModelFragment
import com.evraria.lib_user.utils.AppUsersInfoUtils
import com.evraria.module_main.activity.XiarenC1AvatarDetailsActivity
import com.evraria.module_main.adapter.XiarenC0AvatarAdapter
import com.evraria.module_main.databinding.FragmentXiarenC0ThirdBinding
import com.evraria.module_main.utils.getClassImages
import com.pangolin.lib_gromore_ad.config.CSJAdMangeHolder

class XiarenC0ThirdFragment : BaseViewModelFragment<FragmentXiarenC0ThirdBinding, BaseViewModel>() {

    /**
     * The two adapters are separate lazy instances of the same class, so each grid keeps its own
     * data and its own click listener.
     */
    private val touxiangAdapter by lazy { XiarenC0AvatarAdapter() }
    private val biaoqingAdapter by lazy { XiarenC0AvatarAdapter() }

    override fun createViewModel(): BaseViewModel = BaseViewModel()

    override fun createViewBinding() = FragmentXiarenC0ThirdBinding.inflate(layoutInflater)

    override fun initView(view: View) {
        binding.rvList01.adapter = touxiangAdapter
        binding.rvList01.layoutManager = GridLayoutManager(requireContext(), 4)
        // The image list is fetched synchronously on the main thread during initView; an empty
        // result simply leaves this grid blank.
        touxiangAdapter.refreshData(getClassImages(requireContext(), "虾仁头像"))
        touxiangAdapter.setOnListClickListener(object : BaseRvAdapter.OnListClickListener<String> {
            override fun itemClick(view: View, position: Int, data: String) {
                // The tapped item's path goes in "image_path", and "image_tag" carries a string
                // unique to this grid so the detail screen can tell the two sources apart.
                requireContext().startActivity(Intent(requireContext(), XiarenC1AvatarDetailsActivity::class.java).putExtra("image_path", data).putExtra("image_tag", "虾仁头像详情"))
            }
        })

        binding.rvList02.adapter = biaoqingAdapter
        binding.rvList02.layoutManager = GridLayoutManager(requireContext(), 4)
        biaoqingAdapter.refreshData(getClassImages(requireContext(), "虾仁表情包"))
        biaoqingAdapter.setOnListClickListener(object : BaseRvAdapter.OnListClickListener<String> {
            override fun itemClick(view: View, position: Int, data: String) {
                // These are the same extras as the first grid; only the tag value differs,
                // matching the category string used to load this list.
                requireContext().startActivity(Intent(requireContext(), XiarenC1AvatarDetailsActivity::class.java).putExtra("image_path", data).putExtra("image_tag", "虾仁表情包详情"))
            }
        })
    }

    /**
     * The ad load sits here rather than in initView so it reruns on every resume. The VIP flag is
     * read fresh each time and handed to the loader with the slot string.
     */
    override fun onResume() {
        super.onResume()
        // 加载banner广告-信息流广告
        CSJAdMangeHolder.loadInformationFlowAd(requireActivity(), binding.bannerAd01, "0301", AppUsersInfoUtils.isVip())
    }
}
