/*
 * A fragment holding one label for a recorded voice note, hidden at creation. setAudioMessageData
 * stores the flag and applies it at once, and showAudioMessageData can reapply the stored flag
 * later.
 */
package com.zoho.livechat.android.modules.messages.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.zoho.livechat.android.R

/**
 * Shows the voice note recorded for the next message, until it is sent.
 */
class MessagesFragment : Fragment() {

    private var audioView: TextView? = null
    /**
     * Kept apart from the view, so the value outlives it and can be reapplied.
     */
    private var hasAudio: Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(inflater.context).apply {
            setText(R.string.siq_message_type_audio)
            visibility = View.GONE
            audioView = this
        }

    fun setAudioMessageData(hasAudio: Boolean) {
        this.hasAudio = hasAudio
        showAudioMessageData()
    }

    /**
     * Shows or hides the pending voice note.
     */
    fun showAudioMessageData() {
        // Before onCreateView the view is null and nothing changes.
        audioView?.visibility = if (hasAudio) View.VISIBLE else View.GONE
    }

    companion object {
        const val TAG = "MessagesFragment"
    }
}
