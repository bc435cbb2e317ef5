/*
 * Shows the collected items whose mapNote equals one fixed tag, in a four-column grid, and swaps
 * between the grid and an empty placeholder. The data comes from observing
 * mapDataViewModel.selectAll(), so every change to the table re-filters the items and refreshes
 * the adapter. Tapping an item opens XiarenC1AvatarDetailsActivity with the item's mapKey as the
 * image path.
 */
package com.evraria.module_main.fragment

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.evraria.lib_base.model.BaseRvAdapter
import com.evraria.lib_base.model.BaseViewModel
import com.evraria.lib_base.model.BaseViewModelFragment
import com.evraria.module_main.activity.XiarenC1AvatarDetailsActivity
import com.evraria.module_main.adapter.XiarenD1AvatarAdapter
import com.evraria.module_main.databinding.FragmentXiarenD1CollectTouxiangBinding
import com.evraria.module_main.room.MapData
import com.evraria.module_main.room.mapDataViewModel

class XiarenD1CollectBiaoqingFragment : BaseViewModelFragment<FragmentXiarenD1CollectTouxiangBinding, BaseViewModel>() {

    private val biaoqingAdapter by lazy { XiarenD1AvatarAdapter() }

    override fun createViewModel(): BaseViewModel = BaseViewModel()

    override fun createViewBinding() = FragmentXiarenD1CollectTouxiangBinding.inflate(layoutInflater)

    override fun initView(view: View) {
        binding.rvList.adapter = biaoqingAdapter
        binding.rvList.layoutManager = GridLayoutManager(requireContext(), 4)
        biaoqingAdapter.setOnListClickListener(object : BaseRvAdapter.OnListClickListener<MapData> {
            override fun itemClick(view: View, position: Int, data: MapData) {
                // The tag sent here is the same string the filter below uses, so the two must be
                // changed together.
                requireContext().startActivity(Intent(requireContext(), XiarenC1AvatarDetailsActivity::class.java).putExtra("image_path", data.mapKey).putExtra("image_tag", "虾仁表情包收藏"))
            }
        })
        // The whole table arrives on each emission and is filtered in memory; the fragment itself
        // is the lifecycle owner.
        mapDataViewModel.selectAll().observe(this) {
            val list = it.filter { bean -> bean.mapNote == "虾仁表情包收藏" }
            biaoqingAdapter.refreshData(list)
            // An empty filter result shows llNull and hides the grid. The two visibilities are
            // always set to opposite states.
            binding.llNull.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
            binding.rvList.visibility = if (list.isEmpty()) View.GONE else View.VISIBLE
        }
    }
}
