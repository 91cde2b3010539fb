/*
 * Loads one message by the id in its arguments and fills the title, body and date. A spinner shows
 * while loading and a state text shows on failure; tapping that text calls load again. One request
 * is kept at a time, and it is disposed when the view goes.
 */
package com.norbedor.mornimessagecenter.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import com.norbedor.mornimessagecenter.R
import com.norbedor.mornimessagecenter.data.model.NorbedorMessage
import com.norbedor.mornimessagecenter.ui.activity.MessagesActivity
import com.norbedor.mornimessagecenter.ui.base.NorbedorBaseFragment
import com.norbedor.mornimessagecenter.util.getFormattedDate
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import retrofit2.HttpException

/**
 * One message in full; a failed load shows a text to tap for another try.
 */
class MessageDetailsFragment : NorbedorBaseFragment() {

    private var request: Disposable? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.norbedor_fragment_message_details, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.norbedor_state_text).setOnClickListener { load(view) }
        load(view)
    }

    private fun load(view: View) {
        val progress = view.findViewById<ProgressBar>(R.id.norbedor_progress)
        val stateText = view.findViewById<TextView>(R.id.norbedor_state_text)
        progress.visibility = View.VISIBLE
        stateText.visibility = View.GONE
        // Drops an earlier call that is still running, so its late answer can't overwrite this
        // one's views.
        request?.dispose()
        // When no SDK has set the client, the error text shows at once.
        val api = MessagesActivity.apiService ?: run {
            progress.visibility = View.GONE
            stateText.visibility = View.VISIBLE
            stateText.setText(R.string.error_msg_try_again)
            return
        }
        // requireArguments throws for a fragment made without newInstance.
        request = api.getMessage(requireArguments().getLong(KEY_MESSAGE_ID))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                progress.visibility = View.GONE
                // A response without a message only hides the spinner.
                response.message?.let { show(view, it) }
            }, { error ->
                progress.visibility = View.GONE
                stateText.visibility = View.VISIBLE
                stateText.setText(
                    when {
                        // A 401 shows the unauthorized text and other HTTP codes ask for another
                        // try; any other error, such as a failed connection, shows the no-internet
                        // text.
                        error is HttpException && error.code() == 401 -> R.string.norbedor_unauthorized
                        error is HttpException -> R.string.error_msg_try_again
                        else -> R.string.no_internet_connection_try_again
                    }
                )
            })
    }

    private fun show(view: View, message: NorbedorMessage) {
        view.findViewById<TextView>(R.id.tv_title).text = message.title ?: ""
        // The body falls back to the subtitle, then to empty.
        view.findViewById<TextView>(R.id.tv_body).text = message.body ?: message.subTitle ?: ""
        view.findViewById<TextView>(R.id.tv_date).text = getFormattedDate(requireContext(), message.createdAt)
    }

    override fun onDestroyView() {
        // The callbacks hold this view's widgets, so the call is disposed before the view goes.
        request?.dispose()
        super.onDestroyView()
    }

    companion object {
        private const val KEY_MESSAGE_ID = "message_id"

        fun newInstance(id: Long) = MessageDetailsFragment().apply {
            arguments = Bundle().apply { putLong(KEY_MESSAGE_ID, id) }
        }
    }
}
