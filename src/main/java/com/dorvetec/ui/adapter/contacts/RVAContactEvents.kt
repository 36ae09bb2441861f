/*
 * Draws a contact's reminders held by the base adapter, one row each from item_contact_event. The
 * delete callback comes from setOnDeleteClick and receives the reminder the row was bound to.
 */
package com.dorvetec.ui.adapter.contacts

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.dorvetec.R
import com.dorvetec.data.entity.ContactRemainderEntity
import com.dorvetec.ui.adapter.BaseRecyclerViewAdapter

import java.text.DateFormat
import java.util.Date

/**
 * Rows of a contact's reminders: date and time (past ones greyed) and a delete button.
 */
class RVAContactEvents : BaseRecyclerViewAdapter<ContactRemainderEntity, RVAContactEvents.ItemViewHolder>() {

    /**
     * This starts as a lambda that does nothing, so a delete tap before setOnDeleteClick is
     * ignored.
     */
    private var onDeleteClick: (ContactRemainderEntity) -> Unit = {}

    fun setOnDeleteClick(onDeleteClick: (ContactRemainderEntity) -> Unit) {
        this.onDeleteClick = onDeleteClick
    }

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder =
        ItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_contact_event, parent, false))

    override fun onBindItemViewHolder(holder: ItemViewHolder, position: Int) {
        val event = getItem(position)
        val date = event.eventDate
        holder.tvDate.text = if (date == null) "" else DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(date)
        // A reminder counts as past when its date is before the clock at bind time. One that
        // passes while on screen keeps its colour until it is rebound, and a null date counts as
        // not past.
        val past = date != null && date.before(Date())
        // Both colours are set every time, because a recycled row may still carry the grey of a
        // past reminder.
        holder.tvDate.setTextColor(ContextCompat.getColor(holder.itemView.context, if (past) R.color.primary_hint else R.color.primary_text))
        holder.btDelete.setOnClickListener { onDeleteClick(event) }
    }

    class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvDate: TextView = view.findViewById(R.id.tvDate)
        val btDelete: View = view.findViewById(R.id.btDeleteEvent)
    }
}
