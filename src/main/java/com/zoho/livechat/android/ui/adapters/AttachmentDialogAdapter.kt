/*
 * A RecyclerView adapter over a growing list of attachment options, each shown as a padded
 * TextView with the option's icon at its start. Options are appended one at a time with an insert
 * notification. A tap reports the row's current adapter position to the single click callback, and
 * get maps that position back to its option.
 */
package com.zoho.livechat.android.ui.adapters

import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zoho.livechat.android.config.DeviceConfig
import com.zoho.livechat.android.models.SalesIQAttachmentDialog

/**
 * The options of the attachment dialog (screenshot, photo, file), each with its icon.
 */
class AttachmentDialogAdapter : RecyclerView.Adapter<AttachmentDialogAdapter.OptionViewHolder>() {

    private val options = ArrayList<SalesIQAttachmentDialog>()
    private var clickListener: ((Int) -> Unit)? = null

    class OptionViewHolder(val textView: TextView) : RecyclerView.ViewHolder(textView)

    fun add(option: SalesIQAttachmentDialog) {
        options.add(option)
        /**
         * The new row is at the last index, so a third add notifies position 2.
         */
        notifyItemInserted(options.lastIndex)
    }

    fun get(position: Int): SalesIQAttachmentDialog = options[position]

    fun setDialogClickListener(listener: (Int) -> Unit) {
        clickListener = listener
    }

    override fun getItemCount(): Int = options.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OptionViewHolder {
        val padding = DeviceConfig.dpToPx(16f)
        return OptionViewHolder(TextView(parent.context).apply {
            setPadding(padding, padding, padding, padding)
            gravity = Gravity.CENTER_VERTICAL
            compoundDrawablePadding = padding
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        })
    }

    override fun onBindViewHolder(holder: OptionViewHolder, position: Int) {
        val option = options[position]
        holder.textView.text = option.title
        // An iconResID of 0 shows no icon.
        holder.textView.setCompoundDrawablesRelativeWithIntrinsicBounds(option.iconResID, 0, 0, 0)
        // The position is read at tap time rather than at bind time, and it can be NO_POSITION
        // (-1) for a row that is being removed.
        holder.textView.setOnClickListener { clickListener?.invoke(holder.bindingAdapterPosition) }
    }
}
