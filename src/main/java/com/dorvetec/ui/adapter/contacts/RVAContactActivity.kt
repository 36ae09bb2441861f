/*
 * Draws activity log entries held by the base adapter, one row each from item_contact_activity.
 * Names come from a separate id-to-name map set by setNames and are looked up at bind time by each
 * entry's contactId.
 */
package com.dorvetec.ui.adapter.contacts

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dorvetec.R
import com.dorvetec.data.entity.ContactActivityEntity
import com.dorvetec.ui.adapter.BaseRecyclerViewAdapter

import java.text.DateFormat

/**
 * Rows of an activity log: the contact's name (in the log of all contacts), what happened and when.
 */
class RVAContactActivity : BaseRecyclerViewAdapter<ContactActivityEntity, RVAContactActivity.ItemViewHolder>() {

    private var names: Map<Long, String> = emptyMap()

    /** Contact names by contact id; without one, rows show no name. */
    fun setNames(names: Map<Long, String>) {
        // Nothing is redrawn here, so rows already on screen keep their old name until they are
        // bound again.
        this.names = names
    }

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder =
        ItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_contact_activity, parent, false))

    override fun onBindItemViewHolder(holder: ItemViewHolder, position: Int) {
        val item = getItem(position)
        val name = names[item.contactId]
        // A contactId that is absent from the map gives null, which collapses the name line the
        // same way an empty name does.
        holder.tvName.visibility = if (TextUtils.isEmpty(name)) View.GONE else View.VISIBLE
        holder.tvName.text = name
        holder.tvDescription.text = item.description
        val date = item.createdAt
        // The date uses medium date and short time in the device's default locale. A null date
        // clears the text, so a recycled row drops the previous date.
        holder.tvDate.text = if (date == null) "" else DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(date)
    }

    class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvName: TextView = view.findViewById(R.id.tvName)
        val tvDescription: TextView = view.findViewById(R.id.tvDescription)
        val tvDate: TextView = view.findViewById(R.id.tvDate)
    }
}
