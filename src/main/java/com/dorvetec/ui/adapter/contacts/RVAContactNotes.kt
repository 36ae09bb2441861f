/*
 * Draws a contact's notes held by the base adapter, turning each note's HTML into styled text.
 */
package com.dorvetec.ui.adapter.contacts

import android.os.Build
import android.text.Html
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dorvetec.R
import com.dorvetec.data.entity.ContactNoteEntity
import com.dorvetec.ui.adapter.BaseRecyclerViewAdapter

/**
 * Rows of a contact's notes: the note text (HTML).
 */
class RVAContactNotes : BaseRecyclerViewAdapter<ContactNoteEntity, RVAContactNotes.ItemViewHolder>() {

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder =
        ItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_contact_note, parent, false) as TextView)

    override fun onBindItemViewHolder(holder: ItemViewHolder, position: Int) {
        // A null description shows as an empty row.
        val text = getItem(position).description ?: ""
        // From API 24 the flagged call is used. FROM_HTML_MODE_LEGACY keeps the older output, with
        // block elements separated by blank lines.
        holder.tvNote.text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY)
        } else {
            @Suppress("DEPRECATION")
            Html.fromHtml(text)
        }
    }

    class ItemViewHolder(val tvNote: TextView) : RecyclerView.ViewHolder(tvNote)
}
