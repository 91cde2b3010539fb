package com.zoho.livechat.android.modules.messages.ui.fragments

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.PorterDuff
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.os.Vibrator
import android.text.SpannableString
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.MotionEvent
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import com.onesignal.b
import com.zoho.livechat.android.R
import com.zoho.livechat.android.api.MissedVisitor
import com.zoho.livechat.android.config.DeviceConfig
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.ui.ChatViewHolder
import com.zoho.livechat.android.ui.fragments.BaseFragment
import com.zoho.livechat.android.ui.listener.ChatWaitingTimerListener
import com.zoho.livechat.android.ui.listener.EndChatTimerListener
import com.zoho.livechat.android.ui.listener.MessagesItemClickListener
import com.zoho.livechat.android.ui.listener.MessagesWidgetListener
import com.zoho.livechat.android.ui.listener.QueueTimerListener
import com.zoho.livechat.android.utils.LiveChatUtil
import com.zoho.livechat.android.utils.ManifestPermissionUtil
import com.zoho.livechat.android.utils.MobilistenUtil
import com.zoho.livechat.android.utils.ResourceUtil
import com.zoho.livechat.android.utils.WavAudioRecorder
import com.zoho.salesiqembed.ktx.getColorAttribute
import com.zoho.salesiqembed.ktx.isNotNull
import kotlin.math.abs

class ChatFragment: BaseFragment(), View.OnClickListener, TextWatcher, MessagesItemClickListener, EndChatTimerListener, View.OnTouchListener, MessagesWidgetListener, QueueTimerListener, ChatWaitingTimerListener {

    private var audioRecordTouchStartX: Int = 0
    private var audioRecordThresholdX: Int = 0
    private var wavAudioRecorder: WavAudioRecorder?=null
    private var recordStarted = false

    /**
     * The launcher is created as a property because AndroidX requires result callbacks to be
     * registered before the fragment is started. A denial only leads to the explanatory dialog on
     * API levels above Q.
     */
    private val microphonePermissionRequest: ActivityResultLauncher<String> = registerForActivityResult(ActivityResultContracts.RequestPermission()) {
        if (!it && Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            ManifestPermissionUtil.showAndGetAlertDialog(activity, 305, resources.getString(R.string.livechat_permission_microphone)).setOnDismissListener (ChatDialogDismissListener(2,this))
        }
    }

    lateinit var chatViewHolder: ChatViewHolder
    var lanlaNixChat: SalesIQChat?=null

