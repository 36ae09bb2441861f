/*
 * Feeds a filterable dropdown with resources that are searched by name in an injected repository.
 * performFiltering runs the repository search on the filter's worker thread, passing the trimmed
 * text and the hideGrayedOutResource flag. publishResults then swaps in the new list and notifies
 * the view. Each row inflates or reuses one text layout that shows the resource name. A selected
 * resource id is kept separately, with -1 meaning none, and a lookup by id turns any repository
 * exception into null.
 */
package com.dorvetec.ui.adapter.resources

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView

import com.dorvetec.R
import com.dorvetec.RFApplication
import com.dorvetec.data.entity.ResourceEntity
import com.dorvetec.data.repository.iRepository.IResourceRepository
import com.dorvetec.injections.utils.helper.FontHelper

import java.util.ArrayList

import javax.inject.Inject

class AutoCompanyResourceAdapter(private val mContext: Context, private val hideGrayedOutResource: Boolean) : BaseAdapter(), Filterable {

    private var mResults: List<ResourceEntity> = ArrayList()

    @Inject
    lateinit var resourceRepository: IResourceRepository

    @Inject
    lateinit var fontHelper: FontHelper

    private var selectedResourceId = -1L

    init {
        RFApplication.component().inject(this)
    }

    override fun getCount(): Int {
        return mResults.size
    }

    override fun getItem(position: Int): ResourceEntity {
        return mResults[position]
    }

    /**
     * Row ids are plain positions, so they are not stable from one set of filter results to the
     * next.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    var selectedResource : Long
    get() = selectedResourceId
    set(value) {
        selectedResourceId = value
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var convertview = convertView
        if (convertview == null) {
            val inflater = LayoutInflater.from(mContext)
            convertview = inflater.inflate(R.layout.dropdown_city_autocomplete, parent, false)
        }
        val resource = getItem(position)
        convertview!!.findViewById<TextView>(R.id.textCity).text = resource.name
        fontHelper.applyFonts("fonts/OpenSans-Regular.ttf", convertview.findViewById<TextView>(R.id.textCity))

        return convertview
    }

    override fun getFilter(): Filter {

        return object : Filter() {
            override fun performFiltering(constraint: CharSequence?): FilterResults {
                val filterResults = FilterResults()
                // A null constraint leaves the count at 0, which publishResults treats as no
                // match.
                if (constraint != null) {
                    // Trimming with it <= ' ' strips spaces and control characters from both ends,
                    // so "  bolt\n" searches for "bolt".
                    val resourcesList = findResources(constraint.toString().trim { it <= ' ' }, hideGrayedOutResource)
                    filterResults.values = resourcesList
                    filterResults.count = resourcesList!!.size
                }
                return filterResults
            }

            override fun publishResults(constraint: CharSequence?, resultList: FilterResults) {
                // When nothing matches, mResults keeps its previous list, and invalidating tells
                // the view that the data is no longer valid instead of showing an empty list.
                if (resultList.count > 0) {
                    mResults = resultList.values as List<ResourceEntity>
                    notifyDataSetChanged()
                } else {
                    notifyDataSetInvalidated()
                }
            }
        }
    }

    fun getResourceById(resourceId: Long) : ResourceEntity? {
        try {
            return resourceRepository.getResourceById(resourceId)
        } catch (e: Exception) {
            return null
        }
    }

    private fun findResources(name: String, hideGrayedOutResource: Boolean): List<ResourceEntity>? {
        return resourceRepository.searchAccountResourceByName(name, hideGrayedOutResource)
    }

}
