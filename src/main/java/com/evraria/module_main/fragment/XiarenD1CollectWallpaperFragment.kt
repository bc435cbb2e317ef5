/*
 * Shows saved map records whose note equals a second fixed string in a three-column grid,
 * inflating the same layout binding as the video fragment. The latest filtered list is kept in
 * wallpaperList so the click handler can act on the full set. On a tap, the keys of every filtered
 * record are written to the shared wallpaperShowList, and the list screen is started with the
 * tapped key.
 */
package com.evraria.module_main.fragment

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.evraria.lib_base.model.BaseRvAdapter
import com.evraria.lib_base.model.BaseViewModel
import com.evraria.lib_base.model.BaseViewModelFragment
import com.evraria.module_main.activity.XiarenB1WallpaperListActivity
import com.evraria.module_main.adapter.XiarenD1WallpaperAdapter
import com.evraria.module_main.data.wallpaperShowList
import com.evraria.module_main.databinding.FragmentXiarenD1CollectVideoBinding
import com.evraria.module_main.room.MapData
import com.evraria.module_main.room.mapDataViewModel

class XiarenD1CollectWallpaperFragment :
    BaseViewModelFragment<FragmentXiarenD1CollectVideoBinding, BaseViewModel>() {
    private val wallpaperAdapter by lazy { XiarenD1WallpaperAdapter() }
    /**
     * Stays null until the first emission arrives; a tap before then takes the toast branch.
     */
    private var wallpaperList: MutableList<MapData>? = null

    override fun createViewModel(): BaseViewModel {
        return BaseViewModel()
    }

    override fun createViewBinding(): FragmentXiarenD1CollectVideoBinding {
        return FragmentXiarenD1CollectVideoBinding.inflate(layoutInflater)
    }

    override fun initView(view: View) {
        binding.rvList.layoutManager = GridLayoutManager(requireContext(), 3)
        binding.rvList.adapter = wallpaperAdapter
        mapDataViewModel.selectAll().observe(this) { infoList ->
            wallpaperList = infoList.filter { it.mapNote == "虾仁壁纸收藏" }.toMutableList()
            // The adapter is updated only for a non-empty result; when the result becomes empty,
            // the adapter keeps its previous rows and only the visibility below changes.
            if (wallpaperList?.isNotEmpty() == true) {
                wallpaperAdapter.refreshData(wallpaperList!!)
            }
            binding.llNull.visibility =
                if (wallpaperList.isNullOrEmpty()) View.VISIBLE else View.GONE
            binding.rvList.visibility =
                if (wallpaperList.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
        wallpaperAdapter.setOnListClickListener(object : BaseRvAdapter.OnListClickListener<MapData> {
            override fun itemClick(view: View, position: Int, t: MapData) {
                if (wallpaperList?.isNotEmpty() == true) {
                    // Keys are copied in filtered order, which matches the grid. For example,
                    // records with keys a, b, c and a tap on b give the list [a, b, c] and
                    // image_path b.
                    wallpaperShowList = wallpaperList!!.map { it.mapKey }.toMutableList()
                    requireContext().startActivity(
                        Intent(
                            requireContext(),
                            XiarenB1WallpaperListActivity::class.java
                        ).putExtra("image_path", t.mapKey).putExtra("image_tag", "虾仁壁纸收藏")
                    )
                } else {
                    // Reached when wallpaperList is still null or its last filtered result was
                    // empty.
                    toastShort("数据获取失败")
                }
            }
        })
    }
}
