/*
 * Four fragments live in a ViewPager2, and a TabLayout labels each page from the title at the same
 * position.
 */
package com.evraria.module_main.activity

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.evraria.lib_base.model.BaseViewModel
import com.evraria.lib_base.model.BaseViewModelActivity
import com.evraria.module_main.databinding.ActivityXiarenMainBinding
import com.evraria.module_main.fragment.XiarenA0HomeFragment
import com.evraria.module_main.fragment.XiarenB0SecondFragment
import com.evraria.module_main.fragment.XiarenC0ThirdFragment
import com.evraria.module_main.fragment.XiarenD0MineFragment
import com.google.android.material.tabs.TabLayoutMediator

/**
 * The launcher: the four tabs 首页, 壁纸, 头像 and 我的.
 */
class XiarenMainActivity : BaseViewModelActivity<ActivityXiarenMainBinding, BaseViewModel>() {
    override fun createViewBinding() = ActivityXiarenMainBinding.inflate(layoutInflater)

    override fun createViewModel() = BaseViewModel()

    override fun initView() {
        // Titles and fragments are paired by index, so both lists must keep the same order and
        // length.
        val titles = listOf("首页", "壁纸", "头像", "我的")
        val fragments: List<Fragment> =
            listOf(XiarenA0HomeFragment(), XiarenB0SecondFragment(), XiarenC0ThirdFragment(), XiarenD0MineFragment())
        // Swiping is turned off, so pages change only when a tab is tapped.
        binding.vpViewPager.isUserInputEnabled = false
        binding.vpViewPager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount() = fragments.size

            override fun createFragment(position: Int) = fragments[position]
        }
        // attach links the tabs to the pager and calls this lambda once per page to set that tab's
        // text.
        TabLayoutMediator(binding.tlTabLayout, binding.vpViewPager) { tab, position ->
            tab.text = titles[position]
        }.attach()
    }
}
