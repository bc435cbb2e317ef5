/*
 * Shows one category's asset wallpapers in a three-column grid and opens a viewer when one is
 * tapped. initView loads the list once from getClassImages and gives it to the adapter. A tap
 * copies that same list into the shared wallpaperShowList, then starts
 * XiarenB1WallpaperListActivity with the tapped path, so the activity reads the list the grid was
 * built from. onResume loads an information-flow ad into bannerAd01 each time the fragment comes
 * back to the foreground.
 */
package com.evraria.module_main.fragment

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.evraria.lib_base.model.BaseRvAdapter
import com.evraria.lib_base.model.BaseViewModel
import com.evraria.lib_base.model.BaseViewModelFragment
import com.evraria.lib_user.utils.AppUsersInfoUtils
import com.evraria.module_main.activity.XiarenB1WallpaperListActivity
import com.evraria.module_main.adapter.XiarenB0WallpaperAdapter
import com.evraria.module_main.data.wallpaperShowList
import com.evraria.module_main.databinding.FragmentXiarenB0SecondBinding
import com.evraria.module_main.utils.getClassImages
import com.pangolin.lib_gromore_ad.config.CSJAdMangeHolder

class XiarenB0SecondFragment : BaseViewModelFragment<FragmentXiarenB0SecondBinding, BaseViewModel>() {

    override fun createViewBinding() = FragmentXiarenB0SecondBinding.inflate(layoutInflater)
    override fun createViewModel() = BaseViewModel()

    /**
     * Built on first access in initView, so one adapter instance holds both the data and the click
     * listener for the fragment's life.
     */
    private val wallpaperAdapter by lazy {
        XiarenB0WallpaperAdapter()
    }

    override fun initView(view: View) {
        binding.rvList.layoutManager = GridLayoutManager(requireContext(), 3)
        binding.rvList.adapter = wallpaperAdapter
        val wallpaperList = getClassImages(requireContext(), "虾仁壁纸")
        wallpaperAdapter.refreshData(wallpaperList)

        // The position argument is not used: the listener hands over the whole captured
        // wallpaperList plus the tapped path.
        wallpaperAdapter.setOnListClickListener(object : BaseRvAdapter.OnListClickListener<String> {
            override fun itemClick(view: View, position: Int, data: String) {
                toastShort("加载中...")
               // The whole list goes over through wallpaperShowList; the intent carries only
               // the tapped path and a tag.
               wallpaperShowList = wallpaperList.toMutableList()


                requireContext().startActivity(
                    Intent(
                        requireContext(), XiarenB1WallpaperListActivity::class.java
                    )
                        .putExtra("image_path", data)

                        .putExtra("image_tag", "虾仁壁纸详情")

                )

            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume rather than once in initView, so the ad is requested again each
        // time the page becomes visible; the last argument passes the current VIP state.
        CSJAdMangeHolder.loadInformationFlowAd(
            requireActivity(),
            binding.bannerAd01,
            "0201",
            AppUsersInfoUtils.isVip()
        )

    }
}
