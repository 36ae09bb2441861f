/*
 * Fills the rows of a notification list: a title with a formatted creation date, a description
 * with green clickable spans, and a round avatar image. For each row, fillView first picks a
 * layout by contactId. It then adds links by type: 2 for resources, 13 for linked event items and
 * 6 for event reminders. Every tap goes to the one TextClickBack listener. The full list passed to
 * addAll is kept in data, while the base class's mObjects holds the rows being shown; search
 * rebuilds mObjects from data, and updateNotification writes into both. All collaborators are
 * injected when the adapter is constructed.
 */
package com.dorvetec.ui.adapter.notifications

import android.annotation.SuppressLint
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.ButterKnife
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.Target
import com.dorvetec.R
import com.dorvetec.RFApplication
import com.dorvetec.data.account.AccountController
import com.dorvetec.data.dao.iDao.IDaoContacts
import com.dorvetec.data.entity.ContactEntity
import com.dorvetec.data.repository.iRepository.IEventItemRepository
import com.dorvetec.data.repository.iRepository.IResourceRepository
import com.dorvetec.injections.utils.helper.FontHelper
import com.dorvetec.injections.utils.helper.ResourcesHelper
import com.dorvetec.injections.utils.helper.makeLinks
import com.dorvetec.injections.utils.iUtils.IDateFormatter
import com.dorvetec.model.response.notifications.Notification
import com.dorvetec.ui.adapter.BaseRecyclerViewAdapter
import de.hdodenhof.circleimageview.CircleImageView
import java.util.regex.Pattern
import javax.inject.Inject

/**
 *<font color=green><b>RVANotifications</b></font> class is an <b>{@link BaseRecyclerViewAdapter}</b> which is used for showing list of <br/>
 * Notifications
 */
class RVANotifications : BaseRecyclerViewAdapter<Notification, RecyclerView.ViewHolder>() {
    /**
     * The unfiltered list, the same list object handed to addAll. search reads from it and
     * updateNotification replaces entries in it.
     */
    var data: MutableList<Notification> = ArrayList()

    @Inject
    lateinit var resourceRepository: IResourceRepository
    @Inject
    lateinit var eventItemRepository: IEventItemRepository
    @Inject
    lateinit var mResourcesHelper: ResourcesHelper
    @Inject
    lateinit var mDaoContacts: IDaoContacts
    @Inject
    lateinit var mDateFormatter: IDateFormatter
    @Inject
    lateinit var accountController: AccountController
    @Inject
    lateinit var mFontHelper: FontHelper
    /**
     * Set through setTextClickBackListener; the span and link handlers below reach it with safe
     * calls.
     */
    private var callback: TextClickBack? = null

    /**
     * Each tap reports the notification and its adapter position, except onPageClick, which gets
     * only the URL taken from the message.
     */
    interface TextClickBack {
        fun onResourceLinkClick(resourceId: Long, notification: Notification, position: Int)
        fun onEventClick(notification: Notification, position: Int)
        fun onPageClick(url: String)
        fun onContactClick(position: Int, notification: Notification, contact: ContactEntity)
    }

    /**
     * Binds the item at the given position by passing it to {@link RVANotifications#fillView(ItemViewHolder, int)}.
     *
     * @param viewHolder <b>viewHolder</b> holds information of the view for correct position
     * @param position <b>position</b> holds information of current position
     */
    @SuppressLint("RecyclerView")
    override fun onBindItemViewHolder(viewHolder: RecyclerView.ViewHolder?, position: Int) {
        // The cast holds because onCreateItemViewHolder only ever creates ItemViewHolder.
        fillView(viewHolder as ItemViewHolder, position)
    }

