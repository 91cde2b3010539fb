package com.zoho.livechat.android.modules.messages.ui.fragments

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Handler
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.zoho.livechat.android.R
import com.zoho.livechat.android.config.LDChatConfig
import com.zoho.livechat.android.databinding.ItemMessageLoadingDialogBinding
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.common.ui.dialogs.MobilistenAlertDialog
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.modules.messages.ui.MessagesAdapter
import com.zoho.livechat.android.modules.messages.ui.MessagesUtil
import com.zoho.livechat.android.modules.messages.ui.bottomsheets.MessageActionsBottomSheet
import com.zoho.livechat.android.modules.messages.ui.helpers.MessageItemTouchHelper
import com.zoho.livechat.android.modules.messages.ui.helpers.MessagesRecyclerItemTouchHelper
import com.zoho.livechat.android.modules.messages.ui.viewmodels.ChatViewModel
import com.zoho.livechat.android.ui.ChatViewHolder
import com.zoho.livechat.android.ui.ChatWaitingTimer
import com.zoho.livechat.android.ui.EndChatTimer
import com.zoho.livechat.android.ui.QueueTimer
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
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ChatFragment : BaseFragment(), View.OnClickListener, TextWatcher,
    MessagesItemClickListener, EndChatTimerListener, View.OnTouchListener, MessagesWidgetListener,
    QueueTimerListener, ChatWaitingTimerListener {
    var lanlaNixChat: SalesIQChat? = null
    private val recordAudioCount = 3600
    private var predictedMessage: String = ""
    private var shouldScrollToBottom = false

    private var lastMessage: Message? = null
    var messagesAdapter: MessagesAdapter? = null
    private var previousLastMessage: Message? = null
    var actionBar: ActionBar? = null

    private var chatLinearLayoutManager: LinearLayoutManager? = null
    var canShowReOpenLayout = true

    var currentChatId: String? = null
    var currentConversationId: String? = null
    private var isTriggeredChat: Boolean = false

    lateinit var chatViewHolder: ChatViewHolder

    lateinit var chatViewModel: ChatViewModel

    private var messagesScrollListener: MessagesScrollListener = MessagesScrollListener()

    /**
     * Null means the button state has not been applied yet. This lets the first update always run.
     */
    private var isMicButtonEnabled: Boolean? = null
    private var isSendButtonEnabled: Boolean? = null

    private var messageToBeReachedByScroll: Message? = null
    private var messagePositionToBeReachedByScroll: Int? = null
    private var hasRetainFirstMessageItemGlobalLayoutListener: Boolean = false
    private var predictHandler: Handler? = null

    private var wavAudioRecorder: WavAudioRecorder? = null
    private var recordAudioProgress = 0
    private var clippedView: ImageView? = null

    private var recordAudioHandler: RecordAudioHandler? = null

    private var recordAudioStartTime: Long = 0

    private var audioRecordTouchStartX = 0

    /**
     * Time a recording happened, the time of the previous recording
     */
    private var previousRecordedTime: Long? = null

    private var audioRecordThresholdX = 0

    private var recordAudioTimerStarted = false

    /**
     * Indicates if the mic recording is currently in progress
     */
    private var recordStarted = false

    /**
     * Indicates if the audio pausing needs to be ignored
     */
    private var ignoreAudioPausing = false

    private var recordAudioUri: Uri? = null

    private var previousLineCount: Int? = null

    private var isLastItemCompletelyVisible: Boolean = true

    private var previousFirstVisiblePosition: Int? = null

    private var isOfflineBannerAnimating: Boolean = false
    private var isConnectedToBannerAnimating: Boolean = false

    var currentSuggestionsLayout: View? = null

    /**
     * Result launchers are registered as field initialisers because the activity result API
     * requires registration before the fragment is started.
     */
    private val cameraPermissionRequest: ActivityResultLauncher<String> =
        registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) { result ->
            if (result) {
                covertCameraIntent()
            } else if (getView() != null) {
                MobilistenUtil.showSnackBar(
                    view,
                    ResourceUtil.getString(R.string.livechat_permission_camera_rationale)
                )
            }
        }

    private val microphonePermissionRequest: ActivityResultLauncher<String> =
        registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) { result ->
            onMicrophonePermissionResult(this, result)
        }

    private val gson: Gson by lazy {
        gsonInitializer()

    }
    private val messageActionsBottomSheetView: MessageActionsBottomSheet by lazy {
        MessageActionsBottomSheet(
            MessageActionsBottomSheetCallback(
                this
            )
        )
    }
    private var departmentId: String? = null
    private var departmentName: String? = null
    private var botFileSelectionResultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            onBotFileSelectionResult(this, result)
        }
    private var acknowledgementText: String? = null
    private var bannerText: String? = null
    private var showConnectWithOperator: Boolean = false
    private var isEditOrReplyLayoutInitialised: Boolean = false
    /**
     * Held in a field so the same listener instance can be removed from the view tree observer
     * later.
     */
    private val retainFirstMessageItemGlobalLayoutListener =
        ViewTreeObserver.OnGlobalLayoutListener {
            onRetainFirstMessageGlobalLayout(this)
        }
    private var shouldRemoveRetainFirstMessageItemGlobalLayoutListener: Boolean = false


    private val messageItemTouchHelper: MessageItemTouchHelper by lazy {
        MessageItemTouchHelper(
            MessagesRecyclerItemTouchHelper(
                0,
                if (MobilistenUtil.isRtl()) ItemTouchHelper.LEFT else ItemTouchHelper.RIGHT, MessageItemTouchHelperCallback(this)
            )
        )
    }

    var waitingTimer: ChatWaitingTimer? = null

    /**
     * End chat timer instance
     */
    var endChatTimer: EndChatTimer? = null
    var queueTimer: QueueTimer? = null
    var displayedAlertDialog: AlertDialog? = null
    var toolbar: Toolbar? = null

    /**
     * Lazy caches the first result. If this is first read while the fragment has no context, it
     * stays null for the fragment's lifetime.
     */
    private val slideUpAnimation: Animation? by lazy {
        if (context != null) AnimationUtils.loadAnimation(
            context,
            R.anim.siq_slide_up
        ) else null
    }

    /**
     * Same rule as the slide-up animation: a first read without a context fixes the value at null.
     */
    private val slideDownAnimation: Animation? by lazy {
        if (context != null) AnimationUtils.loadAnimation(
            context,
            R.anim.siq_slide_down
        ) else null
    }
    private var fileShareAlertDialog: AlertDialog? = null
    private var pendingActionHandler: Handler? = null
    var botTriggerWaitingJob: Job? = null
    private val mobilistenBroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Work is launched on the fragment's lifecycle scope, so it runs on the main thread
            // and is cancelled when the fragment is destroyed.
            lifecycleScope.launch {
                mobilistenBroadcastReceived(intent,this@ChatFragment)
            }
        }
    }
    private val filePickerResultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            onFilePickerResult(this, result)
        }
    private val takePictureResultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            onTakePictureResult(this, result)
        }
    private val visitorWmsId by lazy {
        visitorWmsIdInitializer()
    }

    private val isFileSharingEnabled: Boolean by lazy {
        fileSharingEnabledInitializer()
    }
    private val isVoiceMessageEnabled: Boolean by lazy {
        voiceMessageEnabledInitializer()
    }

    private var isScrollToBottomFabHidden: Boolean = true

    private val messageScrollDataHelper by lazy {
        messageScrollDataHelperInitializer()
    }

    // Loading overlay, attached to the fragment's root view when first used
    private val loadMessagesDialogView by lazy {
        // The binding is inflated without attaching, then its root is added to the fragment's view
        // by hand. If the view is not a ViewGroup, the overlay is built but never attached.
        ItemMessageLoadingDialogBinding.inflate(layoutInflater, view as? ViewGroup, false).apply {
            // The layout's modal background must be a GradientDrawable. Its fill colour is
            // replaced with the theme's dialog background colour.
            val drawable = modalBackground.background as GradientDrawable
            drawable.setColor(
                ResourceUtil.getColorAttribute(
                    context,
                    R.attr.siq_dialog_background_color
                )
            )
            modalBackground.background = drawable

            root.setBackgroundColor(
                ResourcesCompat.getColor(
                    resources,
                    R.color.dim_background_color,
                    context?.theme
                )
            )

            (view as? ViewGroup)?.addView(root)
        }.root
    }

    /**
     * Returns the server time used as the message's timestamp. The time is returned even when no
     * message instance could be created and nothing was added.
     */
    private fun addReopenMessages(enteredMessage : String) : Long{
        val time = LDChatConfig.getServerTime()
        val item = MessagesUtil.getNewMessageInstance(lanlaNixChat,enteredMessage,time,LiveChatUtil.getAnnonID(),LiveChatUtil.getVisitorName(),null,Message.Type.ReopenQuestion,Message.Status.Sending)
        item?.let {
            // Also tells the view model whether the item at position 0 is fully visible when the
            // message is added.
            chatViewModel.addMessageAsync(it,getFirstCompletelyVisibleItemPosition()==0)
        }
        return time
    }

    private fun addRetainFirstMessageItemGlobalLayoutListenerIfNotExists() {
        // The flag prevents the same global layout listener from being registered twice on the
        // recycler view.
        if (!hasRetainFirstMessageItemGlobalLayoutListener) {
            chatViewHolder.chatRecyclerView.viewTreeObserver.addOnGlobalLayoutListener(
                retainFirstMessageItemGlobalLayoutListener
            )
            hasRetainFirstMessageItemGlobalLayoutListener = true
        }
    }

    private fun askCameraPermission() {
        if (getActivity() != null) {
            // When the camera permission is marked blocked, no system prompt is launched. The
            // dialog is shown instead, and dismissing it always routes request code 302 through
            // onActivityResult.
            if (ManifestPermissionUtil.containsBlockPermission(Manifest.permission.CAMERA)) {
                ManifestPermissionUtil.showAndGetAlertDialog(
                    activity,
                    301,
                    getActivity()?.getString(R.string.livechat_permission_camera)
                ).setOnDismissListener {
                    onActivityResult(302, 0, null)
                }
            } else {
                cameraPermissionRequest.launch(Manifest.permission.CAMERA)
            }
        }
    }

    /**
     * Guards the initial message sync so the call is made once per fragment instance.
     */
    private var isInitialMessageSyncCallMade: Boolean = false

    fun askGdprConsentPopUp(
        enteredMessage: String,
        positiveButtonClickListener: DialogInterface.OnClickListener
    ) {
        val consentText: Spannable = SpannableString(getString(R.string.livechat_gdpr_chatconsent))
        val learnMore = getString(R.string.livechat_gdpr_learnmore)
        val text: Spannable
        val gdprUrl = LiveChatUtil.getChatConsentPolicyUrl()
        // With a null or empty policy URL, the dialog shows only the consent text, with no link.
        if (!TextUtils.isEmpty(gdprUrl)) {
            // The link text starts one character after the consent text to skip the joining space.
            // With a 40-character consent text, both spans cover index 41 to the end, so the
            // consent wording stays unstyled.
            text = SpannableString("$consentText $learnMore")
            text.setSpan(
                ChatFragmentClickableSpan(gdprUrl), consentText.length + 1, text.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // Inclusive flags let the accent colour also cover text inserted at the span edges.
            // The clickable span above is exclusive and does not grow.
            text.setSpan(
                ForegroundColorSpan(
                    ResourceUtil.fetchAccentColor(activity)
                ),
                consentText.length + 1,
                text.length,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE
            )
        } else {
            text = consentText
        }
        val acceptString = getString(R.string.livechat_gdpr_chatconsent_accept)
        val rejectString = getString(R.string.livechat_gdpr_chatconsent_decline)
        val color = ResourceUtil.getColorAttribute(context, R.attr.siq_chillie_red)
        // Reject and cancel both get the entered message, so either way out of the dialog can act
        // on the pending text. Only the accept listener comes from the caller.
        MobilistenAlertDialog.display(
            context, getString(R.string.livechat_gdpr_chatconsent_title), text, acceptString,
            positiveButtonClickListener, null, rejectString,
            ChatDialogStringClickListener(this, enteredMessage),
            color, ChatCancelListener(this, enteredMessage)
        )
    }

    companion object {
        const val FRAGMENT_RESULT_LISTENER: String = "chat_fragment_result_listener"
        /**
         * The item ID of the menu to email transcript
         */
        private const val MENU_EMAIL_TRANSCRIPT = 1

        /**
         * The item ID of the menu to end chat
         */
        private const val MENU_END_CHAT = 2

        private const val MENU_AUDIO_CALL = 3

        /**
         * Lives in the companion object, so one value is shared by every ChatFragment instance and
         * outlives each of them.
         */
        private var unreadCount: Int? = null
    }
}
