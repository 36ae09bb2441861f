/*
 * Draws contacts held by the base adapter and can only be made through Builder, which fills the
 * message sink and the three tap listeners. onDestroyView clears them again, and taps do nothing
 * after that. The hot flag switches the second line from the first e-mail or phone to the
 * contact's points, and setting it redraws every row. appendAll adds a page of contacts at the end
 * with a range insert. Each bind loads the photo with Glide and picks the status icon from the
 * resource status first, then the campaign status.
 */
package com.dorvetec.ui.adapter.contacts

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.dorvetec.R
import com.dorvetec.data.entity.ContactEntity
import com.dorvetec.ui.adapter.BaseRecyclerViewAdapter
import com.dorvetec.ui.adapter.BaseRecyclerViewAdapter.OnItemClickListener

/**
 * Rows of the contact list: photo, name, e-mail or phone (points on the hot list), the hot badge,
 * the campaign badge and the status icon, each tappable.
 */
class RVAContactList private constructor() : BaseRecyclerViewAdapter<ContactEntity, RVAContactList.ItemViewHolder>() {

    private var message: ShowMessage? = null
    private var itemClick: OnItemClickListener<ContactEntity>? = null
    private var statusClick: OnItemClickListener<ContactEntity>? = null
    private var toastClick: OnItemClickListener<ContactEntity>? = null
    private var hot = false

    fun setHot(hot: Boolean) {
        this.hot = hot
        notifyDataSetChanged()
    }

    fun appendAll(list: List<ContactEntity>) {
        // The range starts at the old size. For example, 20 rows plus 10 new gives
        // notifyItemRangeInserted(20, 10), so only the new rows are drawn.
        val start = mObjects.size
        mObjects.addAll(list)
        notifyItemRangeInserted(start, list.size)
    }

    /** Drops the listeners, so no row tap reaches a screen whose view is gone. */
    fun onDestroyView() {
        message = null
        itemClick = null
        statusClick = null
        toastClick = null
    }

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        return ItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_contact_list, parent, false))
    }

    override fun onBindItemViewHolder(holder: ItemViewHolder, position: Int) {
        val item = getItem(position)
        // Null name parts are dropped before joining, and trim removes the spaces at the edges. If
        // both names are null, the line is empty.
        holder.tvName.text = listOfNotNull(item.firstName, item.lastName).joinToString(" ").trim()
        holder.tvInfo.text = if (hot) {
            holder.itemView.context.getString(R.string.contact_points, item.points)
        } else {
            // Falls back from the first e-mail to the first phone number, and then to an empty
            // line.
            item.emailsList.firstOrNull()?.email ?: item.phonesList.firstOrNull()?.number ?: ""
        }

        if (TextUtils.isEmpty(item.contactImage)) {
            // Clearing cancels any load still running for this recycled view, so another contact's
            // photo cannot land after the placeholder is set.
            Glide.with(holder.ivPhoto.context).clear(holder.ivPhoto)
            holder.ivPhoto.setImageResource(R.drawable.ic_photo_placeholder)
        } else {
            Glide.with(holder.ivPhoto.context).load(item.contactImage).placeholder(R.drawable.ic_photo_placeholder)
                .circleCrop().into(holder.ivPhoto)
        }

        // The range is inclusive: 49 and 1001 points hide the badge, while 50 and 1000 show it.
        holder.vHot.visibility = if (item.points in HOT_MIN_POINTS..HOT_MAX_POINTS) View.VISIBLE else View.GONE
        holder.vHot.setOnClickListener { message?.show(R.string.contact_hot_info) }

        holder.ivCampaign.visibility = if (item.campaignId > 0) View.VISIBLE else View.GONE
        holder.ivCampaign.setOnClickListener { toastClick?.onItemClicked(holder.adapterPosition, item) }

        // A missing status counts as 0.
        val campaignStatus = item.campaignStatus?.toInt() ?: 0
        val resourceStatus = item.resourceStatus?.toInt() ?: 0
        // Order matters here. Any resource status of 1 or more wins over the campaign status, so
        // resource status 1 with campaign status 4 shows the sent icon. A campaign status that is
        // not listed falls through to the assigned icon.
        when {
            resourceStatus == 1 -> holder.ivStatus.setImageResource(R.drawable.sent_white)
            resourceStatus > 1 -> holder.ivStatus.setImageResource(R.drawable.ic_viewed_white)
            campaignStatus == 2 -> holder.ivStatus.setImageResource(R.drawable.ic_opt_in_white)
            campaignStatus == 4 -> holder.ivStatus.setImageResource(R.drawable.ic_unsubscribed_white)
            campaignStatus == 5 -> holder.ivStatus.setImageResource(R.drawable.ic_complained_white)
            campaignStatus == 7 -> holder.ivStatus.setImageResource(R.drawable.ic_completed_campaign)
            else -> holder.ivStatus.setImageResource(R.drawable.ic_assigned_white)
        }
        // When both statuses are 0 or below, the assigned icon is set but the view is hidden.
        holder.ivStatus.visibility = if (campaignStatus > 0 || resourceStatus > 0) View.VISIBLE else View.GONE
        holder.ivStatus.setOnClickListener { statusClick?.onItemClicked(holder.adapterPosition, item) }

        holder.itemView.setOnClickListener {
            // The position is read at tap time, so a row that has moved reports where it is now
            // and the contact found there. NO_POSITION means the row has no place in the data at
            // that moment, and such a tap is ignored.
            val adapterPosition = holder.adapterPosition
            if (adapterPosition != RecyclerView.NO_POSITION) {
                itemClick?.onItemClicked(adapterPosition, getItem(adapterPosition))
            }
        }
    }

    class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val ivPhoto: ImageView = view.findViewById(R.id.ivPhoto)
        val tvName: TextView = view.findViewById(R.id.tvName)
        val tvInfo: TextView = view.findViewById(R.id.tvInfo)
        val vHot: View = view.findViewById(R.id.vHot)
        val ivCampaign: ImageView = view.findViewById(R.id.ivCampaign)
        val ivStatus: ImageView = view.findViewById(R.id.ivStatus)
    }

    /** Shows a message (string resource) for a row, e.g. what the hot badge means. */
    interface ShowMessage {
        fun show(messageId: Int)
    }

    class Builder {
        /**
         * The Builder owns a single adapter from the start. build returns that same instance each
         * time, and setters called after build still change it.
         */
        private val adapter = RVAContactList()

        fun setMessage(message: ShowMessage): Builder {
            adapter.message = message
            return this
        }

        fun setItemClick(itemClick: OnItemClickListener<ContactEntity>): Builder {
            adapter.itemClick = itemClick
            return this
        }

        /** A tap on the status icon. */
        fun setStatusClick(statusClick: OnItemClickListener<ContactEntity>): Builder {
            adapter.statusClick = statusClick
            return this
        }

        /** A tap on the campaign badge of a contact already in a campaign. */
        fun setToastClick(toastClick: OnItemClickListener<ContactEntity>): Builder {
            adapter.toastClick = toastClick
            return this
        }

        fun build(): RVAContactList = adapter
    }

    companion object {
        /** Points that put a contact on the hot list (the repository's hot range). */
        private const val HOT_MIN_POINTS = 50
        private const val HOT_MAX_POINTS = 1000
    }
}
