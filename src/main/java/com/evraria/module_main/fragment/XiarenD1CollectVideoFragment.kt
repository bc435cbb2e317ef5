/*
 * Lists every record from the video view model's full selection in a two-column grid, with no
 * filtering. The observer re-runs on each change to that selection and switches between the empty
 * placeholder and the grid. The adapter is refreshed on every emission, including empty ones.
 */
package com.evraria.module_main.fragment

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.evraria.lib_base.model.BaseViewModel
import com.evraria.lib_base.model.BaseViewModelFragment
import com.evraria.module_main.databinding.FragmentXiarenD1CollectVideoBinding
import com.evraria.module_video.videoAdapter.ActiveVideoCollectAdapter
import com.evraria.module_video.videoData.videoViewModel

class XiarenD1CollectVideoFragment :
    BaseViewModelFragment<FragmentXiarenD1CollectVideoBinding, BaseViewModel>() {
    private val videoAdapter by lazy { ActiveVideoCollectAdapter() }
    override fun createViewModel(): BaseViewModel {
        return BaseViewModel()
    }

    override fun createViewBinding(): FragmentXiarenD1CollectVideoBinding {
        return FragmentXiarenD1CollectVideoBinding.inflate(layoutInflater)
    }

    override fun initView(view: View) {
        binding.rvList.layoutManager = GridLayoutManager(requireContext(), 2)
        binding.rvList.adapter = videoAdapter
        // isNullOrEmpty treats a null emission the same as an empty list, so the placeholder shows
        // in both cases.
        videoViewModel.selectAll().observe(this) { infoList ->
            binding.llNull.visibility =
                if (infoList.isNullOrEmpty()) View.VISIBLE else View.GONE
            binding.rvList.visibility =
                if (infoList.isNullOrEmpty()) View.GONE else View.VISIBLE
            // The refresh runs after the visibility switch, so an empty result still clears the
            // adapter while the grid stays hidden.
            videoAdapter.refreshData(infoList)
        }
    }
}
