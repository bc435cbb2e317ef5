/*
 * Hosts three collection fragments in a ViewPager2 and keeps it in step with a three-tab
 * TabLayout. Tabs and fragments are added in the same order, so a tab's position equals its page
 * index. A tab listener moves the pager, and a page callback selects the matching tab, so either
 * control drives the other. All three pages stay created once they are made.
 */
package com.evraria.module_main.activity

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.evraria.lib_base.model.BaseViewModel
import com.evraria.lib_base.model.BaseViewModelActivity
import com.evraria.module_main.databinding.ActivityXiarenD1CollectHomeBinding
import com.evraria.module_main.fragment.XiarenD1CollectBiaoqingFragment
import com.evraria.module_main.fragment.XiarenD1CollectTouxiangFragment
import com.evraria.module_main.fragment.XiarenD1CollectWallpaperFragment

class XiarenD1CollectHomeActivity :
    BaseViewModelActivity<ActivityXiarenD1CollectHomeBinding, BaseViewModel>() {
    override fun createViewBinding(): ActivityXiarenD1CollectHomeBinding {
        return ActivityXiarenD1CollectHomeBinding.inflate(layoutInflater)
    }

    override fun createViewModel(): BaseViewModel {
        return BaseViewModel()
    }

    override fun initView() {
        // The tab order must match the fragment order below, because positions are mapped one to
        // one.
        binding.tlTabLayout.addTab(binding.tlTabLayout.newTab().setText("壁纸收藏"))
        binding.tlTabLayout.addTab(binding.tlTabLayout.newTab().setText("头像收藏"))
        binding.tlTabLayout.addTab(binding.tlTabLayout.newTab().setText("表情包收藏"))
        //滑动切换
        val fragments: MutableList<Fragment> = mutableListOf()
        fragments.add(XiarenD1CollectWallpaperFragment())
        fragments.add(XiarenD1CollectTouxiangFragment())
        fragments.add(XiarenD1CollectBiaoqingFragment())
        // With a limit of 3, none of the three pages is torn down while the user swipes between
        // them.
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
        binding.tlTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            //点击tab，切换页面
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Setting currentItem fires onPageSelected, which selects this already-selected
                // tab; TabLayout reports that as a reselect rather than onTabSelected, so the two
                // listeners do not loop.
                binding.vpViewPager.currentItem = tab.position
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        //滑动切换
        binding.vpViewPager.isUserInputEnabled = true
        binding.vpViewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            //滑动页面,切换tab
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int,
            ) {
            }

            override fun onPageSelected(position: Int) {
                // The ?. skips selection when no tab exists at that position.
                binding.tlTabLayout.getTabAt(position)?.select()
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
    }
}
