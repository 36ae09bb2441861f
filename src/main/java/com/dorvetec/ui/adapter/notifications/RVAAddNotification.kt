/*
 * Shows three notification-time labels as checkboxes that act as a single-choice list. A tap
 * records the row's index, reports it through TimeClickBack and redraws every row so that only
 * that row stays checked. The labels are read from string resources in the constructor, and
 * injected helpers set each row's font and colour. setItemClickListener must be called before the
 * first tap, because the callback is lateinit and an unset one throws on click.
 */
package com.dorvetec.ui.adapter.notifications

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatCheckBox
import androidx.recyclerview.widget.RecyclerView

import butterknife.ButterKnife

import com.dorvetec.R
import com.dorvetec.RFApplication
import com.dorvetec.extension.toSecondaryColor
import com.dorvetec.injections.utils.helper.FontHelper
import com.dorvetec.injections.utils.helper.ResourcesHelper
import com.dorvetec.ui.adapter.BaseRecyclerViewAdapter

import javax.inject.Inject

class RVAAddNotification(val context: Context) : BaseRecyclerViewAdapter<String, RecyclerView.ViewHolder>() {
    private var notifTime: Array<String> = arrayOf()
    private lateinit var callback: TimeClickBack
    /**
     * Index of the checked row; it starts at 0, so the first label shows as checked before any
     * tap.
     */
    private var selectedIndex = 0

    @Inject
    lateinit var fontHelper: FontHelper

    @Inject
    lateinit var resHelper: ResourcesHelper

    init {
        notifTime = arrayOf(
            context.resources.getString(R.string.custom_notification_minutes),
            context.resources.getString(R.string.custom_notification_hours_before),
            context.resources.getString(R.string.custom_notification_days_before)
        )
        RFApplication.component().inject(this)
    }

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val itemViewHolder = ItemViewHolder(inflater, parent, resHelper)
        fontHelper.applyFonts(
            "fonts/OpenSans-Regular.ttf",
            itemViewHolder.itemView.findViewById<AppCompatCheckBox>(R.id.cbCheck)
        )
        return itemViewHolder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val itemViewHolder = holder as ItemViewHolder
        // The listener keeps the position from this bind, and notifyDataSetChanged rebinds all
        // rows so the box that was checked before is cleared.
        itemViewHolder.itemView.findViewById<AppCompatCheckBox>(R.id.cbCheck).setOnClickListener {
            selectedIndex = position
            callback.onItemClick(position)
            notifyDataSetChanged()
        }

        // A tap toggles the checkbox by itself, so the state is set here on every bind to keep
        // exactly one row checked, even in recycled views.
        if (selectedIndex != position) {
            itemViewHolder.itemView.findViewById<AppCompatCheckBox>(R.id.cbCheck).isChecked = false
        } else {
            itemViewHolder.itemView.findViewById<AppCompatCheckBox>(R.id.cbCheck).isChecked = true
        }

    }

    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemViewHolder = holder as ItemViewHolder
        // The position is used directly as an index into the three-entry label array, which
        // matches getItemCount.
        itemViewHolder.bind(notifTime[position])
    }

    override fun getItemCount(): Int {
        return notifTime.size
    }

    class ItemViewHolder(inflater: LayoutInflater, parent: ViewGroup, resourcesHelper: ResourcesHelper) : RecyclerView.ViewHolder(inflater.inflate(R.layout.item_add_notification, parent, false)) {

        private var btCheckBox : AppCompatCheckBox? = null

        init {
            ButterKnife.bind(this, itemView)
            btCheckBox = itemView.findViewById(R.id.cbCheck)
            btCheckBox?.toSecondaryColor(resourcesHelper)
        }

        fun bind(strNotifTime: String) {
            btCheckBox?.text = strNotifTime
        }
    }

    fun setItemClickListener(listener: TimeClickBack) {
        this.callback = listener
    }

    interface TimeClickBack {
        fun onItemClick(index: Int)
    }

}
