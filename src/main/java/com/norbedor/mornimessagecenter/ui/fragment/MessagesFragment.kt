/*
 * Shows the inbox list from MessagesViewModel. Its paged messages go to a MessagesAdapter, and its
 * status drives the spinner, the state text and the adapter's footer. A tap on a row asks
 * MessagesActivity to open the message, and a tap on the state text or footer calls retry on the
 * view model. Without a client from the SDK, only an error text shows.
 */
package com.norbedor.mornimessagecenter.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norbedor.mornimessagecenter.R
import com.norbedor.mornimessagecenter.data.model.NorbedorApiStatus
import com.norbedor.mornimessagecenter.ui.activity.MessagesActivity
import com.norbedor.mornimessagecenter.ui.adapter.MessagesAdapter
import com.norbedor.mornimessagecenter.ui.base.NorbedorBaseFragment
import com.norbedor.mornimessagecenter.ui.viewmodel.MessagesViewModel

/**
 * The inbox, a page at a time; an empty inbox and a failed first load show a text (tap it to
 * retry a failure).
 */
class MessagesFragment : NorbedorBaseFragment() {

    /**
     * The delegate is lazy, so the !! runs only when viewModel is first used, which onViewCreated
     * does after checking apiService.
     */
    private val viewModel: MessagesViewModel by viewModels {
        viewModelFactory {
            initializer { MessagesViewModel(MessagesActivity.apiService!!, requireArguments().getInt(KEY_PAGE_SIZE)) }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.norbedor_fragment_messages, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val progress = view.findViewById<ProgressBar>(R.id.norbedor_progress)
        val stateText = view.findViewById<TextView>(R.id.norbedor_state_text)
        // Returning here leaves the list empty and the text not tappable.
        if (MessagesActivity.apiService == null) {
            progress.visibility = View.GONE
            stateText.visibility = View.VISIBLE
            stateText.setText(R.string.error_msg_try_again)
            return
        }
        val adapter = MessagesAdapter(
            onMessageClick = { (requireActivity() as MessagesActivity).openMessage(it.id) },
            retry = { viewModel.retry() }
        )
        view.findViewById<RecyclerView>(R.id.norbedor_messages_list).apply {
            layoutManager = LinearLayoutManager(context)
            this.adapter = adapter
        }
        stateText.setOnClickListener { viewModel.retry() }
        // Coming back from a message loads the list again, so it shows the message read.
        if (viewModel.messages.value != null) viewModel.refresh()

        // Observers use the view's lifecycle. A view re-created from the back stack therefore gets
        // new observers and a new adapter, while the view model and its list stay.
        viewModel.messages.observe(viewLifecycleOwner) { adapter.submitList(it) }
        viewModel.status.observe(viewLifecycleOwner) { status ->
            progress.visibility = if (status == NorbedorApiStatus.INITIAL_LOADING) View.VISIBLE else View.GONE
            // Only the first-page failures, an empty inbox and UN_AUTHORIZED have a text; any
            // other status hides it.
            val text = when (status) {
                NorbedorApiStatus.EMPTY_DATA -> R.string.norbedor_no_messages
                NorbedorApiStatus.INITIAL_ERROR -> R.string.error_msg_try_again
                NorbedorApiStatus.INITIAL_NO_INTERNET -> R.string.no_internet_connection_try_again
                NorbedorApiStatus.UN_AUTHORIZED -> R.string.norbedor_unauthorized
                else -> null
            }
            stateText.visibility = if (text == null) View.GONE else View.VISIBLE
            text?.let { stateText.setText(it) }
            // Every status also goes to the adapter, which shows a footer only for later-page
            // states.
            adapter.setStatus(status)
        }
    }

    companion object {
        private const val KEY_PAGE_SIZE = "page_size"

        fun newInstance(pageSize: Int) = MessagesFragment().apply {
            arguments = Bundle().apply { putInt(KEY_PAGE_SIZE, pageSize) }
        }
    }
}
