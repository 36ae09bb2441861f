/*
 * Flattens a two-level tree into rows: an item with a non-null children list is a category, and
 * its children follow it when it is open. Four pieces of state drive this: the tree from setData,
 * the derived rows, the names of opened categories and the keys of chosen resources. setData swaps
 * the tree, drops chosen keys that are no longer present and rebuilds the rows. A category tap
 * toggles its name and rebuilds the rows. A checkbox change updates the keys and reports the whole
 * selection.
 */
package com.dorvetec.ui.adapter.resources

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView

import com.dorvetec.R
import com.dorvetec.injections.utils.helper.FontHelper
import com.dorvetec.model.inner.ItemResourceTree

/**
 * The resource tree as a list: a row per category, which opens and closes its resources, and a
 * row per resource with a box to choose it and a button for its actions. The chosen resources
 * are kept across reloads of the tree (by resource id; the business card by its flag). For a
 * greyed-out account (greyOut) a greyed-out resource shows dimmed and a tap offers the upgrade.
 */
class RVAResourceTree(private val fontHelper: FontHelper, private val greyOut: Boolean, private val listener: Listener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface Listener {
        /** The chosen resources changed; selected is in tree order. */
        fun onSelectionChanged(selected: List<ItemResourceTree>)

        /** The action button of a resource row was tapped. */
        fun onMoreClick(anchor: View, item: ItemResourceTree)

        /** A greyed-out resource was tapped. */
        fun onUpgradeClick()
    }

    private var tree: List<ItemResourceTree> = ArrayList()
    /**
     * Rows are derived from tree by buildRows. After any change to tree, expanded or expandAll
     * they must be rebuilt before notifying, or positions point at stale items.
     */
    private val rows = ArrayList<ItemResourceTree>()
    /**
     * Opened categories are stored by name, with a null name stored as "". Two categories with the
     * same name open and close together.
     */
    private val expanded = HashSet<String>()
    /**
     * Holds keys made by key(), not items, so a choice survives setData handing in new item
     * objects.
     */
    private val selectedKeys = LinkedHashSet<String>()

    /** With a search query every category is open, so every match shows. */
    private var expandAll = false

    fun setData(data: List<ItemResourceTree>, expandAll: Boolean) {
        tree = data
        this.expandAll = expandAll
        // A resource that is no longer in the tree can no longer be chosen.
        val present = HashSet<String>()
        for (item in data) {
            if (item.children != null) item.children.forEach { present.add(key(it)) } else present.add(key(item))
        }
        val before = selectedKeys.size
        // For example, if r5 and r7 are chosen and only r5 is in the new tree, r7 is dropped and
        // the size falls from 2 to 1. The listener is then told once, after the redraw. When
        // nothing is dropped, the listener is not called.
        selectedKeys.retainAll(present)
        buildRows()
        notifyDataSetChanged()
        if (before != selectedKeys.size) listener.onSelectionChanged(getSelected())
    }

    /** The chosen resources, in tree order. */
    fun getSelected(): List<ItemResourceTree> {
        val result = ArrayList<ItemResourceTree>()
        // Walks the tree rather than the keys, so results come in tree order, and a resource
        // inside a closed category still counts.
        for (item in tree) {
            if (item.children != null) {
                item.children.filterTo(result) { selectedKeys.contains(key(it)) }
            } else if (selectedKeys.contains(key(item))) {
                result.add(item)
            }
        }
        return result
    }

    /**
     * Every business card shares the key "card", whatever its resourceId. Any other item becomes
     * "r" plus its id, so resourceId 12 gives "r12", and items with equal ids are chosen together.
     */
    private fun key(item: ItemResourceTree): String =
        if (item.isBusinessCard) "card" else "r" + item.resourceId

    private fun buildRows() {
        rows.clear()
        for (item in tree) {
            rows.add(item)
            if (item.children != null && (expandAll || expanded.contains(item.name ?: ""))) {
                rows.addAll(item.children)
            }
        }
    }

    override fun getItemCount(): Int = rows.size

    /**
     * Any non-null children list, even an empty one, makes a category row.
     */
    override fun getItemViewType(position: Int): Int =
        if (rows[position].children != null) TYPE_CATEGORY else TYPE_RESOURCE

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == TYPE_CATEGORY) {
            val view = inflater.inflate(R.layout.item_resource_category, parent, false)
            fontHelper.applyFonts("fonts/OpenSans-Bold.ttf", view.findViewById(R.id.tvCategoryName))
            CategoryHolder(view)
        } else {
            val view = inflater.inflate(R.layout.item_resource, parent, false)
            fontHelper.applyFonts("fonts/OpenSans-Regular.ttf", view.findViewById(R.id.tvResourceName),
                view.findViewById(R.id.tvResourceType))
            ResourceHolder(view)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = rows[position]
        if (holder is CategoryHolder) {
            val open = expandAll || expanded.contains(item.name ?: "")
            holder.name.text = item.name
            holder.arrow.rotation = if (open) 90f else 0f
            holder.itemView.setOnClickListener {
                val name = item.name ?: ""
                // remove returns false when the name was absent, and the name is then added, so
                // one tap toggles it. Clearing expandAll ends the search view. During a search,
                // tapping a category that was not opened by hand keeps it open and closes every
                // category that was open only because of the search.
                if (!expanded.remove(name)) expanded.add(name)
                expandAll = false
                buildRows()
                notifyDataSetChanged()
            }
        } else if (holder is ResourceHolder) {
            holder.name.text = item.name
            val type = typeName(item)
            holder.type.text = holder.itemView.context.getString(type)
            // The old listener is removed first. Otherwise, setting the state of a recycled row
            // would call select for this item and change the selection.
            holder.check.setOnCheckedChangeListener(null)
            holder.check.isChecked = selectedKeys.contains(key(item))
            holder.check.setOnCheckedChangeListener { _, isChecked -> select(item, isChecked) }
            // A row is locked only when both the account and the resource are greyed out.
            val locked = greyOut && item.isGreyOut
            holder.itemView.alpha = if (locked) 0.5f else 1f
            holder.check.isEnabled = !locked
            holder.check.isClickable = !locked
            // Tapping an unlocked row flips the box, whose listener then runs select. A locked row
            // offers the upgrade instead, and its box takes no taps.
            holder.itemView.setOnClickListener { if (locked) listener.onUpgradeClick() else holder.check.isChecked = !holder.check.isChecked }
            holder.more.visibility = if (item.isBusinessCard) View.GONE else View.VISIBLE
            holder.more.setOnClickListener { listener.onMoreClick(it, item) }
        }
    }

    private fun select(item: ItemResourceTree, isChecked: Boolean) {
        if (isChecked) selectedKeys.add(key(item)) else selectedKeys.remove(key(item))
        listener.onSelectionChanged(getSelected())
    }

    private fun typeName(item: ItemResourceTree): Int {
        if (item.isBusinessCard) return R.string.resource_type_business_card
        // Type ids 2 and 9 both show as video. Any id that is not listed, such as 8, shows as a
        // link.
        return when (item.accountResourceTypeId) {
            1 -> R.string.resource_type_sound
            2, 9 -> R.string.resource_type_video
            3 -> R.string.resource_type_pdf
            4 -> R.string.resource_type_excel
            5 -> R.string.resource_type_word
            6 -> R.string.resource_type_powerpoint
            7 -> R.string.resource_type_image
            10 -> R.string.resource_type_text
            11 -> R.string.resource_type_page
            else -> R.string.resource_type_link
        }
    }

    class CategoryHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.tvCategoryName)
        val arrow: AppCompatImageView = view.findViewById(R.id.ivArrow)
    }

    class ResourceHolder(view: View) : RecyclerView.ViewHolder(view) {
        val check: AppCompatCheckBox = view.findViewById(R.id.cbSelect)
        val name: TextView = view.findViewById(R.id.tvResourceName)
        val type: TextView = view.findViewById(R.id.tvResourceType)
        val more: AppCompatImageView = view.findViewById(R.id.ivMore)
    }

    companion object {
        private const val TYPE_CATEGORY = 0
        private const val TYPE_RESOURCE = 1
    }
}
