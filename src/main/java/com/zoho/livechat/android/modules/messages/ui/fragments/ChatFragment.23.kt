package com.zoho.livechat.android.modules.messages.ui.fragments

import android.content.res.Configuration
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zoho.livechat.android.R
import com.zoho.livechat.android.config.DeviceConfig
import com.zoho.livechat.android.constants.MessageType
import com.zoho.livechat.android.constants.SystemUtil
import com.zoho.livechat.android.models.SalesIQAttachmentDialog
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.calls.domain.ZSIQAVCallHelper
import com.zoho.livechat.android.modules.common.ui.dialogs.MobilistenAlertDialog
import com.zoho.livechat.android.modules.commonpreferences.domain.entities.PreferenceKey
import com.zoho.livechat.android.modules.conversations.ui.ConversationsHelper
import com.zoho.livechat.android.modules.core.ui.helpers.SalesIQPreferences
import com.zoho.livechat.android.modules.triggers.ui.TriggersHelper
import com.zoho.livechat.android.ui.ChatViewHolder
import com.zoho.livechat.android.ui.adapters.AttachmentDialogAdapter
import com.zoho.livechat.android.ui.fragments.BaseFragment
import com.zoho.livechat.android.ui.listener.ChatWaitingTimerListener
import com.zoho.livechat.android.ui.listener.EndChatTimerListener
import com.zoho.livechat.android.ui.listener.MessagesItemClickListener
import com.zoho.livechat.android.ui.listener.MessagesWidgetListener
import com.zoho.livechat.android.ui.listener.QueueTimerListener
import com.zoho.livechat.android.utils.AudioRecorder
import com.zoho.livechat.android.utils.CustomTypefaceSpan
import com.zoho.livechat.android.utils.LiveChatUtil
import com.zoho.livechat.android.utils.ResourceUtil
import com.zoho.salesiqembed.ktx.changeDrawableColor
import com.zoho.salesiqembed.ktx.findFragmentByTag
import com.zoho.salesiqembed.ktx.getColorAttribute
import com.zoho.salesiqembed.ktx.isNotNull
import com.zoho.salesiqembed.ktx.isNotNullAndEmpty
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Chat screen fragment: routes taps on the attachment and send views, and rebuilds the options
 * menu from the current chat's status.
 */
