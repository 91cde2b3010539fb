package com.zoho.livechat.android.modules.messages.ui.fragments

import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.zoho.livechat.android.api.ChatTransfer
import com.zoho.livechat.android.comm.LiveChatAdapter
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.brand.ui.helpers.BrandHelper
import com.zoho.livechat.android.modules.common.domain.entities.AppStatus
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.ui.ChatViewHolder
import com.zoho.livechat.android.ui.EndChatTimer
import com.zoho.livechat.android.ui.fragments.BaseFragment
import com.zoho.livechat.android.ui.listener.ChatWaitingTimerListener
import com.zoho.livechat.android.ui.listener.EndChatTimerListener
import com.zoho.livechat.android.ui.listener.MessagesItemClickListener
import com.zoho.livechat.android.ui.listener.MessagesWidgetListener
import com.zoho.livechat.android.ui.listener.QueueTimerListener
import com.zoho.livechat.android.utils.DepartmentsUtil
import com.zoho.livechat.android.utils.LiveChatUtil
import com.zoho.livechat.android.utils.SalesIQCache
import com.zoho.salesiqembed.ktx.expand
import com.zoho.salesiqembed.ktx.isGreaterThan
import com.zoho.salesiqembed.ktx.show
import com.zoho.salesiqembed.ktx.slideUp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ChatFragment : BaseFragment(), View.OnClickListener, TextWatcher, MessagesItemClickListener, EndChatTimerListener, View.OnTouchListener, MessagesWidgetListener, QueueTimerListener, ChatWaitingTimerListener {
    private var isOfflineBannerAnimating = false
    private var isConnectedToBannerAnimating = false
    private var isTriggeredChat = false

    internal lateinit var chatViewHolder: ChatViewHolder

    internal var lanlaNixChat: SalesIQChat? = null

    internal var currentConversationId: String? = null
    private var departmentId: String? = null
    internal var endChatTimer: EndChatTimer? = null
    internal var canShowReOpenLayout = false

    internal fun handleAppStatus() {
        // The offline banner shows only if chat is enabled, the chat status is neither 2 nor 7,
        // offline messages are allowed, the waiting time is not -1, the app or the chat's
        // department is offline, and no queue layout is showing.
        if (LiveChatUtil.isChatEnabled() && !(lanlaNixChat != null && lanlaNixChat!!.status == 2) && !(lanlaNixChat != null && lanlaNixChat!!.status == 7) && (SalesIQCache.canShowOfflineMessage() && LiveChatUtil.getChatWaitingTime() != -1L && (BrandHelper.getChatAppStatus(lanlaNixChat?.convID ?: currentConversationId, lanlaNixChat?.deptid ?: departmentId, lanlaNixChat?.isTriggeredChat == true) == AppStatus.Offline || DepartmentsUtil.getDepartmentEntity(lanlaNixChat?.deptid)?.isOnline == false) && (lanlaNixChat == null || !lanlaNixChat!!.canShowQueueLayout()))) {
            // This flag stops a second expand from starting while one is running. The expand
            // callback clears it.
            if (!isOfflineBannerAnimating) {
                isOfflineBannerAnimating = true
                stickToBottomIfLastMessageIsCompletelyVisible()
                chatViewHolder.getOfflineMessageView().show()
                chatViewHolder.getOfflineMessageView().expand(300L) {
                    isOfflineBannerAnimating = false
                }
            }
        } else {
            // Without the animation, the banner collapses at once whenever any condition fails.
            chatViewHolder.getOfflineMessageView().slideUp(shouldAnimate = false)
        }
    }

    private fun hideBottomView(fragment: ChatFragment, force: Boolean = false) {
        // The composer hides only when the reopen layout is allowed or the caller forces it.
        // Removing the watcher stops typing callbacks after the hide.
        if (fragment.canShowReOpenLayout || force) {
            fragment.chatViewHolder.bottomLayout.visibility = View.GONE
            fragment.chatViewHolder.recordAudioParentView.visibility = View.GONE
            fragment.chatViewHolder.msgEditText.removeTextChangedListener(fragment)
            fragment.chatViewHolder.msgEditText.setOnEditorActionListener(null)
            LiveChatUtil.hideKeyboard(fragment.chatViewHolder.msgEditText)
        }
    }

    internal fun handleConnectedToBannerVisibility(showBanner: Boolean = false, attenderName: String? = null) {
        lifecycleScope.launch {
            // While the banner is already on screen, only its text is refreshed, so the 4-second
            // display does not restart.
            if (isConnectedToBannerAnimating) {
                (attenderName ?: lanlaNixChat?.attenderName)?.let {
                    stickToBottomIfLastMessageIsCompletelyVisible()
                    // The name is fetched on the IO dispatcher, and the text is set back on the
                    // launching coroutine's dispatcher.
                    chatViewHolder.setConnectedToBannerTextWithPickedUpUserName(withContext(Dispatchers.IO) {
                        fetchPickedUpUserName(
                            it
                        )
                    })
                }
            } else {
                if (showBanner) {
                    chatViewHolder.getConnectedToBanner().also {
                        (attenderName ?: lanlaNixChat?.attenderName)?.let {
                            stickToBottomIfLastMessageIsCompletelyVisible()
                            chatViewHolder.setConnectedToBannerTextWithPickedUpUserName(withContext(Dispatchers.IO) {
                                fetchPickedUpUserName(it)
                            })
                        }

                        isConnectedToBannerAnimating = true
                        it.visibility = View.VISIBLE
                        if (getSlideDownAnimation() != null) {
                            it.startAnimation(getSlideDownAnimation())
                        }

                        // The banner stays visible for 4000 ms before it slides up.
                        delay(4000)

                        if (getSlideUpAnimation() != null) {
                            it.startAnimation(getSlideUpAnimation())
                        }

                        // Waiting 300 ms before GONE lets the slide-up play instead of cutting it
                        // off.
                        delay(300)

                        it.visibility = View.GONE
                        isConnectedToBannerAnimating = false
                    }
                } else {
                    chatViewHolder.getConnectedToBanner().visibility = View.GONE
                }
            }
        }
    }

    internal fun handleEndChatStartTimer(startTime: Long, endTime: Int) {
        // The remaining value is scaled by 1000 and ticks every 1000, so a remaining value of 30
        // gives a 30000 countdown.
        if (LiveChatUtil.getTimeRemaining(startTime, endTime) > 0) {
            // Any earlier timer is cancelled so two countdowns never fire together.
            endChatTimer?.cancel()
            endChatTimer = EndChatTimer(LiveChatUtil.getTimeRemaining(startTime, endTime) * 1000, 1000).also {
                it.addListener(this)
            }
            endChatTimer?.start()
        } else {
            // With no time left, the current timer is finished at once. If there is no timer,
            // nothing happens.
            endChatTimer?.onFinish()
            endChatTimer?.cancel()
        }
    }

    private fun handleHandOffToOperatorBannerClick(view: View) {
        // The transfer is requested only while connected. Otherwise the click is ignored and the
        // layout stays.
        if (LiveChatAdapter.getStatus() == LiveChatAdapter.Status.CONNECTED) {
            ChatTransfer(lanlaNixChat?.visitorid, lanlaNixChat?.deptid, lanlaNixChat?.chid, ChatTransferCallback(this)).request()
            chatViewHolder.botChatTransferLayout.visibility = View.GONE
        }
    }

    private fun handleMessageComposerInputType(message: Message?) {
        chatViewHolder.msgEditText?.let {
            // Only form messages with a phone or email format get a special keyboard. Everything
            // else, including a null message, gets multi-line text with sentence capitals.
            it.inputType = when (message?.meta?.isFormMessage) {
                true -> when (message?.meta?.format) {
                    "phone" -> InputType.TYPE_CLASS_PHONE
                    "email" -> InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                    else -> InputType.TYPE_TEXT_FLAG_MULTI_LINE or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
                }

                else -> InputType.TYPE_TEXT_FLAG_MULTI_LINE or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
            }
        }
    }

    private fun handleMessageComposerMaximumLength(message: Message?) {
        chatViewHolder.msgEditText?.let {
            // Any earlier filters are replaced. A form's maximum length applies only when it is
            // above 0, and otherwise Int.MAX_VALUE leaves input effectively unlimited.
            it.filters = if (message?.meta?.isFormMessage == true) {
                arrayOf<InputFilter>(
                    InputFilter.LengthFilter(
                        message?.meta?.inputCard?.let { inputCard ->
                            inputCard.maximumLength.takeIf { maximumLength -> maximumLength.isGreaterThan(0) }
                        } ?: Int.MAX_VALUE
                    )
                )
            } else {
                arrayOf<InputFilter>(InputFilter.LengthFilter(Int.MAX_VALUE))
            }
        }
    }
}
