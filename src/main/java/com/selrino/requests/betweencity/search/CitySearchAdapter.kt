/*
 * Shows cities in a RecyclerView and reports a tapped city through mAction. The ArrayList is the
 * same instance the activity fills, and a null entry in it is drawn as a progress row. showLoading
 * adds or removes that row and keeps isLoading in step with it. The activity's scroll listener
 * reads isLoading so it does not request a page twice.
 */
package com.selrino.requests.betweencity.search

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.selrino.data.models.idname.City
import com.selrino.databinding.ItemCityBinding
import com.selrino.databinding.LayProgressHolderBinding
import com.selrino.utility.extensions.onClick

class CitySearchAdapter(
    private val mCities : ArrayList<City?>,
    private val mAction : (City?) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val VIEW_TYPE_CITY_ITEM = 0
        private const val VIEW_TYPE_PROGRESS = 1
    }

    /**
     * Read by the activity's scroll listener and set only through showLoading.
     */
    var isLoading = false

    override fun getItemCount() : Int = mCities.size


    // A null entry stands for the loading row at the end of the list
    override fun getItemViewType(position : Int) : Int =
        if (mCities[position] == null) VIEW_TYPE_PROGRESS else VIEW_TYPE_CITY_ITEM


    override fun onBindViewHolder(holder : RecyclerView.ViewHolder, position : Int) {
        when (holder) {
            is ProgressViewHolder -> {
            }
            is CityViewHolder -> {
                holder.bind(city = mCities[position])
                // The click reads the list at the bound position when tapped, so it gets whatever
                // entry is then at that index.
                holder.itemBinding.layRootView.onClick {
                    mAction(mCities[position])
                }
            }
        }
    }


    override fun onCreateViewHolder(parent : ViewGroup, viewType : Int) : RecyclerView.ViewHolder = when (viewType) {
        VIEW_TYPE_CITY_ITEM ->
            CityViewHolder(ItemCityBinding.inflate(LayoutInflater.from(parent.context),
                parent,
                false))
        else ->
            ProgressViewHolder(LayProgressHolderBinding.inflate(LayoutInflater.from(parent.context),
                parent,
                false))
    }

    /**
     * True appends one null row. False removes a row only when the last entry is null, and
     * otherwise leaves the list as it is.
     */
    fun showLoading(isLoading : Boolean) {

        if (isLoading) {
            mCities.add(null)
        } else {
            if (mCities.isNotEmpty() && mCities.last() == null) mCities.remove(mCities.last())

        }
        this.isLoading = isLoading
        notifyDataSetChanged()
    }

    class CityViewHolder(val itemBinding : ItemCityBinding) : RecyclerView.ViewHolder(itemBinding.root) {
        fun bind(city : City?) {
            itemBinding.txtCity.text = city?.name
        }
    }

    class ProgressViewHolder(val itemBinding : LayProgressHolderBinding) :
        RecyclerView.ViewHolder(itemBinding.root)

}