class ChatFragment : BaseFragment(), View.OnClickListener, TextWatcher,
    MessagesItemClickListener, EndChatTimerListener,
    View.OnTouchListener, MessagesWidgetListener, QueueTimerListener, ChatWaitingTimerListener {
    lateinit var chatViewHolder: ChatViewHolder
    private var fileShareAlertDialog: AlertDialog? = null
    /**
     * Nullable; when null, the menu offers no end chat, transcript or call items, and sending
     * falls through without posting anything.
     */
    var lanlaNixChat: SalesIQChat? = null
    var currentConversationId: String? = null
    var actionBar: ActionBar? = null

    /**
     * Views are matched by identity, so a click on any other view does nothing.
     */
    override fun onClick(v: View) {
        if (v === chatViewHolder.actionLayout) {
            if (LiveChatUtil.isFileSharingEnabled()) {
                // With no activity the builder is null, so the dialog below is never created or
                // shown, but the adapter and list are still built.
                val builder = if (activity != null) MobilistenAlertDialog.getAlertDialogBuilder(
                    (activity as FragmentActivity)
                ) else null
                val dialogAdapter = AttachmentDialogAdapter()

                // Options are added in a fixed order: screenshot, photo, file. The position passed
                // to onAttachmentDialogClick therefore depends on which options were included;
                // without the screenshot row, position 0 is the photo row.
                if (LiveChatUtil.canShowScreenshotOption() && !SystemUtil.istakescreenshot) {
                    dialogAdapter.add(
                        SalesIQAttachmentDialog(
                            getString(R.string.livechat_messages_option_takescreenshot),
                            R.drawable.lanlanix_vector_screenshot
                        )
                    )
                }
                dialogAdapter.add(
                    SalesIQAttachmentDialog(
                        getString(R.string.livechat_messages_option_takephoto),
                        R.drawable.lanlanix_vector_camera
                    )
                )
                if (LiveChatUtil.showFileShare()) {
                    dialogAdapter.add(
                        SalesIQAttachmentDialog(
                            getString(R.string.livechat_messages_option_sharefile),
                            R.drawable.ic_lanlanix_file_filled
                        )
                    )
                }
                val recyclerView = RecyclerView(requireContext())
                recyclerView.layoutParams = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                recyclerView.layoutManager = LinearLayoutManager(context)
                recyclerView.adapter = dialogAdapter
                builder?.setView(recyclerView)
                dialogAdapter.setDialogClickListener { position ->
                    onAttachmentDialogClick(dialogAdapter, this@ChatFragment, position)
                }
                // Kept in a field so the dialog outlives this click handler.
                fileShareAlertDialog = builder?.create()
                fileShareAlertDialog?.show()
            }

        } else if (v === chatViewHolder.sendLayout) {
            // Runs on every send tap, even when the text turns out to be empty.
            TriggersHelper.removeWaitingChatDetails(currentConversationId)
            // Trims spaces and every control character (code point at or below a space). A message
            // of only whitespace sends nothing.
            val message = chatViewHolder.msgEditText.text.toString().trim { it <= ' ' }
            if (message.isNotEmpty()) {
                lifecycleScope.launch {
                    try {
                        // When offline, the text goes to the delegate instead of being posted.
                        if (!LiveChatUtil.isOnline(requireContext())) {
                            ConversationsHelper.sendMessageToDelegate(message)
                        } else if (lanlaNixChat != null && lanlaNixChat!!.status == 3) {
                            chatViewHolder.msgEditText.setText("")
                            ConversationsHelper.sendMessageOfflineToAnonymous(message)
                        } else if (!TextUtils.isEmpty(lanlaNixChat?.chatId) && !TextUtils.isEmpty(lanlaNixChat?.session)) {
                            val audioData = AudioRecorder.shared().getAudioMessageData(
                                audioUniqueId,
                                requireContext()
                            )
                            // With no pending recording, this is a plain text message.
                            if (audioData == null) {
                                ConversationsHelper.sendMessageOnlineToAnonymous(message)
                            } else {
                                // The stored recording is removed and the messages fragment
                                // refreshes its audio view before the send is attempted, whether
                                // or not the recording proves valid.
                                withContext(Dispatchers.Main) {
                                    AudioRecorder.shared().removeAudioMessageData(
                                        audioData
                                    )
                                    val messagesFragment =
                                        activity?.findFragmentByTag(
                                            MessagesFragment.TAG
                                        ) as MessagesFragment?
                                    messagesFragment?.showAudioMessageData()
                                }
                                // A valid recording goes out as an AUDIO message with the typed
                                // text attached. Otherwise only the text is sent.
                                if (audioData.hasRecordingStartedAndIsValid()) {
                                    ConversationsHelper.sendMessageOnlineToAnonymous(
                                        message,
                                        -1,
                                        null,
                                        null,
                                        null,
                                        null,
                                        false,
                                        MessageType.AUDIO,
                                        MessageType.AUDIO,
                                        if (TextUtils.isEmpty(audioData.audioUniqueId)) {
                                            // With no unique id on the recording, the current time
                                            // in milliseconds, as a decimal string, stands in as
                                            // the id.
                                            System.currentTimeMillis().toString()
                                        } else audioData.audioUniqueId,
                                        false,
                                        audioData.audioPath
                                    )
                                } else {
                                    if (!TextUtils.isEmpty(message)) {
                                        ConversationsHelper.sendMessageOnlineToAnonymous(message)
                                    }
                                }
                            }
                        }
                    } catch (e: Exception) {
                        // A failure anywhere in the send path is only logged; the message is not
                        // retried.
                        LiveChatUtil.log(e)
                    }
                }
            }
        }
    }



    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // Strings are re-read in the current locale after a rotation or language change.
        applyLocale()

        // Posted so that it runs after the list has been laid out again with the new
        // configuration.
        chatViewHolder.chatRecyclerView.post(object : Runnable {
            override fun run() {
                showChatfromQueue(0)
            }
        })

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Resizing keeps the input bar above the keyboard; the keyboard is opened when the screen
        // appears.
        activity?.window?.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                    or WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
        )
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // The menu is rebuilt from scratch each time. Item ids: 1 is email transcript, 2 is end
        // chat, 3 is call.
        menu.clear()
        try {
            val chatMenuSpannableString: SpannableString
            val mMenuspan = CustomTypefaceSpan(DeviceConfig.getRegularFont())

            // End chat is always offered to an open chat (status 1) that is neither queued nor with a bot
            if (ConversationsHelper.canShowEndChat() && lanlaNixChat?.status != 7 && lanlaNixChat?.status != 6 && lanlaNixChat?.status != 4 && lanlaNixChat?.status != 3 && lanlaNixChat?.visitorid != null
                && when {
                    lanlaNixChat?.canShowQueue() == true -> ConversationsHelper.canShowEndChatWhenInQueue()
                    lanlaNixChat?.isBotAttender == true -> ConversationsHelper.canShowEndChatWithBot()
                    lanlaNixChat?.status == 1 -> true
                    else -> ConversationsHelper.canShowEndChatWithAgent()
                }
            ) {

                chatMenuSpannableString = SpannableString(context?.getString(R.string.mobilisten_chat_menu_option_end))
                chatMenuSpannableString.setSpan(mMenuspan, 0, chatMenuSpannableString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

                menu.add(Menu.NONE, 2, Menu.NONE, chatMenuSpannableString)
            } else if (lanlaNixChat.isNotNull() && (lanlaNixChat?.status == 4 || lanlaNixChat?.status == 3)) {

                // Transcript needs a visitor id, both transcript flags, and a stored visitor
                // email.
                if (!TextUtils.isEmpty(lanlaNixChat?.visitorid) && LiveChatUtil.isEmailTranscriptOptionEnabled() && LiveChatUtil.showEmailTranscript()) {
                    if (SalesIQPreferences.getString(PreferenceKey.VisitorEmail, null).isNotNullAndEmpty()) {
                        chatMenuSpannableString = SpannableString(context?.getString(R.string.livechat_messages_email_title))

                        chatMenuSpannableString.setSpan(mMenuspan, 0, chatMenuSpannableString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

                        menu.add(Menu.NONE, 1, Menu.NONE, chatMenuSpannableString)
                    }
                }

            }
            // Call is offered only to a status-2 chat with a human attender whose calls are
            // enabled.
            if (ZSIQAVCallHelper.isCallsEnabled() && ConversationsHelper.canShowCall() && lanlaNixChat?.isCallEnabledForAttender() == true ) {
                if(lanlaNixChat?.isBotAttender != true ) {
                    if (lanlaNixChat?.status == 2) {
                        val callMenuSpannableString = SpannableString(getString(R.string.siq_call_text_tooltip))

                        callMenuSpannableString.setSpan(
                            mMenuspan, 0,
                            callMenuSpannableString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )

                        // Order 1 and SHOW_AS_ACTION_ALWAYS keep the call item as a toolbar icon
                        // rather than in the overflow.
                        val callMenuItem = menu.add(Menu.NONE, 3, 1, callMenuSpannableString)
                        // The tint uses 100f or 38f from the same condition that sets isEnabled,
                        // so a disabled call icon looks faded.
                        callMenuItem.icon = requireContext().changeDrawableColor(R.drawable.phone_icon_outlined,requireContext().getColorAttribute(R.attr.siq_toolbar_iconcolor,if(isCallActionEnabled()) 100f else 38f))
                        callMenuItem.isEnabled = isCallActionEnabled()
                        callMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)

                    }
                }

            }
            // The toolbar colour is applied only while the fragment is attached.
            if (context.isNotNull()) {
                actionBar?.setBackgroundDrawable(
                    ColorDrawable(
                        ResourceUtil.getColorAttribute(
                            context,
                            R.attr.siq_toolbar_backgroundcolor
                        )
                    )
                )
            }
            setTitle()
        } catch (e: Exception) {
            // Any failure leaves whatever items were already added; super is still called.
            LiveChatUtil.log(e)
        }

        super.onCreateOptionsMenu(menu, inflater)

    }

}
