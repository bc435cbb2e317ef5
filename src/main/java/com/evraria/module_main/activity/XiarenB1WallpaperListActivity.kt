/*
 * Shows the wallpapers in the shared wallpaperShowList as a swipeable pager of detail fragments,
 * opened at the entry that matches the image_path extra. initView checks both extras and finishes
 * early if either is missing or the tag is not one of two accepted values. A swipe hint appears
 * unless a stored MapData row with a fixed key exists. The shared showTips flag keeps the hint
 * hidden after it has been dismissed.
 */
package com.evraria.module_main.activity

import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.evraria.lib_base.model.BaseViewModel
import com.evraria.lib_base.model.BaseViewModelActivity
import com.evraria.module_main.data.showTips
import com.evraria.module_main.data.wallpaperShowList
import com.evraria.module_main.databinding.ActivityXiarenB1WallpaperListBinding
import com.evraria.module_main.fragment.XiarenB2WallpaperDetailsFragment
import com.evraria.module_main.room.MapData
import com.evraria.module_main.room.mapDataViewModel

class XiarenB1WallpaperListActivity :
    BaseViewModelActivity<ActivityXiarenB1WallpaperListBinding, BaseViewModel>() {
    private var image_path: String = ""
    private var image_tag: String = ""

    override fun createViewBinding(): ActivityXiarenB1WallpaperListBinding {
        return ActivityXiarenB1WallpaperListBinding.inflate(layoutInflater)
    }

    override fun createViewModel(): BaseViewModel {
        return BaseViewModel()
    }

    override fun initFitsSystemWindows(): Boolean {
        return false
    }

    override fun initView() {
        image_path = getString("image_path") ?: ""
        image_tag = getString("image_tag") ?: ""
        // Both extras are required; finish() plus return stops the rest of the setup.
        if (image_path.isEmpty() || image_tag.isEmpty()) {
            toastShort("缺少参数")
            finish()
            return
        }
        if (image_tag !in listOf("虾仁壁纸详情", "虾仁壁纸收藏")) {
            toastShort("参数错误")
            finish()
            return
        }
        //滑动切换
        val fragments: MutableList<Fragment> = mutableListOf()
        wallpaperShowList.forEach {
            fragments.add(XiarenB2WallpaperDetailsFragment(it))
        }
        // Keeps every page's fragment alive off-screen; for example, 20 wallpapers keep 20
        // fragments.
        binding.vpViewPager.offscreenPageLimit = fragments.size
        binding.vpViewPager.adapter = object : FragmentStateAdapter(
            supportFragmentManager,
            lifecycle
        ) {
            override fun getItemCount(): Int {
                return fragments.size
            }

            override fun createFragment(position: Int): Fragment {
                return fragments[position]
            }
        }
        // indexOf matches the path by string equality; false jumps to the page without a scroll
        // animation.
        binding.vpViewPager.setCurrentItem(wallpaperShowList.indexOf(image_path), false)
        //提示当前可以左右滑动图片切换壁纸
        mapDataViewModel.selectAll().observe(this) {
            if (it.firstOrNull { s -> s.mapKey == "不再提示滑动可以切换壁纸" } == null) {
                binding.rlTips.visibility = if (showTips) View.VISIBLE else View.GONE
            }
        }
        // Hides the hint through the in-memory flag only; nothing is stored.
        binding.rlTips.setOnClickListener {
            showTips = false
            binding.rlTips.visibility = View.GONE
        }
        binding.tvBuzaitishi.setOnClickListener {
            // Stores the opt-out, so on later observer runs the key is found and the hint stays
            // hidden.
            mapDataViewModel.insert(MapData("不再提示滑动可以切换壁纸", "true", "提示信息"))
            showTips = false
            binding.rlTips.visibility = View.GONE
        }
    }
}
