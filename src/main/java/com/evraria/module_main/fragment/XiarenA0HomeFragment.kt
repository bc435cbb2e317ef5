/*
 * Builds the home screen, which shows a banner, an avatar and sticker grid and a wallpaper grid,
 * each filled from categorised image paths. Both grids show 12 shuffled items taken from a pool
 * that is loaded once in initView, and their refresh buttons reshuffle that same pool. Tapping a
 * grid item opens a detail activity with the item's path and a tag. Before it opens the wallpaper
 * list, the fragment publishes the wallpapers currently on screen through the shared
 * wallpaperShowList. Tapping the banner image starts a rewarded video, and two information-flow ad
 * slots are reloaded on every resume.
 */
package com.evraria.module_main.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.evraria.lib_base.constants.AppConfigInfo
import com.evraria.lib_base.model.BaseRvAdapter
import com.evraria.lib_base.model.BaseViewModel
import com.evraria.lib_base.model.BaseViewModelFragment
import com.evraria.lib_user.utils.AppUsersInfoUtils
import com.evraria.module_main.activity.XiarenB1WallpaperListActivity
import com.evraria.module_main.activity.XiarenC1AvatarDetailsActivity
import com.evraria.module_main.adapter.XiarenA0BannerAdapter
import com.evraria.module_main.adapter.XiarenB0WallpaperAdapter
import com.evraria.module_main.adapter.XiarenC0AvatarAdapter
import com.evraria.module_main.data.wallpaperShowList
import com.evraria.module_main.data.xiarenA0BannerImages
import com.evraria.module_main.databinding.FragmentXiarenA0HomeBinding
import com.evraria.module_main.utils.getClassImages
import com.evraria.module_main.utils.glidePath
import com.pangolin.lib_gromore_ad.config.CSJAdMangeHolder
import com.pangolin.lib_gromore_ad.liatener.RewardAdListener

class XiarenA0HomeFragment :
    BaseViewModelFragment<FragmentXiarenA0HomeBinding, BaseViewModel>() {

    /**
     * Each adapter is created lazily on its first access in initView, so it is built once and then
     * reused across refreshes.
     */
    private val bannerAdapter by lazy { XiarenA0BannerAdapter() }

    private val avatarAdapter by lazy { XiarenC0AvatarAdapter() }

    private val wallpaperAdapter by lazy { XiarenB0WallpaperAdapter() }

    /**
     * The screen has no state of its own, so it uses a plain BaseViewModel.
     */
    override fun createViewModel(): BaseViewModel {
        return BaseViewModel()
    }

    override fun createViewBinding(): FragmentXiarenA0HomeBinding {
        return FragmentXiarenA0HomeBinding.inflate(layoutInflater)
    }

    override fun initView(view: View) {

        binding.banner.setAdapter(bannerAdapter).setDatas(xiarenA0BannerImages)

        binding.ivBanner.glidePath(AppConfigInfo.APP_BANNER)

        binding.ivBanner.setOnClickListener {
            CSJAdMangeHolder.loadRewardVideo(requireActivity(),object : RewardAdListener {
                override fun onVideoComplete() {
                }
                override fun onRewardArrived(
                    isRewardValid: Boolean,
                    rewardType: Int,
                    extraInfo: Bundle
                ) {
                }
                override fun onAdShow() {
                }
                override fun onAdVideoBarClick() {
                }
                override fun onAdClose() {
                    toastShort("已解锁所有功能")
                }
                override fun onVideoError() {

                }
                override fun onSkippedVideo() {}
            })
        }

        //头像
        binding.rvList02.layoutManager = GridLayoutManager(requireContext(), 4)
        binding.rvList02.adapter = avatarAdapter

        // The pool combines two categories and is computed only once. The refresh listener
        // reshuffles this captured list and does not reload it. take(12) returns fewer items when
        // the pool is smaller, so a pool of 8 paths yields 8 cells.
        val shows = getClassImages(requireContext(),"虾仁头像") + getClassImages(requireContext(),"虾仁表情包")
        avatarAdapter.refreshData(shows.shuffled().take(12))

        binding.tvRefresh02.setOnClickListener {
            avatarAdapter.refreshData(shows.shuffled().take(12))
        }

        avatarAdapter.setOnListClickListener(object :
            BaseRvAdapter.OnListClickListener<String> {
            override fun itemClick(view: View, position: Int, data: String) {
                // The clicked path and a fixed tag are passed as extras, so the detail screen
                // receives only this one image.
                requireContext().startActivity(Intent(requireContext(), XiarenC1AvatarDetailsActivity::class.java).putExtra("image_path",data).putExtra("image_tag","虾仁头像表情包详情"))
            }
        })


        //壁纸
        binding.rvList03.layoutManager = GridLayoutManager(requireContext(), 3)
        binding.rvList03.adapter = wallpaperAdapter
        val wallpaperList = getClassImages(requireContext(),"虾仁壁纸")
        // This is a var because the refresh listener replaces it. The click listener reads it when
        // the tap happens, so it always sees the list currently displayed rather than the first
        // shuffle.
        var wallpaperListShow = wallpaperList.shuffled().take(12).toMutableList()
        wallpaperAdapter.refreshData(wallpaperListShow)

        binding.tvRefresh03.setOnClickListener {
            wallpaperListShow = wallpaperList.shuffled().take(12).toMutableList()
            wallpaperAdapter.refreshData(wallpaperListShow)
        }

        wallpaperAdapter.setOnListClickListener(object :
            BaseRvAdapter.OnListClickListener<String> {
            override fun itemClick(view: View, position: Int, data: String) {
                toastShort("加载中...")
                //传入数据去壁纸详情
                wallpaperShowList = wallpaperListShow
                requireContext().startActivity(Intent(requireContext(),XiarenB1WallpaperListActivity::class.java)
                    .putExtra("image_path", data).putExtra("image_tag", "虾仁壁纸详情"))
            }
        })
    }

    override fun onResume() {
        super.onResume()
        //广告模块
        CSJAdMangeHolder.loadInformationFlowAd(
            requireActivity(),
            binding.bannerAd01,
            "0101",AppUsersInfoUtils.isVip()
        )

        CSJAdMangeHolder.loadInformationFlowAd(
            requireActivity(),
            binding.bannerAd02,
            "0102",AppUsersInfoUtils.isVip()
        )

    }
}
