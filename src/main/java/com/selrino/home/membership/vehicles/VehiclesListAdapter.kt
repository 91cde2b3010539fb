/*
 * Binds the shared vehicle list to RecyclerView rows showing each vehicle's photo, make and
 * identifier, and reports row taps and remove-icon taps through the two lambdas. The list is read
 * live, so its owner changes it and calls notifyDataSetChanged for the rows to follow.
 */
package com.selrino.home.membership.vehicles

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.selrino.data.models.vehicle.Vehicle
import com.selrino.databinding.ItemVehicleBinding
import com.selrino.utility.WidgetUtility
import com.selrino.utility.extensions.onClick

import java.util.ArrayList

class VehiclesListAdapter(
    private val vehicleList: ArrayList<Vehicle>?,
    private val onClickVehicle: (Vehicle?) -> Unit,
    private val onRemoveVehicle: (Vehicle?) -> Unit
) : RecyclerView.Adapter<VehiclesListAdapter.ViewHolder>() {

    /**
     * Captured from the parent in onCreateViewHolder and handed to bind for image loading.
     */
    private var context: Context? = null
    /**
     * Each position is its own view type, so RecyclerView does not reuse a holder built for one
     * position at another.
     */
    override fun getItemViewType(position: Int): Int = position
    override fun getItemCount(): Int = vehicleList?.size ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        context = parent.context
        val binding = ItemVehicleBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: VehiclesListAdapter.ViewHolder, position: Int) {
        // A null list gives a count of zero, so this is reached only with a list present.
        val vehicle = vehicleList?.get(position)
        holder.bind(context, vehicle)
        // Listeners are set on each bind so they capture the vehicle now at this position.
        holder.itemBinding.imgRemove.onClick { onRemoveVehicle(vehicle) }
        holder.itemView.onClick { onClickVehicle(vehicle) }
    }

    class ViewHolder(val itemBinding: ItemVehicleBinding) : RecyclerView.ViewHolder(itemBinding.root) {
        fun bind(context: Context?, vehicle: Vehicle?) {
            WidgetUtility.loadImage(itemBinding.ivCarPhoto, vehicle?.icon, context)
            itemBinding.tvVehicleName.text = vehicle?.make
            itemBinding.tvVehiclePlateNumber.text = vehicle?.identifier
        }
    }

}
