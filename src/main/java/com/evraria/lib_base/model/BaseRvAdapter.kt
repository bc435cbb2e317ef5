/*
 * Keeps its own item list, filled by refreshData. getViewBinding builds an item's binding when
 * RecyclerView needs a new holder, and bindView fills that binding for the item at a position. The
 * holder carries only the binding, so a binding is reused as rows scroll.
 */
package com.evraria.lib_base.model

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/**
 * A RecyclerView adapter over a list of [T], each item shown through a binding of type [VB].
 */
abstract class BaseRvAdapter<T, VB : ViewBinding> : RecyclerView.Adapter<BaseRvAdapter.ViewHolder<VB>>() {
    private val data: MutableList<T> = mutableListOf()
    /**
     * Reading this before setOnListClickListener has been called throws, because a lateinit
     * property has no default.
     */
    protected lateinit var mItemClickListener: OnListClickListener<T>

    abstract fun getViewBinding(viewType: Int, from: LayoutInflater, parent: ViewGroup): VB

    abstract fun bindView(binding: VB, entity: T, position: Int)

    fun setOnListClickListener(listener: OnListClickListener<T>) {
        mItemClickListener = listener
    }

    /**
     * Replaces the items with a copy of [list] and redraws.
     */
    fun refreshData(list: List<T>) {
        data.clear()
        // Because the items are copied, later changes to the caller's list show only after the
        // next refreshData.
        data.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder<VB> {
        return ViewHolder(getViewBinding(viewType, LayoutInflater.from(parent.context), parent))
    }

    override fun onBindViewHolder(holder: ViewHolder<VB>, position: Int) {
        bindView(holder.binding, data[position], position)
    }

    class ViewHolder<VB : ViewBinding>(val binding: VB) : RecyclerView.ViewHolder(binding.root)

    interface OnListClickListener<T> {
        fun itemClick(view: View, position: Int, data: T)
    }
}
