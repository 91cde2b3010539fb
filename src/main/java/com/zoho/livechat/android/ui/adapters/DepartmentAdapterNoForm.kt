/*
 * A BaseAdapter over a fixed department list that creates one padded TextView per row and reuses
 * recycled ones. Row ids are the positions themselves.
 */
package com.zoho.livechat.android.ui.adapters

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.zoho.livechat.android.R
import com.zoho.livechat.android.config.DeviceConfig
import com.zoho.livechat.android.modules.core.domain.entities.Channel

/**
 * Departments to choose from before a chat starts, with whether each is online.
 */
class DepartmentAdapterNoForm(private val context: Context?, private val departments: List<Channel.Department>) : BaseAdapter() {

    override fun getCount(): Int = departments.size

    override fun getItem(position: Int): Channel.Department = departments[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // A convertView is reused only if it is a TextView; a new view uses the parent's context
        // when no context was given.
        val view = (convertView as? TextView) ?: TextView(context ?: parent.context).apply {
            val padding = DeviceConfig.dpToPx(14f)
            setPadding(padding, padding, padding, padding)
        }
        val department = departments[position]
        view.text = department.name
        // Only an explicit false greys the name, so a null online status shows as online.
        view.setTextColor(view.context.getColor(if (department.isOnline == false) R.color.siq_text_tertiary else R.color.siq_text_primary))
        return view
    }
}
