/*
 * Footer row for a RecyclerView list that reflects a NorbedorApiStatus: a progress bar while
 * loading, and a tappable error text for the no-internet and error states. create() inflates the
 * layout and attaches the retry callback to the error text once. bind() only changes visibility
 * and text, so it can be called again each time the status changes.
 */
package com.norbedor.mornimessagecenter.ui.adapter.viewHolder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.norbedor.mornimessagecenter.R
import com.norbedor.mornimessagecenter.data.model.NorbedorApiStatus

class FooterViewHolder(view: View) : RecyclerView.ViewHolder(view) {

   fun bind(context: Context?, statusNorbedor: NorbedorApiStatus) {

        val progressBar = itemView.findViewById<ProgressBar>(R.id.progress_bar)
        progressBar.visibility = when (statusNorbedor) {
            NorbedorApiStatus.LOADING -> View.VISIBLE
            else -> View.GONE
        }

        val txtError = itemView.findViewById<TextView>(R.id.txt_error)
        txtError.visibility = when (statusNorbedor) {
            NorbedorApiStatus.NO_INTERNET, NorbedorApiStatus.ERROR -> View.VISIBLE
            else -> View.GONE
        }

        // If the context is null, both error states get null text; every other status clears the
        // text.
        txtError.text = when (statusNorbedor) {
            NorbedorApiStatus.NO_INTERNET -> context?.getString(R.string.no_internet_connection_try_again)
            NorbedorApiStatus.ERROR -> context?.getString(R.string.error_msg_try_again)
            else -> ""
        }
    }

    companion object {
         fun create(retry: () -> Unit, parent: ViewGroup): FooterViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.default_footer_layout, parent, false)
            view.findViewById<TextView>(R.id.txt_error)
                .setOnClickListener { retry.invoke() }
            return FooterViewHolder(view)
        }
    }
}
