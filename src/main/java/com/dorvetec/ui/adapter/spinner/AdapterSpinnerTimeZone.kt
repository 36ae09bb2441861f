/*
 * Lists time zones by name for a spinner. The closed view and the drop-down differ only in the
 * platform layout they pass to bind, which reuses a given view and rewrites its text.
 */
package com.dorvetec.ui.adapter.spinner

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import com.dorvetec.data.entity.TimeZoneEntity

/**
 * The time zones of the profile's time zone spinner, shown by name; getItem gives the time zone
 * itself.
 */
class AdapterSpinnerTimeZone(private val context: Context, private val list: List<TimeZoneEntity>) : BaseAdapter() {

    override fun getCount(): Int = list.size

    override fun getItem(position: Int): TimeZoneEntity = list[position]

    /**
     * The row id is the zone's timeZoneId widened to Long, not the row's position.
     */
    override fun getItemId(position: Int): Long = list[position].timeZoneId.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View =
        bind(position, convertView, parent, android.R.layout.simple_spinner_item)

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View =
        bind(position, convertView, parent, android.R.layout.simple_spinner_dropdown_item)

    private fun bind(position: Int, convertView: View?, parent: ViewGroup, layout: Int): View {
        val view = convertView ?: LayoutInflater.from(context).inflate(layout, parent, false)
        // Both platform spinner layouts hold a TextView with id text1, and the !! turns a missing
        // one into a NullPointerException.
        view.findViewById<TextView>(android.R.id.text1)!!.text = list[position].name
        return view
    }
}
