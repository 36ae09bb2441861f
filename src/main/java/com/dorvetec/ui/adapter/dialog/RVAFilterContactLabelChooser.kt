package com.dorvetec.ui.adapter.dialog

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatCheckBox
import androidx.recyclerview.widget.RecyclerView

import com.dorvetec.R
import com.dorvetec.model.inner.ItemTag
import com.dorvetec.ui.adapter.BaseRecyclerViewAdapter

/**
 * Labels (with "No Labels" first), or campaign or resource statuses, to filter the contact list by;
 * each row can be ticked.
 * A tap flips the item's selection and is passed to the click callback.
 */
class RVAFilterContactLabelChooser private constructor() : BaseRecyclerViewAdapter<ItemTag, RVAFilterContactLabelChooser.ItemViewHolder>() {

    private var onClick: (ItemTag) -> Unit = {}

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        return ItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_filter_contact_chooser, parent, false) as AppCompatCheckBox)
    }

    override fun onBindItemViewHolder(holder: ItemViewHolder, position: Int) {
        val item = getItem(position)
        holder.cbChooser.setOnCheckedChangeListener(null)
        holder.cbChooser.text = item.name
        holder.cbChooser.isChecked = item.isSelected
        holder.cbChooser.setOnCheckedChangeListener { _, checked ->
            item.isSelected = checked
            onClick(item)
        }
    }

    /** Unticks every row. */
    fun clearSelected() {
        for (item in mObjects) {
            item.isSelected = false
        }
        notifyDataSetChanged()
    }

    /** The ticked items, in list order. */
    fun getSelected(): List<ItemTag> = mObjects.filter { it.isSelected }

    class ItemViewHolder(val cbChooser: AppCompatCheckBox) : RecyclerView.ViewHolder(cbChooser)

    class Builder {
        private val adapter = RVAFilterContactLabelChooser()

        fun setOnClick(onClick: (ItemTag) -> Unit): Builder {
            adapter.onClick = onClick
            return this
        }

        fun build(): RVAFilterContactLabelChooser = adapter
    }

    companion object {
        @JvmStatic
        fun newBuilder(): Builder = Builder()
    }
}