    override fun onTick(time: Int) {
        lanlaNixChat?.let {
            if (it.getTimerEndTime() != 0) {
                // This must be read before the timer is made visible, so that the list scrolls
                // only when the timer first appears while the first item is fully visible.
                val isJustVisible = (getFirstCompletelyVisibleItemPosition() == 0 && chatViewHolder.timerLayout.visibility != View.VISIBLE)
                chatViewHolder.timerLayout.visibility = View.VISIBLE;
                val text = resources.getString(R.string.livechat_messages_endchattimer)
                // The placeholder index from the unformatted template is also valid in the
                // formatted text, because nothing before it changes. For a template "Ends in %1$s"
                // and time 30, the span covers "30" at indices 8 to 10.
                val indexOfSubString = text.indexOf("%1\$s", 0)
                val content = String.format(text, time.toString())
                val spannableContent = SpannableString(content)
                spannableContent.setSpan(ForegroundColorSpan(chatViewHolder.parentLayout.context.getColorAttribute(R.attr.siq_chillie_red)), indexOfSubString, spannableContent.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                chatViewHolder.timerTextView.text = spannableContent
                if (isJustVisible) {
                    scrollToBottom()
                }
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        // Touches are consumed here only while the input is empty. Returning false otherwise lets
        // the view handle typing normally.
        if(isMessageInputEmpty()){
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // Runtime permission checks apply only above LOLLIPOP_MR1. The down event is
                    // consumed without starting a recording until the permission is granted.
                    if(activity.isNotNull() && Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1 &&
                            ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                        if (ManifestPermissionUtil.containsBlockPermission(android.Manifest.permission.RECORD_AUDIO)) {
                            ManifestPermissionUtil.showAndGetAlertDialog(activity, 305, resources.getString(R.string.livechat_permission_microphone)).setOnDismissListener (ChatDialogDismissListener(2,this))
                        } else {
                            microphonePermissionRequest.launch(Manifest.permission.RECORD_AUDIO)
                        }
                        return true
                    }else {
                        chatViewHolder.recordAudioParentView.visibility = View.VISIBLE
                        chatViewHolder.recordButtonIcon.setColorFilter(ResourceUtil.getColorAttribute(chatViewHolder.recordButtonIcon.context, R.attr.siq_chat_input_active_recordiconcolor), PorterDuff.Mode.SRC_ATOP)
                        chatViewHolder.inputParentLayout.visibility = View.INVISIBLE
                        audioRecordTouchStartX = event.rawX.toInt()
                        // The cancel swipe distance is a quarter of the display width, for example
                        // 270 px on a 1080 px display.
                        audioRecordThresholdX = DeviceConfig.getFullDisplayWidth() / 4

                        startRecording()
                    }
                    return true
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    sendAudioRecordingIfValid()
                    return true
                }
                MotionEvent.ACTION_MOVE -> {
                    wavAudioRecorder?.let {
                        if(event.rawX-event.rawX.toInt()>0.5){
                            it.setAnimate(false)
                        }else{
                            it.setAnimate(true)
                        }
                    }
                    // A positive offset means the finger has moved left of where the press began.
                    // Only then does the cancel layout follow the finger.
                    val audioRecordOffsetX = (audioRecordTouchStartX - event.rawX).toInt()
                    val isRtl = MobilistenUtil.isRtl()
                    if ((isRtl && audioRecordOffsetX < 0 || !isRtl) && audioRecordOffsetX > 0) {
                        chatViewHolder.recordCancelLayout.x = -audioRecordOffsetX.toFloat()
                        // Alpha fades linearly with distance. With a 270 px threshold, an offset
                        // of 135 gives 0.5, and 270 or more gives zero or less, which cancels.
                        var alpha =
                            (audioRecordThresholdX - abs(audioRecordOffsetX)).toFloat() / audioRecordThresholdX
                        // Swiped past the threshold or the chat has ended: cancel the recording
                        if (alpha <= 0f || (lanlaNixChat.isNotNull() && lanlaNixChat?.status == 4)) {
                            // There is nothing to cancel if recording never started, but the event
                            // is still consumed.
                            if (!recordStarted) {
                                return true
                            }
                            // A failed vibration is only logged and does not stop the cancel.
                            try {
                                if (activity.isNotNull()) {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                        (activity?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).vibrate(b.f())
                                    } else {
                                        (activity?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).vibrate(150)
                                    }
                                }
                            } catch (e: Exception) {
                                LiveChatUtil.log(e)
                            }
                            stopRecording()
                            resetRecordAudioTimer()
                            // A synthetic ACTION_UP is sent to the send layout so that it sees the
                            // gesture end as if the finger had lifted.
                            val emptyEvent = MotionEvent.obtain(
                                SystemClock.uptimeMillis(),
                                SystemClock.uptimeMillis() + 100,
                                MotionEvent.ACTION_UP,
                                0f,
                                0f, 0
                            )
                            chatViewHolder.sendLayout.dispatchTouchEvent(emptyEvent)
                        } else {
                            chatViewHolder.recordCancelLayout.alpha = alpha
                        }
                    } else {
                        // Moving back to or past the start point restores the cancel layout.
                        chatViewHolder.recordCancelLayout.x = 0f
                        chatViewHolder.recordCancelLayout.alpha = 1f
                    }
                }
            }
            return true
        }
        return false
    }

    override fun onWaitingTimerFinish() {
        MissedVisitor(lanlaNixChat?.visitorid, true).request()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Any failure while setting up the chat view is logged, and the fragment closes through a
        // back press rather than crashing.
        runCatching { initChatView() }.onFailure { throwable ->
            LiveChatUtil.log(throwable)
            onBackPressed()
        }
    }
}
