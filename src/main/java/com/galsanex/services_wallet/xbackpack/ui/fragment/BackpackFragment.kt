package com.galsanex.services_wallet.xbackpack.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.backpack.BackpackViewModel
import app.config.LayoutIds
import app.config.ViewIds
import com.galsanex.bizlibrary.ui.loading.POLoadingView

/** The backpack's item list: a tap uses the item, and its count drops once the server confirms. */
class BackpackFragment : Fragment() {

    private val viewModel by lazy { ViewModelProvider(this).get(BackpackViewModel::class.java) }
    private lateinit var list: RecyclerView
    private lateinit var loadingView: POLoadingView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(LayoutIds.fragmentBackpack, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        list = view.findViewById(ViewIds.rvBackpack)
        loadingView = view.findViewById(ViewIds.loadingView)
        list.layoutManager = LinearLayoutManager(requireContext())
        list.adapter = ItemAdapter()
        viewModel.backpackState.observe(viewLifecycleOwner) { state -> showItems(state) }
        viewModel.exchangeCount.observe(viewLifecycleOwner) { result -> onItemUsed(result) }
        if (viewModel.isLoggedOut()) {
            loadingView.showEmpty()
        } else {
            loadingView.showLoading()
            viewModel.requestBackpack()
        }
    }

    private fun showItems(state: Int) {
        list.adapter?.notifyDataSetChanged()
        when {
            state != 0 -> loadingView.showError()
            viewModel.items.isEmpty() -> loadingView.showEmpty()
            else -> loadingView.hide(0)
        }
    }

    private fun onItemUsed(result: Int) {
        val item = viewModel.getSelectedItem() ?: return
        if (result == 1) {
            val position = viewModel.getSelectedPosition()
            if (viewModel.isSingleStack(position)) viewModel.items.removeAt(position) else item.propsCount--
            viewModel.requestUpdateUserInfo()
            showItems(0)
        }
        viewModel.clearSelection()
    }

    private inner class ItemAdapter : RecyclerView.Adapter<ItemHolder>() {
        override fun getItemCount() = viewModel.items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            ItemHolder(LayoutInflater.from(parent.context).inflate(LayoutIds.itemBackpack, parent, false))

        override fun onBindViewHolder(holder: ItemHolder, position: Int) {
            val item = viewModel.items[position]
            holder.icon.setImageResource(item.propsIconResId)
            holder.name.text = item.propsDes
            holder.count.text = "x${item.propsCount}"
            holder.itemView.isEnabled = item.propsCanBeUsed
            holder.itemView.setOnClickListener {
                if (viewModel.getSelectedItem() != null) return@setOnClickListener
                viewModel.selectItem(holder.bindingAdapterPosition, item)
                viewModel.requestExchangeItem()
            }
        }
    }

    private class ItemHolder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.findViewById(ViewIds.backpackIcon)
        val name: TextView = view.findViewById(ViewIds.backpackName)
        val count: TextView = view.findViewById(ViewIds.backpackCount)
    }
}
