/*
 * This screen shows fixed text titled 内容提供.
 */
package com.evraria.lib_base.ui

import com.evraria.lib_base.R
import com.evraria.lib_base.databinding.ActivityContentProviderBinding
import com.evraria.lib_base.model.BaseViewModel
import com.evraria.lib_base.model.BaseViewModelActivity

class ContentProviderActivity : BaseViewModelActivity<ActivityContentProviderBinding, BaseViewModel>() {
    override fun createViewBinding() = ActivityContentProviderBinding.inflate(layoutInflater)

    override fun createViewModel() = BaseViewModel()

    override fun initView() {
        title = "内容提供"
        // Passing a resource id resolves the string from the app's resources at runtime.
        binding.tvContent.setText(R.string.content_provider)
    }
}
