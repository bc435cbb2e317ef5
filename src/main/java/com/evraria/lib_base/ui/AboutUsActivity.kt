/*
 * The about screen sets its title and fills two text views with the app's name and version name,
 * which AppUtils reads at runtime.
 */
package com.evraria.lib_base.ui

import com.blankj.utilcode.util.AppUtils
import com.evraria.lib_base.databinding.ActivityAboutUsBinding
import com.evraria.lib_base.model.BaseViewModel
import com.evraria.lib_base.model.BaseViewModelActivity

class AboutUsActivity : BaseViewModelActivity<ActivityAboutUsBinding, BaseViewModel>() {
    override fun createViewBinding() = ActivityAboutUsBinding.inflate(layoutInflater)

    override fun createViewModel() = BaseViewModel()

    override fun initView() {
        title = "关于我们"
        binding.tvAppName.text = AppUtils.getAppName()
        binding.tvVersion.text = "版本 ${AppUtils.getAppVersionName()}"
    }
}
