/*
 * Shows the saved map records whose note equals one fixed string in a four-column grid, and opens
 * a detail screen for the record tapped. The two factory overrides supply the view binding and a
 * plain view model. initView attaches the adapter and the click listener, then observes the whole
 * record table. Each emission is filtered, pushed into the adapter, and used to switch between the
 * empty placeholder and the grid.
 */
package com.evraria.module_main.fragment

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.blankj.utilcode.util.LogUtils
import com.evraria.lib_base.model.BaseRvAdapter
import com.evraria.lib_base.model.BaseViewModel
import com.evraria.lib_base.model.BaseViewModelFragment
import com.evraria.module_main.activity.XiarenC1AvatarDetailsActivity
import com.evraria.module_main.adapter.XiarenD1AvatarAdapter
import com.evraria.module_main.databinding.FragmentXiarenD1CollectTouxiangBinding
import com.evraria.module_main.room.MapData
import com.evraria.module_main.room.mapDataViewModel

class XiarenD1CollectTouxiangFragment :
    BaseViewModelFragment<FragmentXiarenD1CollectTouxiangBinding, BaseViewModel>() {
    /**
     * Created on first access in initView and reused for every later emission, so each refresh
     * replaces the data of the same adapter.
     */
    private val touxiangAdapter: XiarenD1AvatarAdapter by lazy { XiarenD1AvatarAdapter() }

    override fun createViewModel(): BaseViewModel {
        return BaseViewModel()
    }

    override fun createViewBinding(): FragmentXiarenD1CollectTouxiangBinding {
        return FragmentXiarenD1CollectTouxiangBinding.inflate(layoutInflater)
    }

    override fun initView(view: View) {
        binding.rvList.adapter = touxiangAdapter
        binding.rvList.layoutManager = GridLayoutManager(requireContext(), 4)
        // The tapped record's mapKey goes out as image_path, and the same note string used by the
        // filter goes out as image_tag.
        touxiangAdapter.setOnListClickListener(object : BaseRvAdapter.OnListClickListener<MapData> {
            override fun itemClick(view: View, position: Int, t: MapData) {
                requireContext().startActivity(
                    Intent(
                        requireContext(),
                        XiarenC1AvatarDetailsActivity::class.java
                    ).putExtra("image_path", t.mapKey).putExtra("image_tag", "虾仁头像收藏")
                )
            }
        })

        // The full table is delivered again on every change, so filtering happens here each time.
        // For example, 5 rows of which 2 carry the matching note give 2 grid cells.
        mapDataViewModel.selectAll().observe(this) {
            val list = it.filter { it.mapNote == "虾仁头像收藏" }
            LogUtils.dTag("debug_now", list)
            touxiangAdapter.refreshData(list)
            // Both visibilities come from the same filtered list, so only one of placeholder and
            // grid is visible.
            binding.llNull.visibility = if (list.isNotEmpty()) View.GONE else View.VISIBLE
            binding.rvList.visibility = if (list.isNotEmpty()) View.VISIBLE else View.GONE
        }
    }
}
