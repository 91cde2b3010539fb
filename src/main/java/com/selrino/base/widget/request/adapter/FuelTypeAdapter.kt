/*
 * Shows a list of options as radio buttons and reports each option the user checks through the
 * callback. onCreateViewHolder inflates one item binding per row, and onBindViewHolder fills it
 * from the options list and rewires its check listener.
 */
package com.selrino.base.widget.request.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.selrino.data.models.service.Option
import com.selrino.databinding.ItemOptionBinding

class FuelTypeAdapter(
    private val options: List<Option>?,
    private val callback: ((option: Option) -> Unit)
) :
    RecyclerView.Adapter<FuelTypeAdapter.ViewHolder>() {

    override fun getItemCount(): Int {
        // A null list gives zero rows instead of failing.
        return options?.size ?: 0
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val option = options?.get(position)
        // The listener is cleared before bind sets isChecked, so restoring a recycled row's
        // checked state does not fire the callback.
        holder.itemBinding.rbOption.setOnCheckedChangeListener(null)
        holder.bind(option)
        holder.itemBinding.rbOption.setOnCheckedChangeListener { _, isChecked ->
            option?.let {
                // Only checking calls back; unchecking is ignored, and a null option never reaches
                // the callback.
                if (isChecked) callback(it)
            }

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemOptionBinding.inflate(
            LayoutInflater.from(
                parent.context
            ), parent, false
        )
        return ViewHolder(binding)
    }

    class ViewHolder(val itemBinding: ItemOptionBinding) :
        RecyclerView.ViewHolder(itemBinding.root) {
        fun bind(option: Option?) {
            itemBinding.rbOption.text = option?.displayName
            // A null option or a null isSelected both leave the button unchecked.
            itemBinding.rbOption.isChecked = option?.isSelected == true
        }
    }

}