    /**
     * {@link RVANotifications#onCreateItemViewHolder(ViewGroup, int)} creates {@link ItemViewHolder} inflating the corresponding layout with {@link LayoutInflater}.
     *
     * @param parent <b>parent</b> holds the information of <b>ViewGroup</b> type which is e.g. <b>RecyclerView</b>
     * @param viewType <b>viewType</b> holds information about type of current view.
     *
     * @return {@link RecyclerView.ViewHolder}<br/><b>ViewHolder</b> is returned with inflated layout
     */
    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_notification_list, parent, false)
        return ItemViewHolder(view)
    }

    /**
     * The base class is filled first, then data points at the same list so later searches filter
     * against the full set.
     */
    override fun addAll(items: MutableList<Notification>) {
        super.addAll(items)
        data = items
    }

    /**
     * Setter for <b>callback</b>
     * @param listener callback param
     */
    fun setTextClickBackListener(listener: TextClickBack?) {
        this.callback = listener
    }

    /**
     * This method is specifically built for Notifications UI & it is used to initialize all elements for the views to be shown on UI.
     *
     * @param holder is the information of view itself
     * @param position is the current position of data set
     */
    protected fun fillView(holder: ItemViewHolder, position: Int) {
        // The item is forced non-null, so position must fall within the rows currently shown.
        val itemData = getItem(position)
        holder.tvNotifTitle.text = itemData!!.subject
        // A contactId of 0 means no linked contact. The row shows the app icon, uncropped, and the
        // message as plain text. A recycled holder's contact taps and pending image load are
        // dropped here and for an unknown contact below.
        if (itemData.contactId == 0L) {
            holder.tvNotifDescription.setOnClickListener(null)
            holder.tvNotifTitle.setOnClickListener(null)
            Glide.with(holder.ivNotifImage.context).clear(holder.ivNotifImage)
            holder.ivNotifImage.setImageResource(R.mipmap.ic_launcher_quantum)
            holder.ivNotifImage.isDisableCircularTransformation = true
            holder.tvNotifDescription.text = itemData.message
            holder.tvNotifTitle.text = "${itemData.subject} ${mDateFormatter.getNotificationDate(itemData.createdAt)}"
        } else {
            var message = itemData.message
            var span = SpannableString(message)
            if (itemData.type == 2) {
                val pt = Pattern.compile("page")
                val mtUrl = Patterns.WEB_URL.matcher(message)
                // With no URL in the message, the text is left unchanged and any "page" link
                // passes an empty string.
                var url = ""
                while (mtUrl.find()) {
                    url = mtUrl.group()
                    message = message.replace(url, "")
                    message = message.replace(":".toRegex(), ".")
                }
                span = SpannableString(message)
                val mt = pt.matcher(span)

                while (mt.find()) {
                    // Copies the var into a val so each span's click handler keeps the URL found
                    // above.
                    val url = url
                    span.setSpan(object : ClickableSpan() {
                        override fun onClick(p0: View) {
                            callback?.onPageClick(url)
                        }
                    }, mt.start(), mt.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    span.setSpan(ForegroundColorSpan(mResourcesHelper.getColor(R.color.primary_green)), mt.start(), mt.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }
            // Looks the contact up by its server id. null means no local contact, which leads to
            // the placeholder branch below.
            val contact = mDaoContacts.getContactServerId(itemData.contactId)
            if (contact != null) {
                // firstName is forced non-null, and the trim removes spaces and control characters
                // at both ends.
                var contactName = contact.firstName!!.trim { it <= ' ' }
                // Standard users see the word "Contact" in place of the name and photo.
                // contactName becomes "Contact" too, so the highlighting below marks that word in
                // the message rather than the real name.
                if (accountController.isStandardUser) {
                    holder.tvNotifTitle.text = "Contact ${mDateFormatter.getNotificationDate(itemData.createdAt)}"
                    Glide.with(holder.ivNotifImage.context).clear(holder.ivNotifImage)
                    holder.ivNotifImage.setImageResource(R.drawable.ic_photo_placeholder)
                    contactName = "Contact"
                } else {
                    val name = if (!TextUtils.isEmpty(contact.lastName)) {
                        "${contact.firstName} ${contact.lastName}"
                    } else {
                        contact.firstName
                    }
                    holder.tvNotifTitle.text = "$name ${mDateFormatter.getNotificationDate(itemData.createdAt)}"

                    if (!TextUtils.isEmpty(contact.contactImage)) {
                        // The load width is capped at 800 px, while the height keeps the source
                        // size, and fitCenter scales the image within those bounds.
                        var width = mResourcesHelper.getDimenPx(R.dimen.drawer_image_px_width)
                        if (width > 800) {
                            width = 800
                        }
                        Glide.with(holder.ivNotifImage.context)
                                .load(contact.contactImage)
                                .override(width, Target.SIZE_ORIGINAL)
                                .fitCenter()
                                .into(holder.ivNotifImage)
                    } else {
                        Glide.with(holder.ivNotifImage.context).clear(holder.ivNotifImage)
                        holder.ivNotifImage.setImageResource(R.drawable.ic_photo_placeholder)
                    }

                }
                // The title and description both open the contact. The position and item captured
                // here are the ones from this bind.
                holder.tvNotifDescription.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(p0: View?) {
                        callback!!.onContactClick(position, itemData, contact)
                    }
                })
                holder.tvNotifTitle.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(p0: View?) {
                        callback!!.onContactClick(position, itemData, contact)
                    }
                })
                // Pattern.quote makes characters in the name such as '.' or '(' match literally.
                // Each occurrence is coloured green and given a clickable span.
                val ptName = Pattern.compile(Pattern.quote(contactName))
                val mtName = ptName.matcher(span)
                while (mtName.find()) {
                    val clickableSpan = object : ClickableSpan() {
                        override fun onClick(textView: View) {
                            // only marks the name as a link; the description's click listener handles the tap
                        }
                    }
                    span.setSpan(clickableSpan, mtName.start(), mtName.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    span.setSpan(ForegroundColorSpan(mResourcesHelper.getColor(R.color.primary_green)), mtName.start(), mtName.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

                }
            } else {
                holder.tvNotifDescription.setOnClickListener(null)
                holder.tvNotifTitle.setOnClickListener(null)
                Glide.with(holder.ivNotifImage.context).clear(holder.ivNotifImage)
                holder.ivNotifImage.setImageResource(R.drawable.ic_photo_placeholder)
            }
            // Restores the circular crop, which the contactId 0 branch turns off on a holder that
            // may be recycled.
            holder.ivNotifImage.isDisableCircularTransformation = false
            holder.tvNotifDescription.text = span
            // LinkMovementMethod is what lets the ClickableSpans in the description receive taps.
            holder.tvNotifDescription.movementMethod = LinkMovementMethod.getInstance()
        }

        // Runs after the description text is set above. Types other than 2, 13 and 6 get no extra
        // links.
        when (itemData.type) {
            //resource
            2 -> {
                // The resource is found by sourceId. If it is missing or its name is empty, no
                // links are added. Otherwise both the name and "Click here" report the same
                // resource id.
                val resourceData = resourceRepository.getResourceById(itemData.sourceId)
                if (resourceData != null) {
                    val resourceText = resourceData.name.toString()
                    if (!TextUtils.isEmpty(resourceText)) {
                        holder.tvNotifDescription.makeLinks(mResourcesHelper.getColor(R.color.primary_green), Pair(resourceText, View.OnClickListener {
                            callback?.onResourceLinkClick(resourceData.id, itemData, position)
                        }), Pair("Click here", View.OnClickListener {
                            callback?.onResourceLinkClick(resourceData.id, itemData, position)
                        }))
                    }
                }
            }
            // Event Item Linked
            13 -> {
                // An event item that is missing or has an empty name adds no links. Both the name
                // and "Click here" call onEventClick.
                val eventItem = eventItemRepository.getEventItem(itemData.sourceId)
                if (eventItem != null) {
                    val eventName = eventItem.eventName.toString()
                    if (!TextUtils.isEmpty(eventName)) {
                        holder.tvNotifDescription.makeLinks(mResourcesHelper.getColor(R.color.primary_green), Pair(eventName, View.OnClickListener {
                            callback?.onEventClick(itemData, position)
                        }), Pair("Click here", View.OnClickListener {
                            callback?.onEventClick(itemData, position)
                        }))
                    }
                }

            }
            // Event Reminder
            6 -> {
                var title = itemData.subject
                // For example, the subject "Event Reminder: Team Lunch" gives "Team Lunch". That
                // text is linked in the description and also replaces any title set earlier,
                // followed by the date.
                title = title.replace("Event Reminder: ", "").trim()
                if (!TextUtils.isEmpty(title)) {
                    holder.tvNotifDescription.makeLinks(mResourcesHelper.getColor(R.color.primary_green), Pair(title, View.OnClickListener {
                        callback?.onEventClick(itemData, position)
                    }))
                }
                holder.tvNotifTitle.text = "$title ${mDateFormatter.getNotificationDate(itemData.createdAt)}"
            }
        }
        mFontHelper.applyFonts("fonts/OpenSans-Regular.ttf", holder.tvNotifDescription)
        // Notification View Settings
        mFontHelper.applyFonts("fonts/OpenSans-Bold.ttf", holder.tvNotifTitle)
        // An isView of 0 gets a green title; any other value gets dark gray.
        if (itemData.isView == 0) {
            holder.tvNotifTitle.setTextColor(mResourcesHelper.getColor(R.color.primary_green))
        } else {
            holder.tvNotifTitle.setTextColor(mResourcesHelper.getColor(R.color.mdtp_dark_gray))
        }
        holder.tvNotifDescription.setLinkTextColor(mResourcesHelper.getColor(R.color.primary_green))
    }

    /**
     * Rebuilds the shown rows from data, keeping items whose message or subject contains the
     * query. The match is case-sensitive, and an empty query keeps every item. The query must not
     * be null.
     */
    fun search(query: String?) {
        mObjects.clear()
        for (i in data.indices) {
            if (data[i]!!.message.contains(query!!) || data[i]!!.subject.contains(query)) {
                mObjects.add(data[i])
            }
        }
        notifyDataSetChanged()
    }

    /**
     * Replaces the first entry with a matching id in data and then in mObjects. If neither list
     * has it, nothing is replaced, but the list is still refreshed.
     */
    fun updateNotification(notification: Notification) {
        for (i in data.indices) {
            if (data[i]!!.id == notification.id) {
                data[i] = notification
                break
            }
        }
        for (i in mObjects.indices) {
            if (mObjects[i]!!.id == notification.id) {
                mObjects[i] = notification
                break
            }
        }
        notifyDataSetChanged()
    }

    /**
     * <font color=green><b>ItemViewHolder</b></font> holds information of the inflated layout corresponding to views bind with {@link Notification}
     * <b>Contains:</b> <br/> {@link ButterKnife} for binding any required view
     */
    class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        @BindView(R.id.ivNotifImage)
        lateinit var ivNotifImage: CircleImageView
        @BindView(com.quantum.be.R.id.tvNotifTitle)
        lateinit var tvNotifTitle: TextView
        @BindView(R.id.tvNotifDescription)
        lateinit var tvNotifDescription: TextView

        init {
            // Fills the three lateinit fields through the generated ViewBinding, which must happen
            // before fillView touches them.
            ButterKnife.bind(this, view)
        }
    }

    /**
     * BUILDER : It is used to define specific behavior of the current class.<br/>
     * @see BaseRecyclerViewAdapter#BaseRecyclerViewAdapter
     */
    inner class Builder {
        /**
         * Registers the item click listener on the enclosing adapter only when one is given. build
         * returns that same adapter instance.
         */
        fun setOnClick(mOnClickListener: BaseRecyclerViewAdapter.OnItemClickListener<Notification>?): Builder {
            mOnClickListener?.let { this@RVANotifications.setOnItemClickListener(it) }
            return this
        }

        /**
         * Used to build <b>{@link RVANotifications}</b> with specific set of properties
         * @see Builder
         */
        fun build(): RVANotifications {
            return this@RVANotifications
        }
    }

    companion object {
        @JvmStatic
        fun newBuilder(): Builder {
            // Constructing the adapter runs its init block, so it is injected before the builder
            // is returned.
            return RVANotifications().Builder()
        }
    }

    init {
        // Injection runs during construction, so every lateinit dependency is set before any row
        // is bound.
        RFApplication.component().inject(this)
    }
}
