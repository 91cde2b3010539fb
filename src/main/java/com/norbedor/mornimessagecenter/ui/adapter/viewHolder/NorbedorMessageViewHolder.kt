/*
 * Row holder for one NorbedorMessage in a RecyclerView list. create() inflates the row layout.
 * bind() fills in the title, subtitle, formatted date and new-message marker, or clears all of
 * them when the message is null. Clearing matters because holders are recycled, so a reused row
 * would otherwise keep showing the previous message.
 */
package com.norbedor.mornimessagecenter.ui.adapter.viewHolder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.norbedor.mornimessagecenter.R
import com.norbedor.mornimessagecenter.data.model.NorbedorMessage
import com.norbedor.mornimessagecenter.util.getFormattedDate

class NorbedorMessageViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    fun bind(context: Context, norbedorMessage: NorbedorMessage?) {

        if (norbedorMessage != null) {
            // A null title or subtitle becomes empty text rather than leaving the old content in
            // place.
            itemView.findViewById<TextView>(R.id.tv_title).text =
                norbedorMessage.title ?: ""

            itemView.findViewById<TextView>(R.id.tv_body).text =
                norbedorMessage.subTitle ?: ""

            itemView.findViewById<TextView>(R.id.tv_date).text =
                getFormattedDate(context, norbedorMessage.createdAt)

            // The marker stays visible unless isRead is exactly true, so a null isRead counts as
            // unread.
            itemView.findViewById<ImageView>(R.id.img_new).visibility =
                if (norbedorMessage.isRead == true) View.GONE else View.VISIBLE
        } else {
            itemView.findViewById<TextView>(R.id.tv_title).text = ""

            itemView.findViewById<TextView>(R.id.tv_body).text = ""

            itemView.findViewById<TextView>(R.id.tv_date). text = ""

            itemView.findViewById<ImageView>(R.id.img_new).visibility = View.GONE
        }
    }

    companion object {
        fun create(parent: ViewGroup): NorbedorMessageViewHolder {
            return NorbedorMessageViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.default_norbedor_message_row_layout, parent, false)
            )
        }
    }
}
