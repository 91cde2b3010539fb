/*
 * Drives the chat screen: it holds the current chat in lanlaNixChat with its chat and conversation
 * ids, shows ChatViewModel's message flows in a reversed RecyclerView where position 0 is the
 * newest message, and routes sends, consent dialogs, department pickers, pre-chat form steps,
 * reopening and file, camera and voice-note sharing by the chat's numeric status. Setup runs from
 * onCreateView (view model, receiver, arguments, trigger wait, recycler, flow collectors) and then
 * onViewCreated's initChatView, which resolves the chat and runs initializeChatView and
 * doOnResume. Each message update stores the newest message in lastMessage. The composer hint,
 * input filters, shouldHideInput and the button states all read lastMessage.
 */
package com.zoho.livechat.android.modules.messages.ui.fragments

import android.Manifest
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityOptions
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.media.MediaMetadataRetriever
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.os.Vibrator
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.Base64
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.webkit.MimeTypeMap
import android.widget.AdapterView
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.animation.doOnEnd
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.documentfile.provider.DocumentFile
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.NO_POSITION
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.zoho.livechat.android.R
import com.zoho.livechat.android.ViewBotCardImageActivity
import com.zoho.livechat.android.ZohoLiveChat
import com.zoho.livechat.android.api.ApiResponseCallback
import com.zoho.livechat.android.api.ChatTransfer
import com.zoho.livechat.android.api.CloseChat
import com.zoho.livechat.android.api.JoinProActiveChat
import com.zoho.livechat.android.api.MissedVisitor
import com.zoho.livechat.android.api.PredictMessageStatus
import com.zoho.livechat.android.api.ReOpen
import com.zoho.livechat.android.comm.LiveChatAdapter
import com.zoho.livechat.android.config.DeviceConfig
import com.zoho.livechat.android.config.LDChatConfig
import com.zoho.livechat.android.constants.MessageType
import com.zoho.livechat.android.constants.SalesIQConstants
import com.zoho.livechat.android.constants.SystemUtil
import com.zoho.livechat.android.coroutines.MobilistenCoroutine
import com.zoho.livechat.android.databinding.ItemMessageLoadingDialogBinding
import com.zoho.livechat.android.image.MobilistenImageUtil
import com.zoho.livechat.android.messaging.wms.common.WmsUtil
import com.zoho.livechat.android.models.SalesIQAttachmentDialog
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.brand.domain.entities.BrandComponent
import com.zoho.livechat.android.modules.brand.ui.helpers.BrandHelper
import com.zoho.livechat.android.modules.calls.domain.ZSIQAVCallHelper
import com.zoho.livechat.android.modules.common.domain.entities.AppStatus
import com.zoho.livechat.android.modules.common.domain.entities.DebugInfoData
import com.zoho.livechat.android.modules.common.domain.entities.Form
import com.zoho.livechat.android.modules.common.ui.LauncherUtil
import com.zoho.livechat.android.modules.common.ui.dialogs.MobilistenAlertDialog
import com.zoho.livechat.android.modules.common.ui.result.entities.SalesIQError
import com.zoho.livechat.android.modules.common.ui.result.entities.SalesIQResult
import com.zoho.livechat.android.modules.common.ui.utils.CommonUtil
import com.zoho.livechat.android.modules.commonpreferences.domain.entities.PreferenceKey
import com.zoho.livechat.android.modules.conversations.data.local.entities.WaitingChatDetails
import com.zoho.livechat.android.modules.conversations.domain.usecases.GetFlowMessageUseCase
import com.zoho.livechat.android.modules.conversations.ui.ConversationsHelper
import com.zoho.livechat.android.modules.conversations.ui.fragments.PrechatFormFragment
import com.zoho.livechat.android.modules.conversations.ui.utils.ConversationsWaitingTimerUtil
import com.zoho.livechat.android.modules.core.domain.entities.Channel
import com.zoho.livechat.android.modules.core.ui.helpers.SalesIQPreferences
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.modules.messages.domain.entities.MessageAction
import com.zoho.livechat.android.modules.messages.domain.entities.UploadFileType
import com.zoho.livechat.android.modules.messages.domain.entities.getTextForEditRepliedMessageView
import com.zoho.livechat.android.modules.messages.domain.usecases.SyncMessagesTranscriptUseCase
import com.zoho.livechat.android.modules.messages.ui.MessagesAdapter
import com.zoho.livechat.android.modules.messages.ui.MessagesUtil
import com.zoho.livechat.android.modules.messages.ui.activities.MobilistenImageViewerActivity
import com.zoho.livechat.android.modules.messages.ui.bottomsheets.MessageActionsBottomSheet
import com.zoho.livechat.android.modules.messages.ui.helpers.MessageItemTouchHelper
import com.zoho.livechat.android.modules.messages.ui.helpers.MessagesRecyclerItemTouchHelper
import com.zoho.livechat.android.modules.messages.ui.viewmodels.ChatViewModel
import com.zoho.livechat.android.modules.triggers.domain.entities.ActionType
import com.zoho.livechat.android.modules.triggers.ui.TriggersHelper
import com.zoho.livechat.android.operation.LanlaNixApplicationManager
import com.zoho.livechat.android.parser.SmileyParser
import com.zoho.livechat.android.provider.CursorUtility
import com.zoho.livechat.android.provider.MobilistenInitProvider
import com.zoho.livechat.android.provider.ZohoLDContract
import com.zoho.livechat.android.ui.ChatViewHolder
import com.zoho.livechat.android.ui.ChatWaitingTimer
import com.zoho.livechat.android.ui.EndChatTimer
import com.zoho.livechat.android.ui.QueueTimer
import com.zoho.livechat.android.ui.activities.ChatActivity
import com.zoho.livechat.android.ui.adapters.AttachmentDialogAdapter
import com.zoho.livechat.android.ui.adapters.DepartmentAdapterNoForm
import com.zoho.livechat.android.ui.adapters.viewholder.MessagesBaseViewHolder
import com.zoho.livechat.android.ui.fragments.BaseFragment
import com.zoho.livechat.android.ui.listener.ChatWaitingTimerListener
import com.zoho.livechat.android.ui.listener.EndChatTimerListener
import com.zoho.livechat.android.ui.listener.MessagesItemClickListener
import com.zoho.livechat.android.ui.listener.MessagesWidgetListener
import com.zoho.livechat.android.ui.listener.QueueTimerListener
import com.zoho.livechat.android.utils.AudioPlayer
import com.zoho.livechat.android.utils.AudioRecorder
import com.zoho.livechat.android.utils.CustomTypefaceSpan
import com.zoho.livechat.android.utils.DepartmentsUtil
import com.zoho.livechat.android.utils.ImageUtils
import com.zoho.livechat.android.utils.LiveChatUtil
import com.zoho.livechat.android.utils.ManifestPermissionUtil
import com.zoho.livechat.android.utils.MobilistenUtil
import com.zoho.livechat.android.utils.RequestLogUtil
import com.zoho.livechat.android.utils.ResourceUtil
import com.zoho.livechat.android.utils.SalesIQCache
import com.zoho.livechat.android.utils.WavAudioRecorder
import com.zoho.salesiqembed.android.tracking.UTSUtil
import com.zoho.salesiqembed.ktx.changeDrawableColor
import com.zoho.salesiqembed.ktx.containsReactions
import com.zoho.salesiqembed.ktx.expand
import com.zoho.salesiqembed.ktx.findFragmentByTag
import com.zoho.salesiqembed.ktx.formattedTime
import com.zoho.salesiqembed.ktx.fromJsonSafe
import com.zoho.salesiqembed.ktx.getColorAttribute
import com.zoho.salesiqembed.ktx.getMarkdowns
import com.zoho.salesiqembed.ktx.hide
import com.zoho.salesiqembed.ktx.isGreaterThan
import com.zoho.salesiqembed.ktx.isNotNull
import com.zoho.salesiqembed.ktx.isNotNullAndEmpty
import com.zoho.salesiqembed.ktx.isNull
import com.zoho.salesiqembed.ktx.orFalse
import com.zoho.salesiqembed.ktx.orZero
import com.zoho.salesiqembed.ktx.show
import com.zoho.salesiqembed.ktx.slideUp
import com.zoho.salesiqembed.ktx.toFormattedFileSize
import com.zoho.salesiqembed.ktx.toIntOrZero
import com.zoho.salesiqembed.ktx.unEscapeHtml
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.lang.ref.WeakReference
import java.text.DateFormat
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.Timer
import java.util.UUID
import kotlin.math.abs
import kotlin.ranges.IntRange
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The fragment is itself the text watcher, click and touch listener of the composer and send
 * button, and the listener of the end-chat, queue and waiting timers, so `this` is what gets
 * passed to those views and timers below.
 */
class ChatFragment : BaseFragment(), View.OnClickListener, TextWatcher,
    MessagesItemClickListener, EndChatTimerListener, View.OnTouchListener, MessagesWidgetListener,
    QueueTimerListener, ChatWaitingTimerListener {

    /**
     * The chat on screen, or null before one is loaded or created. Most branches switch on its
     * status number. Many methods change its fields and then write it back with
     * CursorUtility.syncConversation, so an in-memory change that is not synced is lost when the
     * chat is read from storage again.
     */
    var lanlaNixChat: SalesIQChat? = null

    /**
     * Upper bound for RecordAudioHandler's tick counter. The handler ticks every 100 ms, so 3600
     * ticks are 360 seconds, after which it sends a synthetic ACTION_UP to the send button to end
     * the recording.
     */
    private val recordAudioCount = 3600

    /**
     * Text last sent with PredictMessageStatus. PredictHandler skips a request while the composer
     * text equals it. onTextChanged starts the prediction loop only while this is empty, and the
     * send handlers reset it to empty.
     */
    private var predictedMessage: String = ""

    /**
     * Set by scrollToBottom and by stickToBottomIfLastMessageIsCompletelyVisible. Once the list
     * reaches position 0, the scroll listener scrolls a partly hidden newest item fully into view
     * and clears the flag. The layout-change listener also reads it when the list gets shorter.
     */
    private var shouldScrollToBottom = false

    /**
     * Newest message, the first element of the latest list, since lists are newest first.
     * collectDataFromViewModelOnMessageUpdate sets it before the composer is refreshed.
     * shouldHideInput, handleBottomView, sendFormMessage and the bot file result all read it.
     */
    private var lastMessage: Message? = null

    var messagesAdapter: MessagesAdapter? = null

    private var previousLastMessage: Message? = null

    var actionBar: ActionBar? = null

    /**
     * Vertical, reversed and stacked from the end, so adapter position 0 is drawn at the bottom.
     * The "first" visible positions it reports therefore describe the newest end of the chat.
     */
    private var chatLinearLayoutManager: LinearLayoutManager? = null

    /**
     * hideBottomView hides the composer only while this is true or when forced.
     * handleReopenButtonClick sets it false so the reopened composer stays up. The send handlers
     * and handleBottomView set it back to true.
     */
    var canShowReOpenLayout = true

    var currentChatId: String? = null

    var currentConversationId: String? = null

    /**
     * Set when the fragment opens a triggered chat. onFormComplete then falls back to the chat id
     * trigger_temp_chid instead of temp_chid.
     */
    private var isTriggeredChat: Boolean = false

    lateinit var chatViewHolder: ChatViewHolder

    lateinit var chatViewModel: ChatViewModel

    private var messagesScrollListener: MessagesScrollListener = MessagesScrollListener()

    /**
     * Null until the first setSendInputButtonState call, then true while the mic icon is shown.
     * The icon is set again only when this is not already true.
     */
    private var isMicButtonEnabled: Boolean? = null

    /**
     * Null before the first setSendInputButtonState call. That null is how the method knows it
     * must set the click and touch listeners whatever their current state.
     */
    private var isSendButtonEnabled: Boolean? = null

    /**
     * Message to reach after a remote sync brings it into the list. Each list update calls
     * scrollToMessage for it without fetching again, and scrollToMessage clears it once the
     * message is found.
     */
    private var messageToBeReachedByScroll: Message? = null

    /**
     * Adapter position a smooth scroll is heading for. The scroll listener hides the loading
     * overlay and clears it when that position enters the visible range.
     */
    private var messagePositionToBeReachedByScroll: Int? = null

    /**
     * Tracks whether retainFirstMessageItemGlobalLayoutListener is registered, so it is added at
     * most once and removed only when present.
     */
    private var hasRetainFirstMessageItemGlobalLayoutListener: Boolean = false

    private var predictHandler: Handler? = null

    private var wavAudioRecorder: WavAudioRecorder? = null

    /**
     * Number of 100 ms recording ticks so far. recordAudioTimerCount divides it by 10 to get whole
     * seconds.
     */
    private var recordAudioProgress = 0

    /**
     * Image view whose clip bounds were narrowed for the shared-element transition to the image
     * viewer. doOnResume resets its clip when the screen comes back.
     */
    private var clippedView: ImageView? = null

    private var recordAudioHandler: RecordAudioHandler? = null

    /**
     * Wall-clock milliseconds when recording began. RecordAudioHandler shows the current time
     * minus this value.
     */
    private var recordAudioStartTime: Long = 0

    /**
     * Raw X of the press that started recording. onTouch measures the swipe-to-cancel distance
     * from this point.
     */
    private var audioRecordTouchStartX = 0

    /**
     * Time a recording happened, the time of the previous recording
     */
    private var previousRecordedTime: Long? = null

    /**
     * A quarter of the display width, set on each press. For example, on a 1080 px display the
     * threshold is 270 px. A 135 px swipe fades the cancel layout to alpha (270 − 135) / 270 =
     * 0.5, and 270 px or more cancels the recording.
     */
    private var audioRecordThresholdX = 0

    /**
     * True between startRecordAudioTimer and stopRecordAudioTimer. RecordAudioHandler keeps
     * ticking only while it is set.
     */
    private var recordAudioTimerStarted = false

    /**
     * Indicates if the mic recording is currently in progress
     */
    private var recordStarted = false

    /**
     * Indicates if the audio pausing needs to be ignored
     */
    private var ignoreAudioPausing = false

    /**
     * File URI of the current voice note, created in startRecording and read in
     * sendAudioRecordingIfValid.
     */
    private var recordAudioUri: Uri? = null

    /**
     * Composer line count at the last text change. A change in line count scrolls the list back to
     * the bottom when it was there, so a growing input does not cover the newest message.
     */
    private var previousLineCount: Int? = null

    /**
     * Whether position 0 was fully visible after the last scroll. The recycler's layout-change
     * listener uses it to keep the newest message in view when the list shrinks, for example when
     * the keyboard opens.
     */
    private var isLastItemCompletelyVisible: Boolean = true

    private var previousFirstVisiblePosition: Int? = null

    /**
     * Guards the offline banner's expand animation so a second handleAppStatus call does not
     * restart it while it runs.
     */
    private var isOfflineBannerAnimating: Boolean = false

    /**
     * True for the roughly 4.3 seconds the connected-to banner is on screen. While it is set,
     * further calls only refresh the banner's name text.
     */
    private var isConnectedToBannerAnimating: Boolean = false

    /**
     * Suggestions view that a reply came from. While it is non-null, a declined or cancelled
     * consent dialog does not put the text back into the input. startNewConversation hides it and
     * clears it.
     */
    var currentSuggestionsLayout: View? = null

    /**
     * Registered in a field initializer because the Activity Result API needs registration before
     * the fragment is created. The outcome goes to Companion.cameraPermissionRequest.
     */
    private val cameraPermissionRequest: ActivityResultLauncher<String> =
        registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) { result ->
            Companion.cameraPermissionRequest(this, result)
        }

    private val microphonePermissionRequest: ActivityResultLauncher<String> = registerForActivityResult(ActivityResultContracts.RequestPermission()) {
        // Only a denial on API levels above Q shows the settings dialog, with request code 305. A
        // denial on older levels shows nothing.
        if (!it && Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            ManifestPermissionUtil.showAndGetAlertDialog(activity, 305, resources.getString(R.string.livechat_permission_microphone)).setOnDismissListener (ChatDialogDismissListener(2,this))
        }
    }

    /**
     * Created on first use. sendMessage uses it to turn a replied-to message into the card_data
     * entry of the message meta.
     */
    private val gson by lazy { Gson() }

    private val messageActionsBottomSheetView: MessageActionsBottomSheet by lazy {
        // One bottom sheet instance is reused for every long press. showMessageActionsBottomSheet
        // sets the chat and the message before each show.
        MessageActionsBottomSheet(
            MessageActionsBottomSheetCallback(
                this
            )
        )
    }

    /**
     * Department preselected by the "department_id" argument. New chats built in the send handlers
     * take it as their deptid.
     */
    private var departmentId: String? = null

    private var departmentName: String? = null

    /**
     * Result handler for the bot's file-upload picker. Companion.botFileSelectionResult checks the
     * picked files against the newest message's input card.
     */
    private var botFileSelectionResultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            Companion.botFileSelectionResult(this, result)
        }

    /**
     * Acknowledgement and banner texts taken from the newest bot message's hand-off configuration.
     * They are not cleared between updates, so the banner keeps the last texts it received.
     */
    private var acknowledgementText: String? = null

    private var bannerText: String? = null

    private var showConnectWithOperator: Boolean = false

    /**
     * The edit/reply close icon's click listener is set on the first showEditReplyLayout call
     * only.
     */
    private var isEditOrReplyLayoutInitialised: Boolean = false

    private val retainFirstMessageItemGlobalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        // Runs on every layout pass of the list. While the newest item is not fully visible it
        // scrolls to the bottom again; once it is, the listener removes itself. It also marks
        // itself for removal so the next scroll event detaches it.
        LiveChatUtil.log("OnGlobalLayoutListener of recyclerView")
        if (firstCompletelyVisibleItemPosition != 0) {
            scrollToBottom()
        } else {
            removeRetainFirstMessageItemGlobalLayoutListener()
        }
        shouldRemoveRetainFirstMessageItemGlobalLayoutListener = true
    }

    private var shouldRemoveRetainFirstMessageItemGlobalLayoutListener: Boolean = false

    internal val messageItemTouchHelper: MessageItemTouchHelper by lazy {
        // Swipe-only helper: no drag directions (0) and a swipe toward the end side, which is
        // right, or left in RTL. loadMessagesToAdapter's adapter callback and handleBottomView
        // attach and detach it depending on the chat status.
        MessageItemTouchHelper(
            MessagesRecyclerItemTouchHelper(
                0,
                if (MobilistenUtil.isRtl()) ItemTouchHelper.LEFT else ItemTouchHelper.RIGHT, MessageItemTouchHelperCallback(this)
            )
        )
    }

    /**
     * The waiting, end-chat and queue timers are cancelled in onPause and rebuilt from the stored
     * start times in doOnResume.
     */
    var waitingTimer: ChatWaitingTimer? = null

    /**
     * End chat timer instance
     */
    var endChatTimer: EndChatTimer? = null

    var queueTimer: QueueTimer? = null

    var displayedAlertDialog: AlertDialog? = null

    var toolbar: Toolbar? = null

    /**
     * Loaded once on first use. If the fragment has no context at that moment the value stays null
     * for the fragment's life, and the banner then shows and hides without animation.
     */
    private val slideUpAnimation: Animation? by lazy {
        if (context != null) AnimationUtils.loadAnimation(
            context,
            R.anim.siq_slide_up
        ) else null
    }

    private val slideDownAnimation: Animation? by lazy {
        if (context != null) AnimationUtils.loadAnimation(
            context,
            R.anim.siq_slide_down
        ) else null
    }

    /**
     * Attachment chooser built in onClick. onAttachmentDialogClick dismisses it after any option
     * is picked.
     */
    private var fileShareAlertDialog: AlertDialog? = null

    /**
     * Re-runs handleBottomView when a bot's pending action expires; shouldHideInput schedules it.
     */
    private var pendingActionHandler: Handler? = null

    /**
     * Timeout job of waitForTriggerIfNeeded. It is cancelled when the trigger API fails and in
     * onDestroyView.
     */
    var botTriggerWaitingJob: Job? = null

    private val mobilistenBroadcastReceiver = object : BroadcastReceiver() {
        // Registered for the "receivelivechat" action in onCreateView and unregistered in
        // onDestroyView. Each intent is handled in lifecycleScope, so handling stops with the
        // fragment's lifecycle.
        override fun onReceive(context: Context, intent: Intent) {
            lifecycleScope.launch {
                ChatFragmentReceiveAction(intent, this@ChatFragment).run()
            }
        }
    }

    private val filePickerResultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            Companion.onFilePickerResult(this, result)
        }

    private val takePictureResultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            Companion.onTakePictureResult(this, result)
        }

    /**
     * Computed once per fragment. canEnableSendButton compares it with the sender of the newest
     * message to tell the visitor's own messages apart.
     */
    private val visitorWmsId by lazy {
        ChatUtil.generateVisitorWMSId()
    }

    /**
     * Both settings are read once, on first use. A change to them while this fragment exists is
     * not seen here; onClick reads file sharing afresh.
     */
    private val isFileSharingEnabled: Boolean by lazy {
        LiveChatUtil.isFileSharingEnabled()
    }

    private val isVoiceMessageEnabled: Boolean by lazy {
        LiveChatUtil.isVoiceMessageEnabled()
    }

    private var isScrollToBottomFabHidden: Boolean = true

    /**
     * Remembers where the visitor jumped from when tapping a quoted reply, so the scroll-to-end
     * button can return there.
     */
    private val messageScrollDataHelper by lazy {
        MessageScrollDataHelper()
    }

    // Loading overlay, attached to the fragment's root view when first used
    internal val loadMessagesDialogView by lazy {
        // Inflated with attachToRoot false and added to the fragment's view inside apply, so the
        // overlay only exists once this property is first read. If the fragment's view is not a
        // ViewGroup at that time, the overlay is inflated but never added.
        ItemMessageLoadingDialogBinding.inflate(layoutInflater, view as? ViewGroup, false).apply {
            // The cast assumes the layout gives modalBackground a GradientDrawable; any other
            // background throws here. The drawable is recoloured in place from the theme's dialog
            // background attribute.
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
     * Adds a ReopenQuestion message in Sending status, stamped with the current server time, and
     * returns that time. The send handlers then pass the same time, as text, to onReopenClick as
     * the question id, so the local message and the reopen request share one value.
     */
    private fun addReopenMessages(enteredMessage : String) : Long{
        val time = LDChatConfig.getServerTime()
        val item = MessagesUtil.getNewMessageInstance(lanlaNixChat,enteredMessage,time,LiveChatUtil.getAnnonID(),LiveChatUtil.getVisitorName(),null,Message.Type.ReopenQuestion,Message.Status.Sending)
        item?.let {
            // The flag passed along is whether the newest item is fully on screen at this moment.
            chatViewModel.addMessageAsync(it,firstCompletelyVisibleItemPosition==0)
        }
        return time
    }

    private fun addRetainFirstMessageItemGlobalLayoutListenerIfNotExists() {
        // Registers the listener only once, so repeated keyboard-up events do not stack copies.
        if (!hasRetainFirstMessageItemGlobalLayoutListener) {
            chatViewHolder.chatRecyclerView.viewTreeObserver.addOnGlobalLayoutListener(
                retainFirstMessageItemGlobalLayoutListener
            )
            hasRetainFirstMessageItemGlobalLayoutListener = true
        }
    }

    private fun askCameraPermission() {
        // When the camera permission counts as blocked, a dialog with request code 301 is shown.
        // Its dismissal re-enters onActivityResult with code 302, and handleActivityResult then
        // opens the camera if the permission was granted meanwhile. Otherwise the system request
        // is launched.
        if (getActivity() != null) {
            if (ManifestPermissionUtil.containsBlockPermission(Manifest.permission.CAMERA)) {
                ManifestPermissionUtil.showAndGetAlertDialog(
                    activity,
                    301,
                    getActivity()?.getString(R.string.livechat_permission_camera)
                ).setOnDismissListener {
                    onActivityResult(302, Activity.RESULT_CANCELED, null)
                }
            } else {
                cameraPermissionRequest.launch(Manifest.permission.CAMERA)
            }
        }
    }

    private var isInitialMessageSyncCallMade: Boolean = false

    fun askGdprConsentPopUp(
        enteredMessage: String?,
        positiveButtonClickListener: DialogInterface.OnClickListener
    ) {
        // Builds the consent text. When a policy URL exists, " learn more" is appended, made
        // clickable and tinted with the accent colour. The decline and cancel listeners get
        // enteredMessage so they can restore the unsent text.
        val consentText: Spannable = SpannableString(getString(R.string.livechat_gdpr_chatconsent))
        val learnMore = getString(R.string.livechat_gdpr_learnmore)
        val text: Spannable
        val gdprUrl = LiveChatUtil.getChatConsentPolicyUrl()
        if (!TextUtils.isEmpty(gdprUrl)) {
            text = SpannableString("$consentText $learnMore")
            // Both spans start one past the consent text to skip the joining space. For example,
            // with a 40-character consent text the span covers index 41 to the end, which is
            // exactly the learn-more words.
            text.setSpan(
                ChatFragmentClickableSpan(gdprUrl), consentText.length + 1, text.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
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
        MobilistenAlertDialog.display(
            context, getString(R.string.livechat_gdpr_chatconsent_title), text, acceptString,
            positiveButtonClickListener, null, rejectString,
            ChatDialogStringClickListener(this, enteredMessage, 2),
            color, ChatCancelListener(this, enteredMessage, 0)
        )
    }

    private fun canEnableSendButton(): Boolean {
        // No internet means the button stays disabled whatever the text is.
        var canEnable = DeviceConfig.isConnectedToInternet()
        if (canEnable) {
            with(lanlaNixChat) {
                // Without a chat, sending needs only a visitor id and non-blank text.
                if (this == null) {
                    canEnable = visitorWmsId.isNotNull() && chatViewHolder.msgEditText.text.toString().trim { it <= ' ' }.isNotEmpty()
                } else {
                    canEnable = chatViewHolder.msgEditText.text.toString().trim().isNotEmpty()
                    if (canEnable) {
                        // A hidden input, as decided by shouldHideInput, blocks sending even with
                        // text present.
                        canEnable = !shouldHideInput()
                    }
                    if (canEnable) {
                        // Reads as (not blocked) or (late form answer). It is blocked when the
                        // form context is running, the chat is not in status 2 and the visitor
                        // sent the newest message, or when the newest message is a typing
                        // indicator. It is still allowed when the visitor sent the newest message,
                        // a form message is current and that message is over 30000 ms old. For
                        // example, a message stamped 1000 with server time 32000 passes. An empty
                        // list allows sending.
                        canEnable = chatViewModel.messagesStateFlow.value?.let { messages ->
                            (messages.firstOrNull()?.let { latestMessage ->
                                !((LiveChatUtil.isFormContextStarted() && this.status != 2 && visitorWmsId.isNotNull() && visitorWmsId.equals(latestMessage.sender, ignoreCase = true)) || latestMessage.isTyping == true) || visitorWmsId.isNotNull() && visitorWmsId.equals(latestMessage.sender, ignoreCase = true) && chatViewModel.currentFormMessage != null && latestMessage.clientTime + 30000L < LDChatConfig.getServerTime()
                            })
                        } ?: true
                    } else {
                        // Reached when the text is empty or the input is hidden. For status 1 the
                        // check is redone with only the visitor id and non-blank text, so a hidden
                        // input does not block sending there.
                        val status = status
                        if (status == 1) {
                            canEnable = visitorWmsId.isNotNull() && chatViewHolder.msgEditText.text.toString().trim { it <= ' ' }.isNotEmpty()
                        }
                    }
                }
            }
            if (canEnable) {
                // While editing, sending stays off until the text differs from both the edited
                // message's content and its comment. With no edit in progress both comparisons are
                // against null and pass.
                canEnable = chatViewModel.currentEditMessage.value?.content != chatViewHolder.msgEditText.text.toString() &&
                    chatViewModel.currentEditMessage.value?.comment != chatViewHolder.msgEditText.text.toString()
            }
        }
        return canEnable
    }

    private fun canEnableMic(): Boolean {
        // Same rules as the attachment button, plus no audio or video call in progress.
        return canEnableActionButton() && !ZSIQAVCallHelper.isCallInProgress()
    }

    private fun canEnableActionButton(): Boolean {
        var canEnable = DeviceConfig.isConnectedToInternet()
        // Any edit in progress disables the attachment and mic buttons.
        if (canEnable && chatViewModel.currentEditMessage.value == null) {
            // Unless file sharing is allowed as the first message, a chat must exist and its
            // status must not be 7, 6, 3 or 4.
            canEnable = if (!SalesIQCache.canAllowFileSharingAsFirstMessage()) {
                if (lanlaNixChat.isNotNull()) {
                    when (lanlaNixChat?.status) {
                        7, 6, 3, 4 -> false
                        else -> true
                    }
                } else {
                    false
                }
            } else {
                true
            }
            if (canEnable) {
                canEnable = !this.shouldHideInput()
            }
            if (canEnable) {
                // A chat without a visitor id during the form context is blocked. Otherwise a chat
                // still on the chat id temp_chid is blocked.
                if (lanlaNixChat?.visitorid.isNull() && LiveChatUtil.isFormContextStarted()) {
                    canEnable = false
                } else {
                    if (lanlaNixChat.isNotNull()) {
                        canEnable = !"temp_chid".equals(lanlaNixChat?.chid, true)
                    }
                }
                if (canEnable && lanlaNixChat.isNotNull()) {
                    // A typing indicator as the newest message also blocks the button.
                    val shouldHide = chatViewModel.messagesStateFlow.value?.let { messages ->
                        messages.firstOrNull()?.let { it.isTyping == true } ?: false
                    } ?: false
                    canEnable = !shouldHide
                }
            }
        }
        return canEnable
    }

    private fun canShowActionButton(): Boolean {
        // Only a human-attended chat in status 2 gets the attachment button; with no chat the
        // status is null and the check fails.
        return isFileSharingEnabled && !(lanlaNixChat != null && lanlaNixChat!!.isBotAttender) && lanlaNixChat?.status == 2
    }

    private fun canShowMic(): Boolean {
        // The mic replaces the send icon only when the input is blank, voice messages are enabled,
        // no edit is in progress and a human-attended chat is in status 2.
        return isMessageInputEmpty && isVoiceMessageEnabled && !(lanlaNixChat != null && lanlaNixChat!!.isBotAttender) && chatViewModel.currentEditMessage.value == null && lanlaNixChat?.status == 2
    }

    private class JoinProactiveClickableSpan internal constructor(private val mURL: String) : ClickableSpan() {

        override fun onClick(widget: View) {
            // Opens the consent policy link with the context of the tapped view.
            LiveChatUtil.launchUrl(widget.context, mURL)
        }
    }

    private class ChatConsentClickableSpan internal constructor(private val mURL: String?, private val fragment: ChatFragment) : ClickableSpan() {

        override fun onClick(widget: View) {
            // Opens the link with the fragment's context, which is null once the fragment is
            // detached.
            LiveChatUtil.launchUrl(fragment.context, mURL)
        }
    }

    fun chaneEditReplyLayoutHeight(percentage: Float) {
        // Takes a value from 0 to 100 and stores it as a fraction, so 0.1 becomes 0.001. With 0
        // the height is also forced to 0 and a layout is requested so the layout collapses at
        // once.
        val params = (chatViewHolder.editOrReplyLayout.layoutParams as ConstraintLayout.LayoutParams)
        params.matchConstraintPercentHeight = percentage / 100
        chatViewHolder.editOrReplyLayout.layoutParams = params
        if (percentage == 0f) {
            chatViewHolder.editOrReplyLayout.layoutParams.height = 0
            chatViewHolder.editOrReplyLayout.requestLayout()
        }
    }

    private fun checkChatConsentAndCallJoinProactive(chat: SalesIQChat?, chatConsentConfig: Int) {
        // The consent dialog appears only when the config value is 1 and the "chat_gdpr_consent"
        // preference is false. If preferences are unavailable the comparison with false fails and
        // the join goes ahead without asking.
        val prefs = DeviceConfig.getPreferences()
        val prevGdprConsent = prefs?.getBoolean("chat_gdpr_consent", false)
        if (chatConsentConfig == 1 && prevGdprConsent == false) {
            val title = getString(R.string.livechat_gdpr_chatconsent)
            val span = SpannableString(title)
            val chatLearnMore = getString(R.string.livechat_gdpr_learnmore)
            val chatConsentPolicyUrl: String? = LiveChatUtil.getChatConsentPolicyUrl()
            var spanText: SpannableString? = null
            if (!TextUtils.isEmpty(chatConsentPolicyUrl)) {
                spanText = SpannableString("$span $chatLearnMore")
                spanText.setSpan(JoinProactiveClickableSpan(chatConsentPolicyUrl!!), span.length + 1, spanText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                spanText.setSpan(ForegroundColorSpan(ResourceUtil.fetchAccentColor(activity)), span.length + 1, spanText.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            } else {
                spanText = span
            }
            // Accepting records consent and joins. Declining sets the passed chat to status 7,
            // clears its question and syncs lanlaNixChat.
            MobilistenAlertDialog.display(
                context,
                getString(R.string.livechat_gdpr_chatconsent_title),
                spanText,
                getString(R.string.livechat_gdpr_chatconsent_accept),
                DialogInterface.OnClickListener { _, _ ->
                    saveConsentAndJoinProactiveChat(chat)
                },
                null,
                getString(R.string.livechat_gdpr_chatconsent_decline),
                DialogInterface.OnClickListener { dialog, _ ->
                    // Declining closes the proactive chat and clears its pending question
                    chat?.status = 7
                    chat?.question = ""
                    CursorUtility.syncConversation(lanlaNixChat)
                    dialog.dismiss()
                },
                ResourceUtil.getColorAttribute(context, R.attr.siq_chillie_red)
            )
        } else {
            saveConsentAndJoinProactiveChat(chat)
        }
    }

    private fun checkChatConsentAndCallAddVisitor(chat: SalesIQChat?, question: String?, chatConsentConfig: Int, chatPresentInCache: Boolean, respondedMessage: Message.RespondedMessage?) {
        val prefs = DeviceConfig.getPreferences()
        val prevGdprConsent = prefs?.getBoolean("chat_gdpr_consent", false)
        val messageTime =LDChatConfig.getServerTime()
        // Nothing happens without a current chat. The question message is built from that chat
        // even when a different chat object is passed in.
        val currentChat = lanlaNixChat ?: return
        val questionMessage = Message.newInstance(currentChat.convID, currentChat.visitorid, currentChat.chid, Message.Type.Question, Message.Status.Sending, messageTime, "", question, messageTime, messageTime, LiveChatUtil.getAnnonID(), LiveChatUtil.getVisitorName(), respondedMessage)

        // The dialog text prefers the configured consent content over the default string, and the
        // button labels fall back to default strings when the configured ones are null or empty.
        if (chatConsentConfig == 1 && prevGdprConsent == false) {
            var title = SpannableString(LiveChatUtil.getChatConsentContent())
            if (title.length == 0) {
                title = SpannableString(getString(R.string.livechat_gdpr_chatconsent))
            }
            val chatLearnMore = getString(R.string.livechat_gdpr_learnmore)
            val chatConsentPolicyUrl = LiveChatUtil.getChatConsentPolicyUrl()
            val spanText: SpannableString

            if (!TextUtils.isEmpty(chatConsentPolicyUrl)) {
                spanText = SpannableString("$title $chatLearnMore")
                spanText.setSpan(ChatConsentClickableSpan(chatConsentPolicyUrl, this), title.length + 1, spanText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                spanText.setSpan(ForegroundColorSpan(ResourceUtil.fetchAccentColor(activity)), title.length + 1, spanText.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            } else {
                spanText = title
            }

            var positiveButtonText = LiveChatUtil.getChatConsentPositiveButtonContent()
            var negativeButtonText = LiveChatUtil.getChatConsentNegativeButttonContent()

            if (positiveButtonText == null || positiveButtonText.length == 0) {
                positiveButtonText = activity?.getString(R.string.livechat_gdpr_chatconsent_accept)
            }

            if (negativeButtonText == null || negativeButtonText.length == 0) {
                negativeButtonText = activity?.getString(R.string.livechat_gdpr_chatconsent_decline)
            }

            MobilistenAlertDialog.display(
                context, getString(R.string.livechat_gdpr_chatconsent_title), spanText,
                positiveButtonText, DialogInterface.OnClickListener { _, _ ->
                    setChatConsentAcceptedAndSyncConversation()
                    chatViewModel.addMessageAsync(questionMessage, firstCompletelyVisibleItemPosition == 0)
                    CursorUtility.syncConversation(currentChat)

                    if (chat != null) {
                        // Callers pass whether the chosen department is online as
                        // chatPresentInCache. An offline department combined with a positive
                        // waiting time leaves the chat as a missed conversation through
                        // makeOfflineRequest; any other case starts the conversation.
                        if (!chatPresentInCache && LiveChatUtil.getChatWaitingTime() > 0) {
                            lifecycleScope.launch {
                                makeOfflineRequest(chat.chid)
                            }
                        } else {
                            checkGdprAndStartNewConversation(chat, questionMessage, false)
                        }
                    }

                    refreshChatList()
                },
                null, negativeButtonText,
                DialogInterface.OnClickListener { dialog, _ ->
                    arguments?.remove("is_from_start_chat")
                    dialog.dismiss()
                    if (currentSuggestionsLayout == null) {
                        setMessageInputFieldText(chatViewHolder.msgEditText, question)
                    } else {
                        setSendInputButtonState(false)
                    }
                },
                ResourceUtil.getColorAttribute(context, R.attr.siq_chillie_red),
                DialogInterface.OnCancelListener {
                    // Puts the unsent question back into the input field
                    if (currentSuggestionsLayout == null) {
                        setMessageInputFieldText(chatViewHolder.msgEditText, question)
                    }
                }
            )
        } else {
            // Without a dialog the question is stored blocking first, so the refresh that follows
            // already includes it.
            chatViewModel.addMessageBlocking(questionMessage)
            refreshChatList()

            if (chat != null) {
                if (!chatPresentInCache && LiveChatUtil.getChatWaitingTime() > 0) {
                    lifecycleScope.launch {
                        makeOfflineRequest(chat.chid)
                    }
                } else {
                    checkGdprAndStartNewConversation(chat, questionMessage, false)
                }
            }
        }
    }

    private fun checkGdprAndStartNewConversation(chat: SalesIQChat?, question: Message?, insertMessage: Boolean) {
        // When consent is required, accepting records it, hides the suggestions and starts.
        // Declining and cancelling are handled by the listeners that askGdprConsentPopUp attaches.
        if (LiveChatUtil.requireChatGDPRConsent()) {
            askGdprConsentPopUp(question?.content) { _, _ ->
                currentSuggestionsLayout.hide()
                setChatConsentAcceptedAndSyncConversation()
                startNewConversation(chat, question, insertMessage)
            }
        } else {
            startNewConversation(chat, question, insertMessage)
        }
    }

    private fun collectDataFromViewModel() {
        // Each flow gets its own coroutine in lifecycleScope. collectLatest cancels a collector
        // still working on an older value when a newer one arrives, so a slow update is dropped in
        // favour of the latest list.
        lifecycleScope.launch {
            chatViewModel.messagesStateFlow.collectLatest(MessagesCollector(this@ChatFragment))
        }
        lifecycleScope.launch {
            chatViewModel.messagesSyncDataStateFlow.collectLatest(SyncDataCollector(this@ChatFragment))
        }
        lifecycleScope.launch {
            chatViewModel.messageDataTransferProgressStateFlow.collectLatest(TransferProgressCollector(this@ChatFragment))
        }

        collectEditOrReplyStates()
    }

    private fun collectEditOrReplyStates() {
        lifecycleScope.launch {
            chatViewModel.replyMessageUId.collectLatest(ReplyUIdCollector(this@ChatFragment))
        }
        lifecycleScope.launch {
            chatViewModel.currentEditMessage.collectLatest(CurrentEditCollector(this@ChatFragment))
        }
    }

    private fun doOnResume() {
        // Clears the clip set by onImageClick so the image shows whole again after the viewer
        // closes.
        clippedView?.clipBounds = null
        DeviceConfig.setChatUILive(true)
        DeviceConfig.getChatUIListener()?.onChatUIOpened(true)
        lifecycleScope.launch {
            // Refreshes the queue banner, composer and IO-side state first, then marks the chat UI
            // as live for the right chat id.
            refreshChatList()
            handleBottomView()
            withContext(Dispatchers.IO, ResumeIoTask(this@ChatFragment))


            DeviceConfig.setChatUiOpening(false)
            if (lanlaNixChat?.status != 4) {
                // Uses the chat's chid when a chat exists, else currentChatId, else temp_chid.
                // Status 4 leaves the live chat id as it is.
                val chid = if (lanlaNixChat.isNotNull()) lanlaNixChat?.chid else currentChatId ?: "temp_chid"
                DeviceConfig.setChatUILive(
                    true,
                    chid
                )
            }

            // Everything below needs a chat; without one the coroutine ends here.
            val salesChat = lanlaNixChat ?: return@launch

            readMessageInServerIfPossible()
            // A screenshot the visitor took of the app for this chat is shared as the chat comes back.
            shareScreenshot()

            withContext(Dispatchers.IO, ResumeChatIoTask(this@ChatFragment,salesChat))


            // Status 2 restarts the end-chat countdown from the stored start and end times.
            if (salesChat.status == 2) handleEndChatStartTimer(salesChat.timerStartTime, salesChat.timerEndTime)
            if ((salesChat.status == 1) || (salesChat.status == 5) || (salesChat.status == 2) ) {
                if (salesChat.canShowQueue()) {
                    // The queue duration is queueEndTime multiplied by queuePosition. For example,
                    // 60 with position 3 gives 180.
                    handleQueueTimer(salesChat.queueStartTime, LiveChatUtil.getInteger(salesChat.queueEndTime * salesChat.queuePosition.toLong()))
                } else {
                    // The waiting timer restarts only for chats not in status 2 that recorded a
                    // waiting start time, and only when a positive waiting time is configured.
                    if((salesChat.status != 2) && (salesChat.waitingTimerStartTime > 0) && (LiveChatUtil.getChatWaitingTime() > 0) ){
                        handleWaitingTimer(salesChat.waitingTimerStartTime, LiveChatUtil.getChatWaitingTime())
                }
            }
            }
            // A stored draft goes back into the input unless a reply or an edit is in progress,
            // which has its own text.
            if(salesChat.draft.isNotNull() && (salesChat.draft ?: "").isNotEmpty()){
                if (chatViewModel.replyMessageUId.value.isNullOrEmpty() && chatViewModel.currentEditMessage.value?.uniqueID.isNullOrEmpty()) {
                    setMessageInputFieldText(
                        chatViewHolder.msgEditText,
                        salesChat.draft ?: ""
                    )
                }
            }
            handleAppStatus()
        }
    }

    private fun RecyclerView.doSmoothLandingScroll(
                                      targetPosition: Int,
                                      offset: Int?,
                                      isScrollTowardsUp: Boolean,
                                      onMessageReached: () -> Unit)
    {
        // Runs SmoothLandingScrollTask in lifecycleScope. isScrollTowardsUp is the scroll
        // direction, offset optionally overrides the landing offset, and onMessageReached runs on
        // arrival.
        lifecycleScope.launch(block = SmoothLandingScrollTask(this@doSmoothLandingScroll,
                targetPosition,
                isScrollTowardsUp,
                onMessageReached,offset))
    }



    private fun endChatConfirmation() {
        // Ending needs internet; otherwise a toast appears and the dialog stays open. Any
        // screenshot overlay windows are removed first. Status 2 sends CloseChat and any other
        // status sends MissedVisitor.
        val positiveBtnListener = DialogInterface.OnClickListener { di, _ ->
            if (DeviceConfig.isConnectedToInternet()) {
                if (lanlaNixChat.isNotNull()) {
                    if (SystemUtil.istakescreenshot) {
                        LanlaNixApplicationManager.removeAllScreenshotWindows()
                    }
                    if (lanlaNixChat?.status == 2) {
                        CloseChat().request(lanlaNixChat?.visitorid)
                    } else {
                        MissedVisitor(lanlaNixChat?.visitorid, false).request()
                    }
                }
                activity?.invalidateOptionsMenu()
                di.dismiss()
            } else {
                Toast.makeText(LanlaNixApplicationManager.getCurrentActivity(), R.string.livechat_common_nointernet, Toast.LENGTH_SHORT)
                    .show()
            }
        }
        val title: CharSequence? = null
        // The hang-up wording is used only when a call is running for this chat's visitor id; any
        // other running call keeps the plain wording.
        val message = getString(if (ZSIQAVCallHelper.isCallInProgress()) { if (ZSIQAVCallHelper.getCurrentCallConversationId() == lanlaNixChat?.visitorid) R.string.siq_messages_end_chat_confirmation_with_call_hang_up else R.string.livechat_messages_endchat_confirmation } else { R.string.livechat_messages_endchat_confirmation })
        val ssb = SpannableStringBuilder(message)
        ssb.setSpan(ForegroundColorSpan(ResourceUtil.getColorAttribute(context, android.R.attr.textColorPrimary)), 0, message.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        val positiveBtnText = getString(if (ZSIQAVCallHelper.isCallInProgress()) { if (ZSIQAVCallHelper.getCurrentCallConversationId() == (lanlaNixChat?.visitorid ?: null)) R.string.siq_chat_menu_option_end_with_call_hang_up else R.string.mobilisten_chat_menu_option_end } else R.string.mobilisten_chat_menu_option_end)
        val nativeColor = ResourceUtil.getColorAttribute(context, R.attr.siq_chillie_red)
        val negativeBtnText = getString(R.string.livechat_requestlog_negative_button)
        displayedAlertDialog = MobilistenAlertDialog.display(context, title, ssb, positiveBtnText, positiveBtnListener, nativeColor, negativeBtnText)
    }

    private val editReplyLayoutHeightPercentage: Float
        get() = (chatViewHolder.editOrReplyLayout.layoutParams as ConstraintLayout.LayoutParams).matchConstraintPercentHeight

    private fun getFileMessage(file: File, mimetype: String?, size: Long, fileName: String?, messageTime: Long? = null): Message? {
        var time = messageTime
        if (time == null) {
            // A missing time falls back to the current server time.
            time = LDChatConfig.getServerTime()
        }
        val dimension: Message.Attachment.Dimension?
        if (size <= 51200000L && mimetype?.startsWith("image") == true) {
            val options = BitmapFactory.Options()
            options.inJustDecodeBounds = true
            options.inInputShareable = false
            options.inPurgeable = true
            options.inPreferredConfig = Bitmap.Config.ALPHA_8
            options.inDither = true
            BitmapFactory.decodeFile(file.absolutePath, options)
            dimension = ImageUtils.getDimensions(options.outWidth, options.outHeight)
        } else {
            dimension = null
        }

        val duration: Long
        val durationText: String?
        var isErrorVideo = false
        // Audio and video durations come from the file's metadata. If setDataSource fails,
        // isErrorVideo is set, the duration stays −1 and a video is then sent as a plain file.
        if ((mimetype?.startsWith("video") == true || mimetype?.startsWith("audio") == true) && context.isNotNull()) {
            val af = MediaMetadataRetriever()
            af.runCatching {
                setDataSource(context, Uri.fromFile(file))
            }.exceptionOrNull()?.let {
                LiveChatUtil.log(it)
                isErrorVideo = true
            }
            val videoRuntime = af.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull() ?: -1L
            af.runCatching { release() }
            if (videoRuntime != -1L) {
                duration = videoRuntime
                val secs = duration.div(1000)
                val mins = secs.div(60)
                val mm = mins.toString()
                val ss = secs.rem(60).toString()
                // Formats as mm:ss with zero padding; minutes are not wrapped into hours. For
                // example, 125000 ms gives 125 s and 2 min, so "02:05", and 3725000 ms gives
                // "62:05".
                durationText = "${if (mins < 10) "0" else ""}$mm:${if (secs.rem(60) < 10) "0" else ""}$ss"
            } else {
                duration = -1
                durationText = null
            }
        } else {
            duration = -1
            durationText = null
        }
        // The type comes from the MIME prefix. An audio file whose metadata failed still stays
        // Audio; only video falls back to File.
        val messageType = if (mimetype?.startsWith("image") == true) Message.Type.Image else if (mimetype?.startsWith("video") == true && !isErrorVideo) Message.Type.Video else if (mimetype?.startsWith("audio") == true) Message.Type.Audio else Message.Type.File
        val newMessage = getNewMessageInstance(lanlaNixChat, null, time, messageType)
        // Returns null when there is no chat. The absolute path is stored both in the attachment
        // and in the extras used for the upload.
        return newMessage?.copy(
            attachment = Message.Attachment(null, null, null, null, null, null, mimetype, null, size, fileName, file.absolutePath, dimension, extra = mimetype),
            extras = Message.Extras(file.absolutePath, file.name, size, duration, durationText, UploadFileType.Attachment)
        )
    }

    internal fun getNewMessageInstance(chat: SalesIQChat?, message: String?, messageTime: Long = LDChatConfig.getServerTime(), messageType: Message.Type = Message.Type.Text, status: Message.Status = Message.Status.Sending): Message? {
        // One server time stamps the message id, client time and server time. The result is null
        // without a chat.
        return chat?.let { Message.newInstance(it.convID, it.visitorid, it.chid, messageType, status, messageTime, "", message, messageTime, messageTime, LiveChatUtil.getAnnonID(), LiveChatUtil.getVisitorName()) }
    }

    private val recordAudioTimerCount
        get() = recordAudioProgress / 10

    private val rootView
        get() = activity?.window?.decorView?.rootView

    /**
     * Opens an InputStream for the given uri.
     *
     * @param uri The uri of the  input data
     * @return  InputStream instance from the uri passed.
     */
    internal fun getStream(uri: Uri?): InputStream? {
        // Content URIs go through the content resolver, and anything else is opened as a file
        // path. Any failure is logged and null is returned. The caller owns the returned stream
        // and must close it.
        var `is`: InputStream? = null

        runCatching {
            `is` = if (uri.toString().startsWith("content://")) {
                activity?.contentResolver?.openInputStream(uri!!)
            } else {
                FileInputStream(uri?.path)
            }
        }.exceptionOrNull()?.let {
            LiveChatUtil.log(it)
        }

        return `is`
    }

    /**
     * This function is used to handle the advertise badge view.
     *
     */
    private fun handleAdvertiseBadge() {
        // The badge shows for a chat in any status other than 3 or 4, or with no chat at all, when
        // the badge is allowed. The list is then scrolled down so the badge does not cover the
        // newest message.
        if (lanlaNixChat
                ?.takeIf { it.status != 4 && it.status != 3 }
                .isNotNull() && LiveChatUtil.canShowAdvertiseBadge()
        ) {
            chatViewHolder.advertiseBadgeParent.visibility = View.VISIBLE
            chatViewHolder.advertiseBadgeLayout.setOnClickListener {
                LiveChatUtil.openUrl("https://chat-sdk.example/")
            }
            if (chatViewHolder.chatRecyclerView.isNotNull()) {
                scrollToBottom()
            }
        } else if (lanlaNixChat == null && LiveChatUtil.canShowAdvertiseBadge()) {
            chatViewHolder.advertiseBadgeParent.visibility = View.VISIBLE
            chatViewHolder.advertiseBadgeLayout.setOnClickListener {
                LiveChatUtil.openUrl("https://chat-sdk.example/")
            }
            if (chatViewHolder.chatRecyclerView.isNotNull()) {
                scrollToBottom()
            }
        } else {
            chatViewHolder.advertiseBadgeParent.hide()
        }
    }

    internal fun handleAppStatus() {
        // The banner needs: chat enabled, no chat in status 2 or 7, offline messages allowed, a
        // waiting time other than −1, an offline app status for this conversation and department
        // or an offline department, and no queue layout on screen.
        if (LiveChatUtil.isChatEnabled() && !(lanlaNixChat != null && lanlaNixChat!!.status == 2) && !(lanlaNixChat != null && lanlaNixChat!!.status == 7) && (SalesIQCache.canShowOfflineMessage() && LiveChatUtil.getChatWaitingTime() != -1L && (BrandHelper.getChatAppStatus(lanlaNixChat?.convID ?: currentConversationId, lanlaNixChat?.deptid ?: departmentId, lanlaNixChat?.isTriggeredChat == true) == AppStatus.Offline || DepartmentsUtil.getDepartmentEntity(lanlaNixChat?.deptid)?.isOnline == false) && (lanlaNixChat == null || !lanlaNixChat!!.canShowQueueLayout()))) {
            if (!isOfflineBannerAnimating) {
                isOfflineBannerAnimating = true
                // The bottom position is noted before the banner grows, so the list can keep the
                // newest message in view.
                stickToBottomIfLastMessageIsCompletelyVisible()
                chatViewHolder.getOfflineMessageView().show()
                // Expands over 300 ms and clears the guard when done.
                chatViewHolder.getOfflineMessageView().expand(300L) {
                    isOfflineBannerAnimating = false
                }
            }
        } else {
            // Collapses the banner at once, without animation.
            chatViewHolder.getOfflineMessageView().slideUp(shouldAnimate = false)
        }
    }

    fun hideBottomView(fragment: ChatFragment, force: Boolean = false) {
        // Takes the fragment as a parameter although it is a member. The composer and recorder
        // views are hidden, the fragment is removed as text watcher, the editor action listener is
        // dropped and the keyboard is closed, so typing does nothing until handleBottomView
        // re-attaches them.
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
            // While the banner is on screen, only its operator name is refreshed. The unescaping
            // runs on the IO dispatcher.
            if (isConnectedToBannerAnimating) {
                (attenderName ?: lanlaNixChat?.attenderName)?.let {
                    stickToBottomIfLastMessageIsCompletelyVisible()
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

                        // The banner slides down, stays 4000 ms, slides up, and is hidden after
                        // another 300 ms. The coroutine belongs to lifecycleScope, so leaving the
                        // screen stops the sequence where it is.
                        isConnectedToBannerAnimating = true
                        it.visibility = View.VISIBLE
                        if (slideDownAnimation != null) {
                            it.startAnimation(slideDownAnimation)
                        }

                        delay(4000)

                        if (slideUpAnimation != null) {
                            it.startAnimation(slideUpAnimation)
                        }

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
        // A positive remaining time replaces any running timer with one of that many seconds in
        // milliseconds, ticking each second. For example, 45 gives 45000 ms. Otherwise the
        // existing timer is finished and cancelled.
        if (LiveChatUtil.getTimeRemaining(startTime, endTime) > 0) {
            endChatTimer?.cancel()
            endChatTimer = EndChatTimer(LiveChatUtil.getTimeRemaining(startTime, endTime) * 1000, 1000).also {
                it.addListener(this)
            }
            endChatTimer?.start()
        } else {
            endChatTimer?.onFinish()
            endChatTimer?.cancel()
        }
    }

    fun handleHandOffToOperatorBannerClick(view: View) {
        // The transfer is requested only while the live connection is connected. The banner is
        // hidden right away, whatever the request's outcome.
        if (LiveChatAdapter.getStatus() == LiveChatAdapter.Status.CONNECTED) {
            ChatTransfer(lanlaNixChat?.visitorid, lanlaNixChat?.deptid, lanlaNixChat?.chid, ChatTransferCallback(this)).request()
            chatViewHolder.botChatTransferLayout.visibility = View.GONE
        }
    }

    private fun handleMessageComposerInputType(message: Message?) {
        chatViewHolder.msgEditText?.let {
            // Form messages with the phone or email format get the matching keyboard. Every other
            // message gets a multi-line keyboard with sentence capitalisation.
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
            // Form messages are limited to their input card's maximum length when it is above 0.
            // Otherwise the limit is Int.MAX_VALUE, which in practice removes it.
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

    /**
     * Handles placeholder text for the message composer input.
     *
     * - If Pre-Chat form input placeholder is missing or empty, it falls back to the default hint.
     * - If form message exists:
     *     - If the sender is the visitor (`annonID`), shows "waiting for response" hint.
     *     - If the input card type is Campaign, shows the bot input hint.
     *     - If the message is from Department menu card, uses a hint to select a department.
     *     - Otherwise, it uses the input card placeholder.
     * - If no form message is provided, shows the default message input hint.
     * @param message The optional Message object that may contain input metadata for placeholder text.
     */
    private fun handleMessageComposerPlaceholderText(message: Message?) {
        chatViewHolder.msgEditText?.hint =
            if (message?.meta?.isFormMessage == true) {
                when {
                    message.sender == LiveChatUtil.getAnnonID() -> {
                        getString(R.string.siq_chat_input_waiting_for_response_hint)
                    }

                    message.meta?.inputCard?.type == Message.Type.Campaign -> {
                        getString(R.string.livechat_bot_input_hint)
                    }

                    message.meta?.fieldName == "department" -> {
                        getString(R.string.livechat_messages_department)
                    }

                    /*
                        * Otherwise, we use the placeholder from the message meta(inputCard).
                        * If the placeholder is not present or empty, we use the default text input hint.
                     */
                    else -> {
                        val placeholder = message.meta?.inputCard?.placeholder

                        when {
                            isNotNullAndEmpty(placeholder) -> {
                                placeholder
                            }

                            else -> {
                                getString(R.string.livechat_message_input_hint)
                            }
                        }
                    }
                }
            } else {
                getString(R.string.livechat_message_input_hint)
            }
    }

    internal fun handleNewChatRequest(
        message: String?,
        messageStringResourceId: Int? = null,
    ) {
        // Logs the caller's stack trace, so the log shows which path asked for a new chat.
        LiveChatUtil.log("handleNewChatRequest ${Log.getStackTraceString(Throwable())}")
        // Keeps an existing conversation id or makes a random UUID. The chat id falls back to
        // temp_chid until the server assigns one.
        val conversationId = currentConversationId ?: java.util.UUID
            .randomUUID()
            .toString()
        val chatId = currentChatId ?: "temp_chid"
        currentConversationId = conversationId
        chatViewModel.setAndRefreshCurrentConversationData(conversationId, chatId)

        val userAttributes = ConversationsHelper.getAttributes(currentConversationId ?: conversationId)

        // The new chat starts in status 1 and is marked top-synced, so no older history is
        // requested for it.
        val chat = SalesIQChat(
            conversationId,
            chatId,
            null,
            LDChatConfig.getServerTime(),
            1,
            SalesIQChat.Type.Chat
        )

        chat.deptid = departmentId
        chat.departmentName = departmentName
        chat.topSyncCompleted = true
        chat.extras = userAttributes?.let {
            SalesIQChat.Extras(
                SalesIQChat.Extras.Attributes(
                    it.name,
                    it.additionalInfo,
                    it.encodedDisplayPicture,
                    it.customSecretFields
                )
            )
        }
        chat.question = message

        val currentFormMessage = chatViewModel.getCurrentFormMessage()
        val form = chatViewModel.getCurrentForm(deptId = chat.deptid)
        // The intro name comes from the current form message, else from the department's form,
        // else it is null. A blank display name falls back to the default introduction string.
        val introText = when {
            currentFormMessage != null -> {
                val text = currentFormMessage.displayName
                if (text == null || text.trim { it <= ' ' }.isEmpty()) {
                    getString(R.string.livechat_messages_prechatform_introduction_name)
                } else {
                    text
                }
            }

            form != null -> {
                val text = form.displayName
                if (text == null || text.trim { it <= ' ' }.isEmpty()) {
                    getString(R.string.livechat_messages_prechatform_introduction_name)
                } else {
                    text
                }
            }

            else -> {
                null
            }
        }

        chat.lastmsgtime = LDChatConfig.getServerTime()
        // The chat is published to the fragment before the question is built, so the handlers
        // below read it through lanlaNixChat.
        this.lanlaNixChat = chat

        val questionMsg = Message.newInstance(
            chat.convID,
            chat.visitorid,
            chat.chid,
            Message.Type.Question,
            Message.Status.Sending,
            chat.time,
            "",
            message,
            chat.time,
            chat.time,
            LiveChatUtil.getAnnonID(),
            LiveChatUtil.getVisitorName(),
            messageStringResourceId
        )

        val channel = CommonUtil.getChannel()
        // Conversation-type forms send the question to the pre-chat form endpoint. A single valid
        // department is filled in first, and the input is cleared before sending.
        when (channel?.formType) {
            Form.Type.Conversation -> {
                // The non-null assertion throws if no department list comes back.
                val departments =
                    DepartmentsUtil.getValidChatDepartments(
                        chat.isTriggeredChat,
                        departmentId,
                        chat.convID
                    )!!
                departments.singleOrNull()?.let {
                    chat.deptid = it.id
                    chat.departmentName = it.name
                }

                CursorUtility.syncConversation(chat)

                setMessageInputFieldText(
                    chatViewHolder.msgEditText,
                    ""
                )

                sendPreChatFormQuestion(questionMsg)

            }

            else -> {
                val isFormEmpty =
                    BrandHelper.isFormEmpty(
                        chat.convID ?: currentConversationId,
                        chat.deptid,
                        chat.isTriggeredChat.orFalse()
                    )
                // With no form, or all form messages answered, the question is shown and the first
                // valid department is used. Indexing with [0] throws on an empty list. The intro
                // text becomes the attender name only while the form is still empty.
                if (isFormEmpty || chatViewModel.isAllFormMessagesReceived(chat.deptid)) {
                    chatViewModel.addMessageAsync(questionMsg, firstCompletelyVisibleItemPosition == 0)

                    val department = DepartmentsUtil.getValidChatDepartments(
                        false,
                        null,
                        chat.convID
                    )[0]

                    chat.deptid = department.id
                    chat.departmentName = department.name

                    if (BrandHelper.isFormEmpty(
                            chat.convID ?: currentConversationId,
                            chat.deptid,
                            chat.isTriggeredChat.orFalse()
                        )
                    ) {
                        chat.attenderName = introText
                    }

                    chat.lastmsgtime = LDChatConfig.getServerTime()
                    CursorUtility.syncConversation(chat)
                    // The stored copy is reloaded into lanlaNixChat, but the conversation starts
                    // from the local chat object, with the question read back blocking from the
                    // view model.
                    lanlaNixChat = LiveChatUtil.getChat(chatId)
                    checkGdprAndStartNewConversation(chat, chatViewModel.getQuestionBlocking(chat.chid), false)
                } else {
                    // Otherwise the question is stored as already Sent and the form begins, as for
                    // a triggered chat.
                    CursorUtility.syncConversation(chat)
                    chatViewModel.addMessageBlocking(questionMsg.copy(status = Message.Status.Sent))
                    handlePreChatForm(fromTrigger = true)
                }
            }
        }
    }

    private fun handlePreChatForm(fromTrigger: Boolean) {
        // The input is cleared before the next form step.
        chatViewHolder.msgEditText.setText("")
        val currentFormMessage = chatViewModel.getCurrentFormMessage()
        var questionMsg: Message? = null
        // One millisecond after the server time, so the form prompt sorts after a question stamped
        // at the current time.
        val time = LDChatConfig.getServerTime() + 1
        val message = currentFormMessage?.let { formMessage ->
            context?.let { ctx ->
                formMessage.meta?.let { meta ->
                    Form.Message.getMessageMeta(meta, ctx, lanlaNixChat?.convID)
                }
            }
        }?.copy(isFormMessage = true)

        // Both non-null assertions throw if there is no chat at this point.
        questionMsg =
            Message.newInstance(
                lanlaNixChat!!.convID,
                lanlaNixChat?.visitorid,
                lanlaNixChat!!.chid,
                Message.Type.Text,
                Message.Status.Sent,
                time,
                "",
                currentFormMessage?.text,
                time,
                time,
                null,
                null,
                message,
                currentFormMessage?.stringResourceId
            )

        // Reads as (fromTrigger and the trigger form is unfinished) or (not fromTrigger and the
        // regular form is unfinished). Each case uses its own completeness check.
        if (fromTrigger && !chatViewModel.isAllFormMessagesReceivedForTrigger(lanlaNixChat?.deptid) || !fromTrigger && !chatViewModel.isAllFormMessagesReceived(
                lanlaNixChat?.deptid
            )
        ) {
            if (currentFormMessage != null) {
                // The form context is marked as started unless the chat is in status 7.
                if (lanlaNixChat == null || lanlaNixChat?.status != 7) {
                    LiveChatUtil.setFormContextStarted()
                }
                lanlaNixChat?.let {
                    chatViewModel.addFormMessageAsync(
                        it,
                        currentFormMessage,
                        firstCompletelyVisibleItemPosition == 0
                    ) {
                        // After the form message is added, the draft is restored and the input
                        // card type is added to the set of requested message types stored in
                        // preferences.
                        chatViewModel.loadDraftIntoConversationAsync()
                        val key = PreferenceKey.OngoingConversationContextRequestedMessages
                        val requestedMessages =
                            SalesIQPreferences.getStringSet(key, null) as? HashSet<String?> ?: HashSet()
                        requestedMessages.add(
                            currentFormMessage.meta?.inputCard?.type?.let { type ->
                                Form.Message.Meta.InputCard.Type.getValue(type)
                            }
                        )
                        val field = SalesIQPreferences.putStringSet(key, requestedMessages)
                        field.apply()
                    }
                }
            } else {
                // Without a form message, an inline form message is added instead.
                LiveChatUtil.setFormContextStarted()
                lanlaNixChat?.let {
                    chatViewModel.addInlineFormMessageAsync(it)
                }
            }

            val channel = CommonUtil.getChannel()
            // For non-conversation forms, the start-chat callback is told that user input is still
            // needed.
            if (channel?.formType != Form.Type.Conversation) {
                lifecycleScope.launch {
                    currentConversationId?.let {
                        ConversationsHelper.invokeStartChatCallback(
                            it,
                            SalesIQResult.failure(SalesIQError.WaitingForUserInputToStartChatAsPreChatFormEnabled)
                        )
                    }
                }
            }
        } else {
            // Once every form message is in, the conversation starts. The question is passed and
            // inserted only when a form message existed.
            startNewConversation(
                chat = lanlaNixChat,
                question = currentFormMessage?.let { questionMsg },
                insertMessage = currentFormMessage != null
            )
        }
        // The start-chat flag is dropped on every path, so isFromStartChatAPI is false afterwards.
        arguments?.remove("is_from_start_chat")
    }

    fun handleProactiveReplyMessage(
        message: String,
        messageStringResourceId: Int? = null
    ) {
        // While a form is already being filled, a new proactive reply only shows the form alert.
        if (LiveChatUtil.isFormContextStarted() && BrandHelper.isPreChatFormApiEnabled(
                BrandComponent.Chat
            )
        ) {
            showFormAlertDialog()
            return
        }

        val currentTime = LDChatConfig.getServerTime()
        // The first reply, while the chat has no question, becomes the question. Its time goes
        // into the "proactive_question_time" preference, which makeJoinProactiveRequest sends with
        // the join.
        val isQuestionMessage = lanlaNixChat?.question.isNullOrEmpty()

        if (isQuestionMessage) {
            DeviceConfig.getPreferences()?.edit()
                ?.apply { putString("proactive_question_time", currentTime.toString()) }?.apply()
            lanlaNixChat?.question = message
        }
        val messageInstance = MessagesUtil.getNewMessageInstance(
            lanlaNixChat,
            message,
            currentTime,
            LiveChatUtil.getAnnonID(),
            LiveChatUtil.getVisitorName(),
            null,
            if (isQuestionMessage) Message.Type.Question else Message.Type.Text,
            Message.Status.Sent,
            messageStringResourceId
        )

        if (BrandHelper.isPreChatFormApiEnabled(BrandComponent.Chat)) {
            if (!chatViewModel.isAllFormMessagesReceived(lanlaNixChat?.deptid)) {
                val isFormEmpty = BrandHelper.isFormEmpty(lanlaNixChat?.convID ?: currentConversationId, lanlaNixChat?.deptid, lanlaNixChat?.isTriggeredChat.orFalse())
                lanlaNixChat?.draft = ""
                // With the pre-chat API and answers still missing, the chat becomes status 1 when
                // the form is empty and 7 otherwise.
                lanlaNixChat?.status = if (isFormEmpty) 1 else 7
                CursorUtility.syncConversation(lanlaNixChat)
                // An empty form needs no answers: the message is stored, the first valid
                // department is picked, and the chat is joined right away.
                if (isFormEmpty) {
                    chatViewHolder.msgEditText.setText("")
                    messageInstance?.let {
                        chatViewModel.addMessageBlocking(messageInstance)
                    }
                    val component = DepartmentsUtil.getValidChatDepartments(false, null,lanlaNixChat?.convID)[0]
                    lanlaNixChat?.deptid = component.id
                    lanlaNixChat?.departmentName = component.name
                    CursorUtility.syncConversation(lanlaNixChat)
                    makeJoinProactiveRequest(lanlaNixChat)
                    return
                } else {
                    if (LiveChatUtil.isProActiveFormContextStarted() && message.isNotNull()) {
                        // When the proactive form is already running, the text is only validated.
                        // The callback clears the input when validation passes, and nothing is
                        // sent here.
                        return validateAndSendMessage(message, true) { isValidationError ->
                            if (isValidationError) chatViewHolder.msgEditText.setText("")
                        }
                    } else {
                        chatViewHolder.msgEditText.setText("")
                    }

                    val savedInstance = messageInstance?.copy(status = Message.Status.Sent)
                    LiveChatUtil.setProActiveFormContextStarted()
                    // The first reply of a conversation-type form goes to the pre-chat form
                    // endpoint; otherwise it is stored and the form continues.
                    if (isQuestionMessage && CommonUtil.getChannel()?.formType == Form.Type.Conversation) {
                        sendPreChatFormQuestion(savedInstance)
                        return
                    } else {
                        savedInstance?.let {
                            chatViewModel.addMessageBlocking(it)
                        }
                        handlePreChatForm(false)
                        return
                    }
                }
            }
        }

        chatViewHolder.msgEditText.setText("")
        lanlaNixChat?.draft = ""
        // Without pre-chat answers to collect, the chat moves to status 1, the message is stored,
        // and the join waits on the consent check.
        lanlaNixChat?.status = 1
        messageInstance?.let {
            chatViewModel.addMessageBlocking(it)
        }
        checkChatConsentAndCallJoinProactive(lanlaNixChat, LiveChatUtil.getChatConsentConfig())
    }

    fun handleQueueTimer(startTime: Long, endTime: Int) {
        // Holds the remaining time. A negative value calls onQueueFinish and still starts a timer
        // of 0 ms, since takeIf turns a negative duration into 0.
        val timeSpent: Long = LiveChatUtil.getTimeRemaining(startTime, endTime)
        if (queueTimer.isNotNull()) {
            queueTimer?.cancel()
        }
        if (timeSpent < 0) {
            onQueueFinish()
        }
        queueTimer =
            QueueTimer((timeSpent * 1000).takeIf { it >= 0L } ?: 0L, 1000).apply {
                addListener(this@ChatFragment)
            }
        queueTimer?.start()
    }

    fun handleReopenButtonClick() {
        // Keeps the composer up while reopening; the send handlers set the flag back to true.
        canShowReOpenLayout = false
        if (!LiveChatAdapter.isWmsConnectionLive()) {
            LDChatConfig.connectToWMS()
        }
        chatViewHolder.reopenGroup.visibility = View.GONE
        setDefaultTitle()
        chatViewHolder.bottomLayout.visibility = View.VISIBLE
        chatViewHolder.inputParentLayout.visibility = View.VISIBLE
        chatViewHolder.inputParentLayout.alpha = 1f
        chatViewHolder.msgEditText.isEnabled = true
        chatViewHolder.msgEditText.addTextChangedListener(this)
        chatViewHolder.msgEditText.setOnEditorActionListener { _, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE || event.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_ENTER) {
                val imm =
                    context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
                imm?.hideSoftInputFromWindow(chatViewHolder.msgEditText.windowToken, 0)
            }
            false
        }

        chatViewHolder.msgEditText.setHint(R.string.livechat_message_input_hint)
        setSendInputButtonState(false)
        setActionButtonState()
        chatViewHolder.msgEditText.requestFocus()
        LiveChatUtil.showKeyboard(chatViewHolder.msgEditText)
    }

    fun handleSendButtonClick(enteredTextMessage: String) {
        if (!canShowReOpenLayout)
            canShowReOpenLayout = true

        predictedMessage = ""

        // The chat's status picks the send path. No chat starts a new one. Status 2 sends, after
        // the card-number masking check. Status 7 is a proactive reply, status 6 a trigger reply,
        // statuses 1 and 5 answer a form or send the opening question, and statuses 3 and 4 reopen
        // the chat.
        if (lanlaNixChat == null) {
            handleNewChatRequest(enteredTextMessage)
            refreshChatList()
            handleBottomView()
        } else if (lanlaNixChat?.status == 2) {

            // When masking is on and a card number is found, the visitor chooses between the
            // masked and the original text; either choice clears the input and sends.
            if (LiveChatUtil.creditCardMaskEnabled() && LiveChatUtil.hasCreditCardNumberOccurence(enteredTextMessage))
                displayedAlertDialog = MobilistenAlertDialog.display(
                    context,
                    description = getString(R.string.livechat_gdpr_creditcardmask),
                    posBtnName = getString(R.string.livechat_gdpr_creditcardmask_ok),
                    posBtnClickListener = DialogInterface.OnClickListener { dialog, which ->
                        handleSendButtonClickConfirmMasked(enteredTextMessage, dialog, which)
                    },
                    negBtnName = getString(R.string.livechat_gdpr_creditcardmask_cancel),
                    negBtnClickListener = DialogInterface.OnClickListener { dialog, which ->
                        handleSendButtonClickConfirmOriginal(enteredTextMessage, dialog, which)
                    },
                )
            else
                validateAndSendMessage(enteredTextMessage)

        } else if (lanlaNixChat?.status == 7) {
            handleProactiveReplyMessage(enteredTextMessage)
            refreshChatList()
            handleBottomView()
        } else if (lanlaNixChat?.status == 6) {
            chatViewHolder.msgEditText.setText("")
            handleTriggerReplyMessage(enteredTextMessage)
            refreshChatList()
            handleBottomView()
        } else if (lanlaNixChat?.status == 1 || lanlaNixChat?.status == 5) {
            // During the form context the text is only validated (isFormMessage is true), so
            // nothing is sent from here.
            if (LiveChatUtil.isFormContextStarted())
                validateAndSendMessage(enteredTextMessage, true)
            else {
                lanlaNixChat?.draft = ""
                lanlaNixChat?.question = enteredTextMessage
                CursorUtility.syncConversation(lanlaNixChat)
                chatViewHolder.msgEditText.setText("")
                var question: Message
                val serverTime = LDChatConfig.getServerTime()
                question = Message.newInstance(
                    lanlaNixChat!!.convID,
                    lanlaNixChat?.visitorid,
                    lanlaNixChat!!.chid,
                    Message.Type.Text,
                    Message.Status.Sending,
                    serverTime,
                    "",
                    enteredTextMessage,
                    serverTime,
                    serverTime,
                    LiveChatUtil.getAnnonID(),
                    LiveChatUtil.getVisitorName()
                )

                when {
                    // A chat still on temp_chid, or not known to be untriggered, starts the
                    // conversation with the question inserted. An existing chat sends the message
                    // directly.
                    lanlaNixChat?.chid.equals("temp_chid", ignoreCase = true) || lanlaNixChat?.isTriggeredChat != false -> checkGdprAndStartNewConversation(lanlaNixChat, question, true)
                    else -> sendMessage(lanlaNixChat, question)
                }
            }
        } else if (lanlaNixChat?.status == 4 || lanlaNixChat?.status == 3) {
            // Reopen the ended conversation with the entered message
            if (LiveChatUtil.isReopenEnabled()) {
                setDefaultTitle()
                lanlaNixChat?.draft = ""
                // The old attender's details are cleared, so the title and banner do not show the
                // previous operator after reopening.
                lanlaNixChat?.attenderName = ""
                lanlaNixChat?.attenderEmail = ""
                lanlaNixChat?.attenderid = ""
                lanlaNixChat?.attenderImgkey = ""
                chatViewHolder.msgEditText.setText("")
                val time = addReopenMessages(enteredTextMessage)
                lanlaNixChat?.lastmsgtime = time
                lanlaNixChat?.status = 1
                CursorUtility.syncConversation(lanlaNixChat)
                // Sends the same action this fragment's receiver listens for, so other screens and
                // this one refresh the chat.
                val refreshChats = Intent("receivelivechat")
                refreshChats.putExtra("message", "refreshchat")
                refreshChats.putExtra("chid", lanlaNixChat?.chid)
                ZohoLiveChat.getApplicationManager()?.application?.let { LocalBroadcastManager.getInstance(it).sendBroadcast(refreshChats) }
                lanlaNixChat?.chid?.let {
                    // Feedback messages of the ended chat are removed before the reopen request
                    // goes out.
                    chatViewModel.deleteMessage(it, Message.Type.Feedback)
                }
                lanlaNixChat?.chid?.let {
                    onReopenClick(
                        it,
                        enteredTextMessage,
                        time.toString()
                    )
                }
            }
        }
    }

    private fun handleSendButtonClickConfirmMasked(enteredTextMessage: String, dialog: DialogInterface, which: Int) {
        chatViewHolder.msgEditText.setText("")
        // Sends the masked text; the dialog and button arguments are not used.
        sendMessage(LiveChatUtil.getMaskedMessage(enteredTextMessage))
    }

    internal fun handleSendButtonClickConfirmOriginal(enteredTextMessage: String, dialog: DialogInterface, which: Int) {
        chatViewHolder.msgEditText.setText("")
        sendMessage(enteredTextMessage)
    }

    fun handleSendButtonClickNoForm(enteredTextMessage: String) {
        if (!canShowReOpenLayout)
            canShowReOpenLayout = true

        predictedMessage = ""

        if (lanlaNixChat == null) {
            // Builds the new chat the same way handleNewChatRequest does, but then hands it to the
            // department picker instead of a form.
            val conversationId = currentConversationId ?: UUID.randomUUID().toString()
            val chatId = currentChatId ?: "temp_chid"
            currentConversationId = conversationId
            chatViewModel.setAndRefreshCurrentConversationData(conversationId, chatId)
            val attributeMap = ConversationsHelper.getAttributes(currentConversationId ?: conversationId)
            val chat = SalesIQChat(conversationId, chatId, null, LDChatConfig.getServerTime(), 1, SalesIQChat.Type.Chat)
            chat.deptid = departmentId
            chat.departmentName = departmentName
            chat.isTopSyncCompleted = true
            chat.extras = attributeMap?.let {
                SalesIQChat.Extras(SalesIQChat.Extras.Attributes(
                    it.name,
                    it.additionalInfo,
                    it.encodedDisplayPicture,
                    it.customSecretFields
                ))
            }
            chat.question = enteredTextMessage
            chat.lastmsgtime = LDChatConfig.getServerTime()

            when {
                // While consent is required, the chat is held only in memory and is not written to
                // storage. Without that requirement it is synced but not assigned to lanlaNixChat
                // here.
                LiveChatUtil.requireChatGDPRConsent() -> lanlaNixChat = chat
                else -> CursorUtility.syncConversation(chat)
            }
            showDepartmentListDialog(chat, enteredTextMessage, null)
            refreshChatList()
            handleBottomView()

        } else if (lanlaNixChat?.status == 2) {
            if (LiveChatUtil.creditCardMaskEnabled() && LiveChatUtil.hasCreditCardNumberOccurence(enteredTextMessage))
                displayedAlertDialog = MobilistenAlertDialog.display(
                    context,
                    description = getString(R.string.livechat_gdpr_creditcardmask),
                    posBtnName = getString(R.string.livechat_gdpr_creditcardmask_ok),
                    posBtnClickListener = DialogInterface.OnClickListener { dialog, which ->
                        handleSendButtonClickNoFormConfirmMasked(enteredTextMessage, dialog, which)
                    },
                    negBtnName = getString(R.string.livechat_gdpr_creditcardmask_cancel),
                    negBtnClickListener = DialogInterface.OnClickListener { _, _ ->
                        chatViewHolder.msgEditText.setText("")
                        sendMessage(enteredTextMessage)
                    },
                )
            else
                validateAndSendMessage(enteredTextMessage)
        } else if (lanlaNixChat?.status == 7) {
            chatViewHolder.msgEditText.setText("")
            handleProactiveReplyMessage(enteredTextMessage)
            refreshChatList()
            handleBottomView()
        } else if (lanlaNixChat?.status == 6) {
            chatViewHolder.msgEditText.setText("")
            handleTriggerReplyMessage(enteredTextMessage)
            refreshChatList()
            handleBottomView()
        } else if (lanlaNixChat?.status == 1 || lanlaNixChat?.status == 5) {
            lanlaNixChat?.draft = ""
            // While consent is required, storage is left untouched, matching the memory-only chat
            // above.
            when {
                LiveChatUtil.requireChatGDPRConsent() -> {
                }
                else -> CursorUtility.syncConversation(lanlaNixChat)
            }
            var message: Message? = null
            lanlaNixChat?.chid?.let {
                val serverTime = LDChatConfig.getServerTime()
                // The question message exists only when the chat has a chat id; otherwise
                // lanlaNixChat's question becomes null.
                message = Message.newInstance(lanlaNixChat!!.convID, lanlaNixChat?.visitorid, it, Message.Type.Question, Message.Status.Sending, serverTime, "", enteredTextMessage, serverTime, serverTime, LiveChatUtil.getAnnonID(), LiveChatUtil.getVisitorName())
            }
            lanlaNixChat?.question = message?.content
            when {
                // A chat on temp_chid or not known to be untriggered starts with consent; any
                // other chat clears the input and sends.
                lanlaNixChat?.chid.equals("temp_chid", ignoreCase = true) || lanlaNixChat?.isTriggeredChat != false -> checkGdprAndStartNewConversation(lanlaNixChat, message, true)
                else -> {
                    chatViewHolder.msgEditText.setText("")
                    message?.let { sendMessage(lanlaNixChat, it) }
                }
            }
        } else if (lanlaNixChat?.status == 4 || lanlaNixChat?.status == 3) {
            // Reopen the ended conversation with the entered message
            if (LiveChatUtil.isReopenEnabled()) {
                setDefaultTitle()
                lanlaNixChat?.draft = ""
                lanlaNixChat?.attenderName = ""
                lanlaNixChat?.attenderEmail = ""
                lanlaNixChat?.attenderid = ""
                lanlaNixChat?.attenderImgkey = ""
                chatViewHolder.msgEditText.setText("")
                // Unlike handleSendButtonClick, this path also closes the keyboard before
                // reopening.
                LiveChatUtil.hideKeyboard(chatViewHolder.msgEditText)
                val time = addReopenMessages(enteredTextMessage)
                lanlaNixChat?.lastmsgtime = time
                lanlaNixChat?.status = 1
                CursorUtility.syncConversation(lanlaNixChat)
                val refreshChats = Intent("receivelivechat")
                refreshChats.putExtra("message", "refreshchat")
                refreshChats.putExtra("chid", lanlaNixChat?.chid)
                ZohoLiveChat.getApplicationManager()?.application?.let { LocalBroadcastManager.getInstance(it).sendBroadcast(refreshChats) }
                lanlaNixChat?.chid?.let {
                    chatViewModel.deleteMessage(it, Message.Type.Feedback)
                }
                lanlaNixChat?.chid?.let {
                    onReopenClick(
                        it,
                        enteredTextMessage,
                        time.toString()
                    )
                }
            }
        }
    }

    private fun handleSendButtonClickNoFormConfirmMasked(enteredTextMessage: String, dialog: DialogInterface, which: Int) {
        chatViewHolder.msgEditText.setText("")
        // Masked-text choice of the no-form card-number dialog; the dialog arguments are not used.
        sendMessage(LiveChatUtil.getMaskedMessage(enteredTextMessage))
    }

    // Clears the input field and sends the entered text as a plain message.
    private fun sendEnteredTextOnConfirm(enteredTextMessage: String) = DialogInterface.OnClickListener { _, _ ->
        chatViewHolder.msgEditText.setText("")
        sendMessage(enteredTextMessage)
    }

    internal fun handleTriggerReplyMessage(message: String, messageStringResourceId: Int? = null) {

        // A running form blocks the reply with the form alert. Without the pre-chat form API, the
        // department picker decides instead.
        if (BrandHelper.isPreChatFormApiEnabled(BrandComponent.Chat) && (LiveChatUtil.isFormContextStarted() || LiveChatUtil.isProActiveFormContextStarted())) {
            showFormAlertDialog()
        } else if (!BrandHelper.isPreChatFormApiEnabled(BrandComponent.Chat)) {
            showDepartmentListDialog(lanlaNixChat, message, null)
        } else {
            val messageInstance = MessagesUtil.getNewMessageInstance(lanlaNixChat, message, LDChatConfig.getServerTime(), LiveChatUtil.getAnnonID(), LiveChatUtil.getVisitorName(), null, Message.Type.Question, Message.Status.Sent, messageStringResourceId)
            val convID = lanlaNixChat?.convID ?: currentConversationId
            val deptID = lanlaNixChat?.deptid
            // With an empty form, any missing department is filled from the first triggered
            // department and the chat moves to status 5. The stored question then starts the
            // conversation, and the new question is added afterwards in Sending status.
            if (BrandHelper.isFormEmpty(convID, deptID, lanlaNixChat?.isTriggeredChat.orFalse())) {
                if (lanlaNixChat?.deptid == null || lanlaNixChat?.departmentName == null) {
                    val department = DepartmentsUtil.getValidChatDepartments(true, null, lanlaNixChat?.convID)[0]
                    lanlaNixChat?.deptid = department.id
                    lanlaNixChat?.departmentName = department.name
                }
                lanlaNixChat?.question = message
                lanlaNixChat?.status = 5
                CursorUtility.syncConversation(lanlaNixChat)

                val question = lanlaNixChat?.chid?.let {
                    chatViewModel.getQuestionBlocking(it)
                }
                checkGdprAndStartNewConversation(lanlaNixChat, question, false)

                messageInstance?.let {
                    chatViewModel.addMessageBlocking(it.copy(status = Message.Status.Sending))
                }
            } else {
                // With form fields to fill, conversation-type forms send the question to the form
                // endpoint. Otherwise the form starts and the question is stored.
                lanlaNixChat?.draft = ""
                lanlaNixChat?.status = 5
                lanlaNixChat?.question = message
                CursorUtility.syncConversation(lanlaNixChat)
                if (CommonUtil.getChannel()?.formType == Form.Type.Conversation) {
                    sendPreChatFormQuestion(messageInstance)
                } else {
                    handlePreChatForm(true)
                    messageInstance?.let { chatViewModel.addMessageBlocking(it) }
                }
            }

        }

    }

    inner class PendingActionHandler : Handler(Looper.getMainLooper()) {
        /**
         * Any message on the main looper re-runs handleBottomView; shouldHideInput schedules it
         * for when a pending bot action expires.
         */
        override fun handleMessage(msg: android.os.Message) {
            handleBottomView()
        }
    }

    // Sets up the handlers and the separator, then joins, reopens or starts the conversation
    // depending on the chat state and the fragment arguments.
    private suspend fun initializeChatView() {
        // The handlers are created only here, so predictHandler stays null until the view is
        // initialised; onTextChanged checks for that.
        predictHandler = PredictHandler()
        recordAudioHandler = RecordAudioHandler()
        pendingActionHandler = PendingActionHandler()
        if (chatViewHolder.bottomLayout != null) {
            // The separator line is hidden when the theme name is DARK.
            if (ResourceUtil.getThemeName(chatViewHolder.parentLayout.context).equals("DARK", true)) {
                chatViewHolder.separatorView.visibility = View.GONE
            } else {
                chatViewHolder.separatorView.visibility = View.VISIBLE
            }
        }
        if (isNotNull(lanlaNixChat)) {
            // Statuses other than 1, 5 and 6 are handled here: status 7 joins when asked to by the
            // arguments, status 2 reconnects and joins, and status 4 removes expired feedback
            // cards.
            if (lanlaNixChat?.status != 1 && lanlaNixChat?.status != 5 && lanlaNixChat?.status != 6) {
                if (lanlaNixChat?.status == 7 && arguments?.getBoolean("join_proactive_chat", false) == true) {
                    checkChatConsentAndCallJoinProactive(lanlaNixChat, LiveChatUtil.getChatConsentConfig())
                } else if (lanlaNixChat?.status == 2) {
                    if (!LiveChatAdapter.isWmsConnectionLive()) {
                        LDChatConfig.connectToWMS()
                    }
                    // Joining needs both a chat id and a visitor id.
                    if (lanlaNixChat?.chid != null && isNotNull(lanlaNixChat?.visitorid)) {
                        chatViewModel.join(lanlaNixChat?.chid!!, lanlaNixChat?.visitorid!!)
                    }
                } else if (lanlaNixChat?.status == 4) {
                    lanlaNixChat?.chid?.let { chid ->
                        chatViewModel.deleteFeedbackCardsIfExpired(chid)
                    }
                }
            } else {
                // A chat without a visitor id whose newest message is a form message gets its
                // draft loaded into the conversation.
                if (isNotNull(lanlaNixChat) && lanlaNixChat?.visitorid == null) {
                    val messages = chatViewModel.messagesStateFlow.value
                    if (messages?.firstOrNull()?.meta?.isFormMessage == true) {
                        chatViewModel.loadDraftIntoConversationAsync()
                    }
                }
                // This is non-null here, since the enclosing branch checked lanlaNixChat.
                val question = chatViewModel.getQuestion(lanlaNixChat!!.chid)
                // A stored question that did not fail and has no visitor id yet means the chat was
                // never started. This is resolved only outside a running form context.
                if (lanlaNixChat?.visitorid == null && isNotNull(question) && question.status != Message.Status.Failure) {
                    if (!LiveChatUtil.isFormContextStarted()) {
                        val departmentEntity = DepartmentsUtil.getDepartmentEntity(lanlaNixChat?.deptid)
                        // An offline department with a positive waiting time leaves the chat as
                        // missed.
                        if (departmentEntity?.isOnline == false && LiveChatUtil.getChatWaitingTime() > 0L) {
                            makeOfflineRequest(lanlaNixChat!!.chid)
                        } else if (isNotNull(lanlaNixChat?.chid) && !"temp_chid".equals(lanlaNixChat?.chid, true) && lanlaNixChat?.isTriggeredChat == false) {
                            // A chat whose chat id differs from its conversation id joins as a
                            // proactive chat, unless a join is already pending or was requested.
                            // Otherwise it starts with consent.
                            if (lanlaNixChat?.chid != lanlaNixChat?.convID && LDChatConfig.getJoinProActive() == null && !SalesIQCache.isJoinProactiveRequested()) {
                                makeJoinProactiveRequest(lanlaNixChat)
                            } else {
                                checkGdprAndStartNewConversation(lanlaNixChat, question, false)
                            }
                        } else if (("temp_chid".equals(lanlaNixChat?.chid, true) || lanlaNixChat?.isTriggeredChat == true) && isNotNull(lanlaNixChat?.deptid)) {
                            CursorUtility.syncConversation(lanlaNixChat)
                            checkGdprAndStartNewConversation(lanlaNixChat, question, false)
                        }
                    }
                } else if (arguments?.getString("question") == null) {
                    if (lanlaNixChat != null && lanlaNixChat!!.visitorid == null) {
                        loadQuestionIntoInput()
                    }
                } else if (LiveChatAdapter.isWmsConnectionLive() || WmsUtil.awaitForWmsConnectionStatus()) {
                    if (lanlaNixChat?.chid != null) {
                        // A question argument starts the conversation with that question inserted,
                        // once the live connection is up. Otherwise the empty chat window is
                        // shown.
                        val questionMessage = getNewMessageInstance(lanlaNixChat, requireArguments().getString("question"), messageType = Message.Type.Question)
                        checkGdprAndStartNewConversation(lanlaNixChat, questionMessage, true)
                    }
                } else {
                    loadEmptyChatWindow()
                }
            }
            // Reopens a closed chat when the fragment was asked to do so
            if ((lanlaNixChat?.status == 4 || lanlaNixChat?.status == 3) && arguments?.getBoolean("should_reopen_chat", false) == true) {
                // Reopening marks the chat-opening API as in progress, which
                // setSendInputButtonState and handleBottomView read, and clears the old attender's
                // details.
                chatViewModel.setChatOpeningApiInProgress(true)
                loadQuestionIntoInput()
                lanlaNixChat?.attenderName = ""
                lanlaNixChat?.attenderEmail = ""
                lanlaNixChat?.attenderid = ""
                lanlaNixChat?.attenderImgkey = ""
                val message = getNewMessageInstance(lanlaNixChat, arguments?.getString("question"), LDChatConfig.getServerTime(), Message.Type.ReopenQuestion)
                // Only a question argument opens the composer again. The reopen message is synced
                // and added, and after that it starts the conversation. Without a live connection
                // the flag is reset and the empty window shown.
                if (message?.content != null) {
                    handleReopenButtonClick()
                }
                if (LiveChatAdapter.isWmsConnectionLive() || WmsUtil.awaitForWmsConnectionStatus()) {
                    if (message?.content != null) {
                        withContext(Dispatchers.IO) {
                            CursorUtility.syncConversation(lanlaNixChat)
                        }
                        chatViewModel.addMessageAsync(message, firstCompletelyVisibleItemPosition == 0) {
                            checkGdprAndStartNewConversation(lanlaNixChat, message, false)
                        }
                    }
                } else {
                    chatViewModel.setChatOpeningApiInProgress(false)
                    loadEmptyChatWindow()
                }
            }
        } else {
            // With no chat, any question argument is loaded, the screen is set up for an empty
            // chat, and the question is sent. Consent comes first, then the form path when form
            // answers are missing, and the plain department path otherwise.
            chatViewHolder.messageLoadingView.visibility = View.GONE
            val question = loadQuestionIntoInput()
            handleChat()
            if (isNotNull(question) && isNotNull(arguments?.getString("question", null))) {
                if (LiveChatAdapter.isWmsConnectionLive() || WmsUtil.awaitForWmsConnectionStatus()) {
                    if (LiveChatUtil.requireChatGDPRConsent()) {
                        askGdprConsentPopUp(question) { _, _ ->
                            handleSendButtonClickNoForm(question)
                        }
                    } else if (BrandHelper.isPreChatFormApiEnabled(BrandComponent.Chat)) {
                        if (!chatViewModel.isAllFormMessagesReceived(lanlaNixChat?.deptid)) {
                            handleSendButtonClick(question)
                        } else {
                            handleSendButtonClickNoForm(question)
                        }
                    } else {
                        handleSendButtonClickNoForm(question)
                    }
                } else {
                    loadEmptyChatWindow()
                }
            }
        }
        // The current chat's ids are published through LiveChatUtil, or temp_chid when there is no
        // chat.
        if (isNotNull(lanlaNixChat)) {
            LiveChatUtil.setCurrentChatPKID(lanlaNixChat?.pkid)
            LiveChatUtil.setCurrentChatID(lanlaNixChat?.chid)
        } else {
            LiveChatUtil.setCurrentChatID("temp_chid")
        }
    }


    /**
     * A message plus a pixel offset: the distance from the list's content bottom to the bottom of
     * the view it was tapped from. It is used to land back on the same spot.
     */
    class MessageScrollData(
        val message: Message,
        val offset: Int,
    )

    private suspend fun initializeRecyclerView(
        convID: String?,
        chatId: String?,
    ) {
        /**
         * reverseLayout puts position 0 at the bottom, and stackFromEnd keeps a short list pinned
         * to the bottom edge.
         */
        chatLinearLayoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, true)
        chatLinearLayoutManager?.stackFromEnd = true
        /**
         * The adapter's callback attaches the swipe helper only when it asks for swipe and the
         * chat is in status 2.
         */
        messagesAdapter =
            MessagesAdapter(
                emptyList(),
                lanlaNixChat,
                chatLinearLayoutManager!!.reverseLayout,
                this,
            ) { shouldAttachSwipe ->
                if (shouldAttachSwipe && lanlaNixChat != null &&
                    lanlaNixChat?.status == 2
                ) {
                    messageItemTouchHelper.attachToRecyclerView(chatViewHolder.chatRecyclerView)
                } else {
                    messageItemTouchHelper.attachToRecyclerView(null)
                }
            }
        /**
         * Captured once and updated after each layout change, so every callback compares against
         * the previous height.
         */
        var recyclerViewCurrentHeight = chatViewHolder.chatRecyclerView.measuredHeight
        chatViewHolder.chatRecyclerView.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            val recyclerViewNewHeight = chatViewHolder.chatRecyclerView.measuredHeight
            LiveChatUtil.log(
                "ChatRecyclerView: previous height: $recyclerViewCurrentHeight, " +
                    "current height: $recyclerViewNewHeight, " +
                    "shouldScrollToBottom: $shouldScrollToBottom, " +
                    "isLastItemCompletelyVisible: $isLastItemCompletelyVisible",
            )
            // Scrolls to the bottom only when the list got shorter and the newest message was in
            // view or a bottom scroll is pending. For example, a keyboard taking the list from
            // 1500 px to 900 px keeps the newest message visible.
            if (((
                    shouldScrollToBottom ||
                        isLastItemCompletelyVisible
                ) &&
                    recyclerViewNewHeight < recyclerViewCurrentHeight
            )
            ) {
                LiveChatUtil.log("ChatRecyclerView: scrolling to bottom")
                scrollToBottom()
            }
            // Keep the last message pinned to the bottom if it is fully visible.
            stickToBottomIfLastMessageIsCompletelyVisible()
            recyclerViewCurrentHeight = recyclerViewNewHeight
        }
        /**
         * The adapter's message width is set after the first layout, when the measured width is
         * known.
         */
        chatViewHolder.chatRecyclerView.post { updateChatWindowWidth(this@ChatFragment) }
        messagesAdapter?.setWidgetListener(this@ChatFragment)
        chatViewHolder.chatRecyclerView.layoutManager = chatLinearLayoutManager
        chatViewHolder.chatRecyclerView.adapter = messagesAdapter
        chatViewHolder.chatRecyclerView.addOnScrollListener(messagesScrollListener)
        /**
         * The chat is loaded off the main thread, by conversation id when given, otherwise by chat
         * id.
         */
        withContext(Dispatchers.IO) {
            lanlaNixChat =
                if (convID.isNotNull()) {
                    LiveChatUtil.getChatFromConvID(convID)
                } else {
                    LiveChatUtil.getChat(
                        chatId,
                    )
                }
            // Either condition needs lanlaNixChat to be non-null, so the chid dereference inside
            // this block cannot be reached with no chat.
            if (lanlaNixChat?.visitorid.isNotNull() || lanlaNixChat?.status == 7) {
                // The first transcript sync runs from the bottom for chats that have a visitor id
                // or are in status 7. Pagination in the scroll listener reads
                // isInitialMessageSyncCallMade.
                chatViewModel.syncMessagesTranscript(
                    lanlaNixChat?.convID,
                    lanlaNixChat?.visitorid,
                    lanlaNixChat!!.chid,
                    lanlaNixChat?.rchatid,
                    null,
                    null,
                    null,
                    lanlaNixChat?.status == 7,
                    true,
                    SyncMessagesTranscriptUseCase.MessageSyncType.Bottom,
                )
                isInitialMessageSyncCallMade = true
            }

            // The swipe helper is attached on the main thread when the reply action is enabled.
            if (chatViewModel.isActionEnabled(MessageAction.Reply)) {
                withContext(Dispatchers.Main) {
                    messageItemTouchHelper.attachToRecyclerView(chatViewHolder.chatRecyclerView)
                }
            }
        }
        lanlaNixChat?.let { chat ->
            chatViewModel.setAndRefreshCurrentConversationData(chat.convID, chat.chid)
        }
        chatViewHolder.scrollToEndFabButton.setOnClickListener { view -> handleScrollToEndFabClick(this, view) }
    }

    private val isMessageInputEmpty: Boolean get() = chatViewHolder.msgEditText.text.toString().trim { it <= ' ' }.isEmpty()

    /**
     * Calls need no call already running, internet and a live connection; this drives the call
     * menu item's state and icon alpha.
     */
    private fun isCallActionEnabled(): Boolean =
        !ZSIQAVCallHelper.isCallInProgress() &&
            DeviceConfig.isConnectedToInternet() &&
            LiveChatAdapter.isWmsConnectionLive()

    /**
     * True only while the "is_from_start_chat" argument is set. Several paths remove it once the
     * chat has started or failed.
     */
    private fun isFromStartChatAPI(): Boolean = arguments?.getBoolean("is_from_start_chat") == true

    /**
     * Checks IME inset visibility on the window's root view; false when there is no window.
     */
    private fun isKeyboardVisible(): Boolean =
        rootView?.let { view ->
            ViewCompat.getRootWindowInsets(view)?.isVisible(WindowInsetsCompat.Type.ime())
        }.orFalse()

    /**
     * False until the adapter has held at least one item, so the first load uses a full refresh.
     */
    private fun isMessagesLoadedOnce(): Boolean = messagesAdapter?.itemCount.orZero() > 0

    private fun loadEmptyChatWindow() {

        // Drops the question argument and the chat, so a later setup does not resend the question,
        // and shows an empty list on the chat id temp_chid.
        arguments?.remove("question")
        lanlaNixChat = null
        currentChatId = "temp_chid"
        currentConversationId = null
        loadMessagesToAdapter(listOf())
    }

    /**
     * Copies the latest messages into the adapter, adding or removing loader rows (nulls) and, for
     * a waiting trigger, a temporary bot message. The scroll position is kept, the loading view is
     * toggled, and the composer and hand-off banner are refreshed. A null entry in the list stands
     * for a loader row.
     */
    @SuppressLint("NotifyDataSetChanged")
    internal fun loadMessagesToAdapter(messages: List<Message>) {
        if (messagesAdapter != null) {
            // The adapter gets the chat when it has none or a different chat id.
            if ((messagesAdapter?.getLanlaNixChat() == null || lanlaNixChat?.chid != messagesAdapter?.getLanlaNixChat()?.chid) && lanlaNixChat.isNotNull()) messagesAdapter?.setLanlaNixChat(lanlaNixChat)
            // In the reversed layout, position 0 is the newest message; this is true when it is
            // visible at all.
            val firstItemAtTopVisible = chatLinearLayoutManager != null && chatLinearLayoutManager?.findFirstVisibleItemPosition() == 0
            val addOrRemoveLoader: MutableList<Message?> = messages.toMutableList()
            // Statuses 1, 5 and 6 (or no chat at all) may show the waiting trigger message instead of the loaders
            if (lanlaNixChat == null || lanlaNixChat?.status == 1 || lanlaNixChat?.status == 6 || lanlaNixChat?.status == 5) {
                // With no messages yet and a waiting trigger for this conversation, a temporary
                // bot message named after the trigger's attender is shown as the newest item. Its
                // attender id falls back to "bot". Feedback stays hidden unless the trigger is an
                // intelligent one.
                if ((chatViewModel.messagesStateFlow.value as List<Message>?)?.isEmpty() == true &&
                    currentConversationId.isNotNullAndEmpty() &&
                    TriggersHelper.getWaitingChatDetails(currentConversationId) != null) {
                    val waitingChatDetails = TriggersHelper.getWaitingChatDetails(currentConversationId)
                    val serverTime = LDChatConfig.getServerTime()
                    val cueMessage = waitingChatDetails?.attenderName
                    val time = serverTime.toString()
                    val attenderId = waitingChatDetails?.attenderId ?: "bot"
                    val displayName = Message.DisplayName(cueMessage, cueMessage.containsReactions())
                    val sentAt = serverTime.formattedTime()
                    val canShowOperatorImageInChat = LiveChatUtil.canShowOperatorImageInChat()
                    addOrRemoveLoader.add(0,
                        Message(currentConversationId, null, "temp_chid", Message.Type.Text, Message.Status.Sending, time, "", null, null, null,
                        serverTime, serverTime, attenderId, cueMessage, displayName, hideFeedback = false, isBot = true, isEdited = false,
                        canShowOperatorImage = canShowOperatorImageInChat, isTemporary = true, sentAt = sentAt)
                        .copy(hideFeedback = !(waitingChatDetails?.isIntelligentTrigger == true), conversationHasReplyFromTheOperator = true))
                }
            } else {
                var addLoadingMoreFooter = false
                // The older-messages loader goes at the end (the top on screen) while history is
                // incomplete. It is left out when the oldest loaded message has sequence id 1.
                if (messages.isNotEmpty() && !chatViewModel.messagesSyncDataStateFlow.value.isAllMessagesReceivedFromTop) {
                    addLoadingMoreFooter = true
                    // Sorting descending and taking the last element gives the smallest sequence
                    // id. For example, with ids 5, 3, 1 it is 1, so all history is already
                    // present.
                    val lastMessageInList = messages.sortedByDescending { it.sequenceId }.lastOrNull()
                    if (lastMessageInList != null && lastMessageInList.sequenceId == 1L) addLoadingMoreFooter = false
                }
                if (addLoadingMoreFooter) {
                    addOrRemoveLoader.add(null)
                }
                // An empty list with more data below gets a loader at position 0.
                if (messages.isEmpty() && chatViewModel.messagesSyncDataStateFlow.value.hasMoreDataAvailableAtBottom) {
                    addOrRemoveLoader.add(0, null)
                }
            }
            // Reset dismissEditReplyLayoutInNextUpdate flag and reset action state immediately
            if (chatViewModel.dismissEditReplyLayoutInNextUpdate) {
                chatViewModel.dismissEditReplyLayoutInNextUpdate = false
                chatViewModel.resetMessageActionState()
            }
            // The layout state is saved before the data changes, so it can be restored if the
            // newest message was on screen.
            val savedState = chatViewHolder.chatRecyclerView.layoutManager?.onSaveInstanceState()
            val firstCompletelyVisibleItemPosition = this.firstCompletelyVisibleItemPosition
            // Later updates use the diff; the first load sets the data, redraws everything and
            // jumps to the bottom.
            if (isMessagesLoadedOnce()) {
                messagesAdapter?.updateDataWithDiffUtil(addOrRemoveLoader)
            } else {
                messagesAdapter?.updateData(addOrRemoveLoader)
                messagesAdapter?.notifyDataSetChanged()
                scrollToBottom()
            }
            // Reads the position captured before the update, so a list that was at the bottom
            // stays there.
            if (firstCompletelyVisibleItemPosition == 0) scrollToBottom()

            if (firstItemAtTopVisible) {
                chatViewHolder.chatRecyclerView.layoutManager?.onRestoreInstanceState(savedState)
            }
            // The loading view shows only for a real chat id, outside the start-chat API flow,
            // while the adapter is empty.
            if ("temp_chid" != currentChatId && !isFromStartChatAPI() && messagesAdapter?.getItemCount() == 0) chatViewHolder.messageLoadingView.visibility = View.VISIBLE else chatViewHolder.messageLoadingView.visibility = View.GONE
        }
        handleBottomView()
        handleHandOffToOperatorBanner(messages)
    }

    private fun loadQuestionIntoInput(): String? {
        // The question argument wins over the visitor question set through the API.
        var question = arguments?.getString("question", null)
        if (question == null) question = ZohoLiveChat.Visitor.getQuestion()
        question?.let { setMessageInputFieldText(chatViewHolder.msgEditText, it) }
        // During the start-chat API flow the send button and input are disabled and dimmed until
        // the chat is opened.
        if(isFromStartChatAPI()) {
            chatViewHolder.sendLayout.setOnClickListener(null)
            chatViewHolder.sendLayout.setOnTouchListener(null)
            chatViewHolder.sendLayout.setBackgroundResource(0)
            chatViewHolder.sendButton.alpha = 0.52f
            chatViewHolder.msgEditText?.isEnabled = false
            chatViewHolder.msgEditText?.alpha = 0.52f
            chatViewHolder.inputParentLayout?.alpha = 0.38f
        }
        return question
    }

    suspend fun loadTriggeredChat(acknowledgementKey: String? = null) {
        // The start-chat flag is dropped first. The chat is looked up by conversation id, then as
        // a chat id, with trigger_temp_chid as the fallback key.
        arguments?.remove("is_from_start_chat")
        withContext(Dispatchers.IO) {
            lanlaNixChat = LiveChatUtil.getChatFromConvID(acknowledgementKey)
                    ?: LiveChatUtil.getChat(acknowledgementKey ?: "trigger_temp_chid")
        }

        lanlaNixChat?.let {
            messagesAdapter?.setLanlaNixChat(it)
            currentConversationId = lanlaNixChat?.convID
            currentChatId = lanlaNixChat?.chid
            // The view model is pointed at the acknowledgement key for both ids, or
            // trigger_temp_chid as the chat id when there is no key.
            chatViewModel.setAndRefreshCurrentConversationData(acknowledgementKey, acknowledgementKey ?: "trigger_temp_chid")
            doOnResume()
            // With a key, the start-chat callback gets the chat as its success result and the
            // stored acknowledgement id is cleared.
            if(acknowledgementKey != null) {
                val result = SalesIQResult.success(lanlaNixChat!!)
                ConversationsHelper.invokeStartChatCallback(acknowledgementKey, result)
                ConversationsHelper.clearStartChatAcknowledgementIdIfMatches(acknowledgementKey)
            }
        }
    }

    fun onInlineFormResult(fragment: ChatFragment, requestKey: String, bundle: Bundle) {
        // A join request from the inline form joins the proactive chat. Otherwise a returned chat
        // id re-initialises the view on that chat, with the acknowledgement key as the
        // conversation id. The request key is not read.
        if (bundle.getBoolean("join_proactive_chat")) {
            fragment.joinProactiveChat()
        } else {
            val chId = bundle.getString("chid")
            chId?.let {
                fragment.currentConversationId =
                    bundle.getString("acknowledgement_key")
                fragment.currentChatId = chId
                fragment.initChatView()
            }
        }
    }

    private fun onMessagesUpdate(isFirstTimeDataLoad: Boolean) {
        // Composer hint, length limit and input type all follow the newest message.
        handleMessageComposerPlaceholderText(lastMessage)
        handleMessageComposerMaximumLength(lastMessage)
        handleMessageComposerInputType(lastMessage)
        handleMessageComposerVisibility(isFirstTimeDataLoad, lastMessage)
    }

    private fun makeJoinProactiveRequest(chat: SalesIQChat?) {
        // Joining needs a chat with a department. It sends the question and the time stored when
        // the first proactive reply was made.
        if (chat != null && chat.deptid != null) {
            val timeStamp = DeviceConfig.getPreferences()
                ?.getString("proactive_question_time", "")
            val joinProActiveChat =
                JoinProActiveChat(chat.question, timeStamp, chat.chid, chat.convID)
            // Without a live connection the join is stored through setJoinProActive after asking
            // for a connection.
            if (LiveChatAdapter.isWmsConnectionLive()) {
                joinProActiveChat.start()
            } else {
                LDChatConfig.connectToWMS()
                LDChatConfig.setJoinProActive(joinProActiveChat)
            }
        }
    }

    private fun onFormComplete() {
        // The chat is reread from storage by conversation id, falling back to the current chat id
        // or the trigger or temp chat id.
        lanlaNixChat = LiveChatUtil.getChatFromConvID(currentConversationId)
        if (lanlaNixChat == null) {
            val chatId = currentChatId ?: if (isTriggeredChat) "trigger_temp_chid" else "temp_chid"
            lanlaNixChat = LiveChatUtil.getChat(chatId)
        }
        lanlaNixChat?.let { chat ->
            val dept = DepartmentsUtil.getDepartmentEntity(chat.deptid)
            // A proactive chat (status 7) goes through consent and joins.
            if (chat.status == 7) {
                checkChatConsentAndCallJoinProactive(
                    lanlaNixChat,
                    LiveChatUtil.getChatConsentConfig()
                )
            } else {
                // An offline department with a waiting time leaves the chat as a missed conversation
                if (dept?.isOnline == false) {
                    val waitingTime = LiveChatUtil.getChatWaitingTime()
                    if (waitingTime > 0) {
                        lifecycleScope.launch {
                            makeOfflineRequest(lanlaNixChat!!.chid)
                        }
                        return
                    }
                }
                // A real, non-temporary, untriggered chat whose chat id differs from its
                // conversation id joins as proactive. Any other chat starts with its stored
                // question.
                if (lanlaNixChat?.chid.isNotNull() &&
                    !lanlaNixChat?.chid.equals("temp_chid", ignoreCase = true) &&
                    lanlaNixChat?.isTriggeredChat == false &&
                    lanlaNixChat?.chid != lanlaNixChat?.convID
                ) {
                    makeJoinProactiveRequest(lanlaNixChat)
                } else {
                    checkGdprAndStartNewConversation(
                        lanlaNixChat,
                        chatViewModel.getQuestionBlocking(lanlaNixChat!!.chid),
                        false
                    )
                }
            }
        }
    }

    fun onComposerFocusChanged(fragment: ChatFragment, view: View, hasFocus: Boolean) {
        // Both focus and a tap on the composer ask to scroll to the bottom once the keyboard is
        // up, but only if the newest message was fully visible.
        if (hasFocus && fragment.chatLinearLayoutManager != null) {
            fragment.scrollToBottomIfLastMessageIsCompletelyVisible()
        }
    }

    fun onComposerClick(fragment: ChatFragment, view: View) {
        if (fragment.chatLinearLayoutManager != null) {
            fragment.scrollToBottomIfLastMessageIsCompletelyVisible()
        }
    }

    fun refreshMessageWidth(fragment: ChatFragment) {
        // The adapter's shared width comes from the list's measured width, and every row is
        // redrawn to match.
        MessagesAdapter.setChatWindowWidth(
            fragment.chatViewHolder.chatRecyclerView.measuredWidth
        )
        fragment.messagesAdapter?.notifyDataSetChanged()

    }

    fun openFilePicker() {
        // Any openable file type is accepted. Multiple selection is not asked for here, but
        // onFilePickerResult handles clip data anyway.
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.type = "*/*"
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        filePickerResultLauncher.launch(intent)
    }

    suspend fun makeOfflineRequest(temporaryChatId: String) {
        // The chat is read from storage on the IO dispatcher.
        val data = withContext(Dispatchers.IO) { LiveChatUtil.getChat(temporaryChatId) }
        // Only a stored chat with a department, in any status but 7, is left as a missed
        // conversation; its question and the current page title go with it. Otherwise the list is
        // refreshed and the pending add-visit request id cleared.
        if (data.isNotNull() && data.deptid.isNotNull() && data.status != 7) {
            chatViewHolder.msgEditText.setText("")
            chatViewModel.leaveAsMissedConversation(
                data.chid,
                data.convID,
                data.deptid!!,
                data.question ?: "",
                DeviceConfig.getCurrentAppPageTitle()
            )
        } else {
            refreshChatList()
            SalesIQCache.clearOnGoingAddVisitRequestId()
        }
    }

    fun onMicrophonePermissionResult(fragment: ChatFragment, granted: Boolean) {
        // A denial where a rationale can be shown gets a short toast. Otherwise the settings
        // dialog with request code 305 appears.
        if (!granted) {
            if (fragment.shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO)) {
                MobilistenUtil.showToast(R.string.mobilisten_permission_microphone_denied, Toast.LENGTH_SHORT)
            } else {
                ManifestPermissionUtil.showAndGetAlertDialog(
                    fragment.activity,
                    305,
                    fragment.resources.getString(R.string.livechat_permission_microphone)
                )
            }
        }
    }

    fun onEmailTranscriptConfirm(fragment: ChatFragment, di: DialogInterface, i: Int) {
        // Emails the transcript for the chat's visitor id; the dialog arguments are not read.
        fragment.chatViewModel.mailTranscript(
            fragment.lanlaNixChat?.visitorid,
            EmailTranscriptListener(fragment)
        )
    }

    fun onEmailTranscriptDismiss(di: DialogInterface, i: Int) {
        di.dismiss()
    }

    fun handlePermissionDialogDismiss(fragment: ChatFragment, di: DialogInterface) {
        // Routes the dismissal through onActivityResult with code 305 and a cancelled result.
        fragment.onActivityResult(
            305,
            Activity.RESULT_CANCELED,
            null
        )
    }

    fun onSuggestionConfirm(fragment: ChatFragment, respondedMessage: Message.RespondedMessage?, text: String, di: DialogInterface, i: Int) {
        // Consent is recorded before the reply, so the reply path does not ask again.
        fragment.setChatConsentAcceptedAndSyncConversation()
        if (respondedMessage != null) {
            fragment.handleTriggerReplyMessage(text, respondedMessage)
        } else {
            fragment.handleTriggerReplyMessage(text)
        }
        fragment.refreshChatList()
    }

    fun readMessageInServerIfPossible() {
        // Runs on the application scope, so the read report is not cancelled when the screen
        // closes.
        MobilistenCoroutine.applicationScope.launch {
            // The list is newest first, so this finds the newest unread, non-bot operator message
            // whose unique id contains an underscore.
            val lastMessageStateFlowMessage = chatViewModel.messagesStateFlow.value?.firstOrNull { message ->
                message?.sender != LiveChatUtil.getAnnonID() && message?.isRead != true && message != null && !message.isBot && message.uniqueID.isNotNull() && message.uniqueID.contains("_")
            }

            // The read is reported only for status 2 chats with a visitor id while the chat UI is
            // live.
            if(lastMessageStateFlowMessage != null && lanlaNixChat != null && lanlaNixChat?.status==2 && lanlaNixChat?.visitorid.isNotNull() && DeviceConfig.getChatUILive()) {
                chatViewModel.readMessage(lanlaNixChat?.visitorid!!, lastMessageStateFlowMessage.uniqueID)
            }
        }

    }

    private fun removeRetainFirstMessageItemGlobalLayoutListener() {
        // Removes the listener only when it is registered, keeping the flag in step.
        if (hasRetainFirstMessageItemGlobalLayoutListener) {
            chatViewHolder.chatRecyclerView.viewTreeObserver.removeOnGlobalLayoutListener(retainFirstMessageItemGlobalLayoutListener)
            hasRetainFirstMessageItemGlobalLayoutListener = false
        }
    }

    private fun reopenConversation(message:String?,questionId:String?) {
        // Errors from the reopen request are shown by showErrorDialog. Success and completion do
        // nothing here.
        val reopen = ReOpen(message, lanlaNixChat?.visitorid, questionId,lanlaNixChat?.chid,object:
            ApiResponseCallback {
            override fun onSuccess() { }
            override fun onError(chatId: String?, errorCode: Int, errorMessage: String?) {
                showErrorDialog(chatId,errorCode)
            }
            override fun onComplete() { }
        })
        reopen.request()
    }

    private fun requestScrollToBottomOnKeyboardUp() {
        // Installs the one-shot insets listener only while the keyboard is still hidden. It
        // replaces any insets listener already set on the root view.
        if(rootView != null && !isKeyboardVisible()){
            ViewCompat.setOnApplyWindowInsetsListener(rootView!!, ChatInsetsAndResultListener(this))
        }
    }

    /**
     * The one-shot insets listener of [requestScrollToBottomOnKeyboardUp]: once the keyboard is
     * up, the list is scrolled to the bottom and the listener removes itself. Insets are always
     * forwarded, so default inset handling still runs while it is attached.
     */
    fun applyWindowInsets(view: View, windowInsetsCompat: WindowInsetsCompat): WindowInsetsCompat {
        if (isKeyboardVisible()) {
            scrollToBottom()
            // Keeps re-scrolling on the layout passes that follow the keyboard, until the newest
            // item is fully visible.
            addRetainFirstMessageItemGlobalLayoutListenerIfNotExists()
            rootView?.let { ViewCompat.setOnApplyWindowInsetsListener(it, null) }
        }
        return ViewCompat.onApplyWindowInsets(view, windowInsetsCompat)
    }

    fun resetRecordAudioTimer(){
        // Clears the start time, the tick count and the shown duration.
        recordAudioStartTime = 0L
        recordAudioProgress = 0
        chatViewHolder.recordTimeView.text = ""
    }

    fun resetRecordAudioView(){
        // Brings the composer back in place of the recorder, resets the swipe position and alpha,
        // and snaps the level animation back to full scale.
        setSendInputButtonState(false)
        chatViewHolder.recordCancelLayout.x = 0F
        chatViewHolder.recordCancelLayout.alpha = 1F
        chatViewHolder.recordAudioParentView.visibility = View.GONE
        chatViewHolder.inputParentLayout.visibility = View.VISIBLE
        chatViewHolder.recordAudioAnimView.animate().scaleX(1.0f).setDuration(0L).start()
        chatViewHolder.recordAudioAnimView.animate().scaleY(1.0f).setDuration(0L).start()
    }

    fun saveConsentAndJoinProactiveChat(chat:SalesIQChat?){
        // Records consent before the join request is sent.
        setChatConsentAcceptedAndSyncConversation()
        makeJoinProactiveRequest(chat)
    }

    internal fun saveMessageDraft() {
        // No draft is kept for status 4 chats or while consent is required, since such a chat may
        // exist only in memory.
        if (lanlaNixChat.isNotNull() && lanlaNixChat?.status != 4 && !LiveChatUtil.requireChatGDPRConsent()) {
            lanlaNixChat?.draft = chatViewHolder.msgEditText.text.toString()
            chatViewModel.saveDraft(lanlaNixChat?.draft)
        }
    }

    private fun scrollFirstItemToFullBottom(recyclerView: RecyclerView) {
        LiveChatUtil.log("ChatRecyclerView: Scrolling to full bottom ${recyclerView.childCount}")
        // Scrolls so the first child view shows its bottom edge.
        if (recyclerView.childCount > 0) {
            // Scroll to last message
            val v = recyclerView.getChildAt(0)
            val itemHeight = v.height
            val recyclerViewHeight = recyclerView.height
            LiveChatUtil.log("ChatRecyclerView: Scrolling to full bottom $itemHeight $recyclerViewHeight")

            val rect = Rect()

            // For an item taller than the list, the scroll is the overflow plus the keyboard
            // height. For example, a 2000 px item in a 1600 px list with no keyboard scrolls 400
            // px.
            if (itemHeight > recyclerViewHeight) { // item is longer than whole page
                val activity: Activity? = activity
                val rootView = activity?.window?.decorView?.rootView
                rootView?.getWindowVisibleDisplayFrame(rect)
                val screenHeight = rootView?.height.orZero()
                // Find the keyboard height.
                val keyboardHeight = if(isKeyboardVisible()) screenHeight - rect.bottom else 0
                val remainingHeight = itemHeight - recyclerViewHeight + keyboardHeight

                // With a single item the scroll is posted, so it runs after the pending layout.
                if (recyclerView.layoutManager?.itemCount == 1) { // when only one item is part of recyclerview
                    recyclerView.post {
                        recyclerView.scrollBy(0, remainingHeight)
                        LiveChatUtil.log("ChatRecyclerView: Scrolling to full bottom(Item count 1)")
                    }
                } else {
                    LiveChatUtil.log("ChatRecyclerView: Scrolling to full bottom(Item count more than 1)")
                    recyclerView.scrollBy(0, remainingHeight)
                }
            } else {
                // Otherwise the hidden part is the item height minus its visible bottom. For
                // example, a 300 px item showing 200 px scrolls 100 px.
                v.getLocalVisibleRect(rect)
                LiveChatUtil.log("ChatRecyclerView: Scrolling to full bottom $itemHeight $recyclerViewHeight ${rect.bottom} ${rect.top}")
                val remainingHeight = itemHeight - rect.bottom
                if (recyclerView.layoutManager?.itemCount == 1) { // when only one item is part of recyclerview
                    recyclerView.post {
                        recyclerView.scrollBy(0, remainingHeight)
                        LiveChatUtil.log("ChatRecyclerView: Scrolling to bottom(Item count 1)")
                    }
                } else {
                    LiveChatUtil.log("ChatRecyclerView: Scrolling to bottom(Item count more than 1)")
                    recyclerView.scrollBy(0, remainingHeight)
                }
            }
        }
    }

    fun scrollToBottom() {
        // Positions are read before jumping to 0. scrollToPosition takes effect on the next
        // layout, so the positions read just after it are only logged.
        var lastCompletelyVisibleItem: Int? = chatLinearLayoutManager?.findFirstCompletelyVisibleItemPosition()
        var lastVisibleItem: Int? = chatLinearLayoutManager?.findFirstVisibleItemPosition()
        val currentScrollPosition = 0
        chatLinearLayoutManager?.scrollToPosition(currentScrollPosition)
        val newlineLastVisibleItem = chatLinearLayoutManager?.findFirstVisibleItemPosition()
        val newlineLastCompletelyVisibleItem = chatLinearLayoutManager?.findFirstCompletelyVisibleItemPosition()
        // The scroll listener finishes the job once position 0 is reached.
        shouldScrollToBottom = true
        LiveChatUtil.log("ChatRecyclerView: inside scrollToBottom $newlineLastVisibleItem $newlineLastCompletelyVisibleItem $lastVisibleItem $lastCompletelyVisibleItem")
        // If the newest item was partly visible but not fully, its remaining part is scrolled into
        // view right away.
        if (lastVisibleItem != null && lastVisibleItem == 0 && (lastCompletelyVisibleItem == null || lastCompletelyVisibleItem != 0)) {
            LiveChatUtil.log("ChatRecyclerView: scrolling to full bottom")
            scrollFirstItemToFullBottom(chatViewHolder.chatRecyclerView)
        }
    }

    private fun scrollToBottomIfLastMessageIsCompletelyVisible() {
        // Only when the newest message is fully visible does the list follow the keyboard.
        val lastCompletelyVisibleItem: Int = firstCompletelyVisibleItemPosition
        if (lastCompletelyVisibleItem == 0) {
            requestScrollToBottomOnKeyboardUp()
        }
    }

    private fun scrollToBottomIfLastMessageIsVisible(block: () -> Unit) {
        // Whether to scroll is decided before block runs. The scroll is posted after the layout
        // that block may cause.
        val lastCompletelyVisibleItem: Int = firstCompletelyVisibleItemPosition
        val shouldScroll = lastCompletelyVisibleItem == 0
        block()
        chatViewHolder.parentLayout.post {
            if (shouldScroll) {
                scrollToBottom()
            }
        }
    }

    // Search related methods
    internal fun scrollToMessage(message: Message, fetchFromRemoteIfNotExists: Boolean = true, scrollOverride: Int? = null) {
        // Finds the message by unique id, else by id. If it is on screen it is highlighted; if it
        // is off screen the list scrolls there and then highlights it. If it is not loaded, the
        // overlay shows and a remote sync around the message is requested, after which the search
        // runs again without fetching. A non-null scrollOverride becomes the landing offset and
        // makes the scroll go downward.
        val scrollTo: Int
        val firstCompletelyVisibleItemPosition = chatLinearLayoutManager?.findFirstCompletelyVisibleItemPosition().orZero()
        val lastCompletelyVisibleItemPosition = chatLinearLayoutManager?.findLastCompletelyVisibleItemPosition().orZero()
        if (isNotNullAndEmpty(message.uniqueID)) {
            scrollTo = chatViewModel.getMessagePositionUID(message.uniqueID)
        } else {
            scrollTo = chatViewModel.getMessagePositionById(message.id)
        }
        if (scrollTo != -1) {
            // The pending target is cleared once its message is found.
            if (messageToBeReachedByScroll?.id == message.id) {
                messageToBeReachedByScroll = null
            }
            // The fully visible range decides whether a scroll is needed; the scroll listener
            // hides the overlay when the target is reached.
            if (!(firstCompletelyVisibleItemPosition <= scrollTo && scrollTo <= lastCompletelyVisibleItemPosition)) {
                messagePositionToBeReachedByScroll = scrollTo
                chatViewHolder.chatRecyclerView.doSmoothLandingScroll(scrollTo, scrollOverride, scrollOverride == null) {
                    highlightMessage(scrollTo)
                }
                return
            } else
                highlightMessage(scrollTo)
        } else if (fetchFromRemoteIfNotExists) {
            loadMessagesDialogView.show()
            val chid = lanlaNixChat?.chid
            if (chid != null) {
                chatViewModel.syncMessagesTranscript(lanlaNixChat?.convID, lanlaNixChat?.visitorid, chid, lanlaNixChat?.rchatid, scrollToMessageUniqueId = message.uniqueID, messageSyncType = SyncMessagesTranscriptUseCase.MessageSyncType.ScrollToMessage) {
                    // A successful sync leaves the message as a pending target, retried on each
                    // list update. A failure hides the overlay and shows a toast.
                    if (it) {
                        messageToBeReachedByScroll = message
                        scrollToMessage(message, false)
                    } else {
                        loadMessagesDialogView.hide()
                        MobilistenUtil.showToast(R.string.mobilisten_general_failure_error, Toast.LENGTH_SHORT)
                    }
                }
            }
        }
    }

    private fun highlightMessage(scrollTo: Int) {
        // Highlights only when a view holder is currently bound at that position.
        val viewHolder = chatViewHolder.chatRecyclerView.findViewHolderForAdapterPosition(scrollTo)
        if (viewHolder is MessagesBaseViewHolder) {
            viewHolder.highlightBackground(scrollTo)
        }
    }

    // Record audio related methods
    private fun sendAudioRecordingIfValid(): Boolean {
        // Read before stopRecording, which clears the flag.
        val shouldSendAudioRecording = recordStarted
        stopRecording()
        // At least 10 ticks (1 second) are needed. For example, a 0.8 s recording has 8 ticks, a
        // count of 0, and is discarded.
        if (shouldSendAudioRecording && recordAudioTimerCount >= 1) {
            if (lanlaNixChat.isNotNull()) {
                val chat = lanlaNixChat
                // For a chat in status 4 the recording is discarded, and true is returned on this
                // path only.
                if (chat != null && chat.status == 4) {
                    resetRecordAudioView()
                    resetRecordAudioTimer()
                    return true
                }
            }

            val file = if (recordAudioUri?.path.isNotNull()) {
                val recordedFile = recordAudioUri?.path?.let { File(it) }
                // The recorded file is passed to the media scanner before it is shared.
                MediaScannerConnection.scanFile(activity, arrayOf(recordedFile?.absolutePath), null) { _, _ -> }
                recordedFile
            } else null
            val mimeType = MobilistenUtil.File.getMimeType(recordAudioUri)
            val normalizedFileNameOrNull = ImageUtils.getFileNameFromUri(recordAudioUri)
            // Without a resolvable name, the name is "voice_" plus the server time plus ".m4a".
            val normalizedFileName = normalizedFileNameOrNull ?: "voice_${LDChatConfig.getServerTime()}.m4a"
            val endIndex = normalizedFileName.indexOf("_", 0).let {
                if (it < 0) normalizedFileName.length else it
            }
            // The name sent is the part before the first underscore plus ".mp3". For example,
            // "Voice_note_123.mp3" gives "Voice.mp3".
            val fileNamePrefix = normalizedFileName.substring(0, endIndex).plus(".mp3")
            try {
                val finalFile = file?.run {
                    // The file is moved to the normalized name in the same folder; when both paths
                    // match, the rename keeps the file where it is.
                    File("${parentFile?.absolutePath}/$normalizedFileName").apply {
                        createNewFile()
                        if (this@run.exists()) {
                            this@run.renameTo(this)
                        }
                    }
                }
                // previousRecordedTime, the recording's start, becomes the message time, and the
                // share is flagged as a voice note.
                shareFile(null, finalFile, mimeType, finalFile?.length() ?: 0L, fileNamePrefix, previousRecordedTime, true)
            } catch (e: Exception) {
                LiveChatUtil.log(e)
            }
        }
        // The recorder UI is reset after every attempt, sent or not.
        resetRecordAudioTimer()
        resetRecordAudioView()
        return false
    }

    // Pre chat form related methods
    private fun sendContextMessage(title: String?, type: Message.Type) {
        // Context messages need a chat id and a non-null title. onFormComplete and handleAppStatus
        // are passed as the two callbacks.
        val chid = lanlaNixChat?.chid
        if (chid != null && title != null) {
            chatViewModel.sendContextMessage(lanlaNixChat?.chid!!, title, type, { onFormComplete() }) { handleAppStatus() }
        } else {
            LiveChatUtil.log("Chat ID is null")
        }
    }

    fun sendFormMessage(title: String?) {
        // The newest message's input card type decides which visitor detail the answer is also
        // saved as.
        when (lastMessage?.meta?.inputCard?.type) {
            Message.Type.VisitorName -> {
                SalesIQPreferences.putString(PreferenceKey.VisitorName, title).apply()
            }
            Message.Type.VisitorEmail -> {
                ZohoLiveChat.Visitor.setEmail(title)
            }
            Message.Type.VisitorPhone -> {
                ZohoLiveChat.Visitor.setContactNumber(title)
            }
            else -> {}
        }
        refreshChatList()
        sendContextMessage(title, Message.Type.Text)
    }

    internal fun sendMessage(messageContent: String?, repliedMessage: Message.RespondedMessage? = null) {
        // A null text sends nothing.
        if (messageContent.isNotNull()) {
            if (chatViewModel.currentEditMessage.value == null) {
                // The list jumps to the bottom for new messages, but not while editing.
                scrollToBottom()
            }
            val messageTime = LDChatConfig.getServerTime()
            var meta: Message.Meta? = null
            // A replied-to message is wrapped as the card_data entry of a JSON object and parsed
            // into the message meta. If parsing fails, meta stays null.
            if (repliedMessage != null) {
                val metaJsonObject = JsonObject()
                metaJsonObject.add("card_data", gson.toJsonTree(repliedMessage))
                gson.fromJsonSafe(metaJsonObject, Message.Meta::class.java)?.run { meta = this }
            }
            val message = MessagesUtil.getNewMessageInstance(lanlaNixChat, messageContent, messageTime, LiveChatUtil.getAnnonID(), LiveChatUtil.getVisitorName())?.copy(meta = meta, repliedMessage = repliedMessage, markdowns = messageContent?.getMarkdowns())
            // An edit changes the message being edited; only a new message is added to the list.
            if (message != null && chatViewModel.currentEditMessage.value == null) {
                chatViewModel.addMessageAsync(message, firstCompletelyVisibleItemPosition == 0)
            }
            lanlaNixChat?.apply { lastmsgtime = messageTime }
            if (message != null) {
                sendMessage(lanlaNixChat, message)
            }
        }
    }

    /**
     * A missing message or content is logged and nothing is sent.
     */
    fun sendPreChatFormQuestion(inputMessage: Message?) {
        if (inputMessage == null || inputMessage.content == null) {
            LiveChatUtil.log("Form message or question content is null")
            return
        }

        // The message is sent in Sending status. On success the form continues, with triggered
        // chats using the trigger rules, and the draft goes back into the input.
        val messageToSend = inputMessage.copy(status = Message.Status.Sending)

        chatViewModel.sendPreChatFormQuestionAsync(lanlaNixChat, messageToSend) { success ->
            if (success) {
                handlePreChatForm(lanlaNixChat?.isTriggeredChat == true)
                setMessageInputFieldText(chatViewHolder.msgEditText, lanlaNixChat?.draft)
            } else {
                LiveChatUtil.log("Form message sending failed")
            }
        }
    }

    // GDPR
    fun setChatConsentAcceptedAndSyncConversation() {
        // Sets the "chat_gdpr_consent" preference that the consent checks read, then syncs the
        // chat.
        DeviceConfig.getPreferences()?.edit()?.apply {
            this?.putBoolean("chat_gdpr_consent", true)
            this?.apply()
        }
        lanlaNixChat?.apply { CursorUtility.syncConversation(this) }
    }

    private fun setDefaultTitle() {
        // The online title is used when the app is online for this conversation and department, or
        // when the chat is in status 2. Configured titles override the default strings.
        val status = BrandHelper.getChatAppStatus(lanlaNixChat?.convID ?: currentConversationId, lanlaNixChat?.deptid ?: departmentId, lanlaNixChat?.isTriggeredChat.orFalse())
        if (status == AppStatus.Online || lanlaNixChat?.status == 2) {
            if (ConversationsHelper.getOnlineTitle().isNullOrEmpty()) {
                actionBar?.setTitle(R.string.siq_chat_us_now_status_online)
            } else {
                actionBar?.setTitle(ConversationsHelper.getOnlineTitle())
            }
        } else {
            if (ConversationsHelper.getOfflineTitle().isNullOrEmpty()) {
                actionBar?.setTitle(R.string.siq_chat_us_now_status_offline)
            } else {
                actionBar?.setTitle(ConversationsHelper.getOfflineTitle())
            }
        }
    }

    fun setMessageInputFieldText(messageInputField: EditText, messageText: String?) {
        // The caret goes to the end, and the send button is re-evaluated for the new text.
        messageInputField.setText(messageText)
        messageInputField.setSelection(messageInputField.length())
        setSendInputButtonState(false)
    }

    fun shareConfirmation(fileName: String?, mimetype: String?, stream: InputStream?, size: Long) {
        lifecycleScope.launch {
            // A null stream shows no preview.
            if (stream != null) {
                ShareConfirmation.showSharePreview(this@ChatFragment, this, mimetype, stream, fileName ?: "", size)
            }
        }
    }

    private fun shouldHideInput(): Boolean {
        var hide = false
        val lastMessage = this.lastMessage
        // Input can only be hidden when a chat, a layout manager and a newest message all exist.
        if (isNotNull(lanlaNixChat) && isNotNull(chatLinearLayoutManager) && lastMessage != null) {
            if (lanlaNixChat?.isBotAttender == true) {
                // For bot chats: hide after the visitor's own message, hide for input cards that
                // are not form messages, hide while a pending action is under three minutes old,
                // and otherwise follow the card's hideInput.
                val hideForMessage = if (lastMessage.sender == LiveChatUtil.getAnnonID()) {
                    true
                } else if (lastMessage.isInputCard) {
                    lastMessage.meta?.isFormMessage != true
                } else if (lastMessage.meta != null && !lastMessage.isUnImplementedCard) {
                    val action = lastMessage.meta!!.action
                    if (action != null && action.equals("pending", ignoreCase = true)) {
                        val timeDiff = LDChatConfig.getServerTime() - lastMessage.serverTime
                        // 180000 ms is three minutes. For example, a pending action 60000 ms old
                        // hides the input, and handleBottomView runs again in 120000 ms.
                        if (timeDiff < 180000) {
                            // Re-evaluate once the pending action expires
                            pendingActionHandler?.removeMessages(0)
                            pendingActionHandler?.sendEmptyMessageDelayed(0, 180000 - timeDiff)
                            true
                        } else {
                            false
                        }
                    } else {
                        lastMessage.meta!!.hideInput == true
                    }
                } else {
                    false
                }
                // Outside department forms, the input stays visible unless the bot waits for user
                // input with typing forbidden on an implemented card, or hides custom messages, or
                // one of the checks above hid it.
                if (!lastMessage.isDepartmentForm) {
                    val meta = lastMessage.meta
                    val waitsForUserInput = isNotNull(meta?.behaviour) && meta != null
                            && meta.behaviour.equals("wait_for_user_input", ignoreCase = true)
                            && ((meta.allowTyping == false && !lastMessage.isUnImplementedCard) || meta.hideCustomMessage)
                    if (!waitsForUserInput && !hideForMessage) {
                        return false
                    }
                }
            } else if (!shouldHideInputForFormMessage(lastMessage) && lastMessage.meta?.hideInput != true) {
                if (!isNotNull(lastMessage.meta?.behaviour)) {
                    return false
                }
                val meta = lastMessage.meta ?: return false
                if (!meta.behaviour.equals("wait_for_user_input", ignoreCase = true)
                    || meta.allowTyping != false || lastMessage.isUnImplementedCard
                ) {
                    return false
                }
            }
            // Even when every rule says hide, chats in status 3 or 4 are not reported as hidden.
            hide = lanlaNixChat?.status != 4 && lanlaNixChat?.status != 3
        }
        return hide
    }

    private fun shouldHideInputForFormMessage(lastMessage: Message): Boolean {
        // Department and campaign form steps, and a visitor message still sending, hide the input.
        return (lastMessage.meta?.isFormMessage == true
                && (lastMessage.meta!!.fieldName == "department" || lastMessage.meta!!.inputCard?.type === Message.Type.Campaign
                || lastMessage.sender == LiveChatUtil.getAnnonID() && lastMessage.status == Message.Status.Sending))
    }

    internal fun showAlertDialog(
        content: String?,
        positiveButtonContent: String?,
        positiveButtonOnclickListener: DialogInterface.OnClickListener?,
        onDismissListener: DialogInterface.OnDismissListener?
    ) {
        // Forwards the content, the button and the listeners to the alert dialog helper.
        MobilistenAlertDialog.display(
            context,
            content = content,
            positiveButtonContent = positiveButtonContent,
            positiveButtonOnclickListener = positiveButtonOnclickListener,
            onDismissListener = onDismissListener
        )
    }

    private fun showDepartmentListDialog(
        chat: SalesIQChat?,
        message: String?,
        respondedMessage: Message.RespondedMessage?
    ) {
        // Logs the caller's stack trace for the department-picker path.
        LiveChatUtil.log("showDepartmentListDialog " + Log.getStackTraceString(Throwable()))
        // Uses the given chat, else the stored temp_chid chat, else the current chat id or
        // trigger_temp_chid.
        lanlaNixChat = if (chat != null) chat else LiveChatUtil.getChat("temp_chid")

        if (lanlaNixChat == null) {
            lanlaNixChat = LiveChatUtil.getChat(
                currentChatId
                    ?: "trigger_temp_chid"
            )
        }

        if (isNotNull(lanlaNixChat)) {
            lanlaNixChat?.question = message
            val requireChatGDPRConsent = LiveChatUtil.requireChatGDPRConsent()
            // While consent is required the chat is not written to storage here.
            if (!requireChatGDPRConsent) {
                CursorUtility.syncConversation(lanlaNixChat)
            }
            // Chats in status 5 or 6 ask for department templates when listing valid departments.
            val isDepartmentTemplateType =
                lanlaNixChat?.status == 6 || lanlaNixChat?.status == 5
            val departments = DepartmentsUtil.getValidChatDepartments(
                isDepartmentTemplateType,
                null,
                lanlaNixChat?.convID
            )

            // A chat that already has a department goes straight to adding the visitor; status 6
            // moves to 5 first.
            if (isNotNull(lanlaNixChat?.deptid) && !lanlaNixChat?.deptid.isNullOrEmpty()) {
                if (lanlaNixChat?.status == 6) {
                    lanlaNixChat?.status = 5
                    CursorUtility.syncConversation(lanlaNixChat)
                }
                val department = DepartmentsUtil.getDepartmentEntity(lanlaNixChat?.deptid)
                checkChatConsentAndCallAddVisitor(
                    lanlaNixChat,
                    lanlaNixChat?.question,
                    LiveChatUtil.getChatConsentConfig(),
                    department?.isOnline == true,
                    respondedMessage

                )
            } else if (departments.size == 1) {
                if (lanlaNixChat != null) {
                    lanlaNixChat?.deptid = departments.first().id
                }
                if (lanlaNixChat != null) {
                    lanlaNixChat?.departmentName = departments.first().name
                }
                if (!requireChatGDPRConsent || lanlaNixChat?.status == 6) {
                    if (lanlaNixChat != null && lanlaNixChat?.status == 6) {
                        lanlaNixChat?.status = 5
                    }
                    CursorUtility.syncConversation(lanlaNixChat)
                }
                val department: Channel.Department? = DepartmentsUtil.getDepartmentEntity(departments.first().id)
                checkChatConsentAndCallAddVisitor(
                    lanlaNixChat,
                    lanlaNixChat?.question,
                    LiveChatUtil.getChatConsentConfig(),
                    department?.isOnline == true,
                    respondedMessage
                )
            } else if (!departments.isEmpty()) {
                // Two or more departments show a titled list dialog; picking one applies the same
                // rules and dismisses it.
                val adapter = DepartmentAdapterNoForm(activity, departments)
                val builder = activity?.let { MobilistenAlertDialog.getAlertDialogBuilder(it) }

                val contentView = RelativeLayout(activity)
                contentView.setPadding(0, 0, 0, DeviceConfig.dpToPx(10f))
                val layoutParams = RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
                )
                val listView = ListView(activity)
                listView.layoutParams = layoutParams
                listView.adapter = adapter
                listView.setDivider(null)
                contentView.addView(listView)

                val titleView = TextView(activity)
                titleView.setText(R.string.livechat_messages_department)
                titleView.setPadding(DeviceConfig.dpToPx(10f), DeviceConfig.dpToPx(20f), DeviceConfig.dpToPx(10f), 0)
                titleView.gravity = Gravity.CENTER
                titleView.textSize = 20f
                builder?.setCustomTitle(titleView)

                if (builder != null) {
                    builder.setView(contentView)
                }
                val dialog = builder?.create()
                listView.onItemClickListener = AdapterView.OnItemClickListener { _, _, position, _ ->
                    val department = listView.getItemAtPosition(position) as Channel.Department
                    lanlaNixChat?.deptid = department.id
                    lanlaNixChat?.departmentName = department.name
                    if (!requireChatGDPRConsent || lanlaNixChat?.status == 6) {
                        if (lanlaNixChat != null && lanlaNixChat?.status == 6) {
                            lanlaNixChat?.status = 5
                        }
                        CursorUtility.syncConversation(lanlaNixChat)
                    }
                    checkChatConsentAndCallAddVisitor(
                        lanlaNixChat,
                        lanlaNixChat?.question,
                        LiveChatUtil.getChatConsentConfig(),
                        department.isOnline == true,
                        respondedMessage
                    )
                    if (dialog != null) {
                        dialog.dismiss()
                    }
                }

                // Cancelling puts the question back in the input. Chats not in status 5 or 6 have
                // their stored row deleted and are dropped; the others only lose the question.
                dialog?.setOnCancelListener(DialogInterface.OnCancelListener {
                    if (currentSuggestionsLayout == null) {
                        setMessageInputFieldText(chatViewHolder.msgEditText, lanlaNixChat?.question)
                    }
                    if (lanlaNixChat?.status != 6 && lanlaNixChat?.status != 5) {
                        setSendInputButtonState(false)
                        val contentResolver = activity?.contentResolver
                        if (contentResolver != null) {
                            CursorUtility.delete(
                                contentResolver,
                                ZohoLDContract.ChatConversation.contenturi,
                                "CHATID=?",
                                arrayOf(lanlaNixChat?.chid)
                            )
                        }
                        lanlaNixChat = null
                    } else {
                        lanlaNixChat?.question = ""
                    }
                })
                dialog?.show()
            } else {
                // With no departments, a status 5 or 6 chat is set back to 6 with its question
                // messages removed. Any other chat is deleted and dropped, and the screen is
                // rebuilt.
                if (lanlaNixChat != null &&
                    (lanlaNixChat?.status == 5 || lanlaNixChat?.status == 6)
                ) {
                    lanlaNixChat?.question = ""
                    lanlaNixChat?.status = 6
                    CursorUtility.syncConversation(lanlaNixChat)
                    lanlaNixChat?.chid?.let {
                        chatViewModel.deleteMessage(
                            it,
                            Message.Type.Question
                        )
                    }
                } else {
                    CursorUtility.delete(
                        activity?.contentResolver,
                        ZohoLDContract.ChatConversation.contenturi,
                        "CHATID=?",
                        arrayOf(lanlaNixChat?.chid)
                    )
                    lanlaNixChat = null
                    LiveChatUtil.removeActiveChatPKID()
                }
                handleChat()
            }
        }
    }

    /**
     * Displays the edit and reply layouts.
     */
    internal fun showEditReplyLayout(messageOperationData: MessageActionsBottomSheet.MessageOperationData) = with(chatViewHolder) {
        // The text typed before the first edit is kept, so closing the layout restores it even
        // after switching between messages.
        if (chatViewModel.currentEditMessage.value == null) {
            chatViewModel.originalMessageContent.value = msgEditText.text.toString()
        }
        val message = messageOperationData.message
        if (!isEditOrReplyLayoutInitialised) {
            // The close icon's listener is set only on the first use.
            editOrReplyCloseIcon.setOnClickListener { onEditReplyCloseClicked(this, this@ChatFragment, it) }
            isEditOrReplyLayoutInitialised = true
        }
        val editOrReplyLayout = editOrReplyLayout

        // Set the content of the edit or reply layout.
        if (message != null) {
            if (activity != null) {

                // Set the action (Edit or Reply) name used to edit or reply to a message in edit text layout from bottom sheet.
                if (messageOperationData.messageAction == MessageAction.Edit) {
                    editOrReplyAttachmentTypeImageView.hide()
                    editOrReplyAttachmentPreviewImageView.hide()
                    chatViewModel.replyMessageUId.value = null
                    chatViewModel.currentEditMessage.value = message

                    textEditOrReplyTitle.text = getString(R.string.mobilisten_message_status_edit)
                    textEditOrReplySubText.text = message.getTextForEditRepliedMessageView(
                        textEditOrReplySubText.textSize
                    )
                    with(msgEditText) {
                        setText(message.content)
                        setSelection(length())
                    }
                } else if (messageOperationData.messageAction == MessageAction.Reply) {
                    chatViewModel.currentEditMessage.value = null
                    chatViewModel.replyMessageUId.value = message.uniqueID
                    // When visitor names are hidden, a null sender or one containing "$" is titled
                    // as "you"; otherwise the display name is shown with smileys.
                    textEditOrReplyTitle.text = if (!LiveChatUtil.showVisitorName()) {
                        val sender = message.sender
                        if (sender == null || sender.contains("$")) {
                            requireActivity().getString(R.string.livechat_messages_you)
                        } else {
                            SmileyParser.getInstance().addSmileySpans(
                                message.displayName, chatViewHolder.textEditOrReplyTitle.textSize - DeviceConfig.dpToPx(
                                    4f
                                )
                            )
                        }
                    } else {
                        SmileyParser.getInstance().addSmileySpans(
                            message.displayName, chatViewHolder.textEditOrReplyTitle.textSize - DeviceConfig.dpToPx(
                                4f
                            )
                        )
                    }
                    textEditOrReplySubText.text = message.getTextForEditRepliedMessageView(
                        chatViewHolder.textEditOrReplySubText.textSize
                    )
                    // The attachment icon follows the message type; voice notes get the mic icon,
                    // and other types have none.
                    val resId: Int? = when (message.messageType) {
                        Message.Type.Image -> R.drawable.lanlanix_vector_image
                        Message.Type.Video -> R.drawable.lanlanix_ic_video
                        Message.Type.Article -> R.drawable.ic_lanlanix_article_filled
                        Message.Type.File -> R.drawable.ic_lanlanix_file_filled
                        Message.Type.Audio -> {
                            if (message.attachment?.attachmentType == Message.Attachment.AttachmentType.VoiceNote) {
                                R.drawable.ic_microphone
                            } else {
                                R.drawable.lanlanix_ic_audio
                            }
                        }

                        else -> null
                    }
                    if (resId != null) {
                        editOrReplyAttachmentTypeImageView.setImageDrawable(
                            context?.let {
                                LiveChatUtil.changeDrawableColor(
                                    it,
                                    resId,
                                    ResourceUtil.getColorAttribute(
                                        context,
                                        R.attr.siq_text_tertiary_color
                                    )
                                )
                            }
                        )
                        editOrReplyAttachmentTypeImageView.show()
                    } else {
                        editOrReplyAttachmentTypeImageView.hide()
                    }
                }
            }
        } else {
            // Without a message the separator line is shown.
            chatViewHolder.separatorView.visibility = View.VISIBLE
        }
        chatViewHolder.editOrReplyLayout.elevation = DeviceConfig.dpToPx(1.0f).toFloat()

        // Check if the current edit reply layout height percentage is 0.
        if (editReplyLayoutHeightPercentage == 0.0f) {
            advertiseBadgeParent.hide()

            // Measure the edit reply layout with an unspecified height to get its full height.
            editOrReplyLayout.measure(
                View.MeasureSpec.makeMeasureSpec((editOrReplyLayout.parent as ViewGroup).width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            )
            editOrReplyLayout.layoutParams = editOrReplyLayout.layoutParams.apply { height = 0 }
            val heightBefore = editOrReplyLayout.measuredHeight

            // Measure the edit reply layout again with an exact zero height.
            editOrReplyLayout.measure(
                View.MeasureSpec.makeMeasureSpec((editOrReplyLayout.parent as ViewGroup).width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.EXACTLY)
            )
            editOrReplyLayout.layoutParams = editOrReplyLayout.layoutParams.apply { height = 0 }

            // Show the keyboard if the message action is Reply (or) Edit.
            if (messageOperationData.messageAction == MessageAction.Reply || messageOperationData.messageAction == MessageAction.Edit) {
                // Both edit and reply bring up the keyboard.
                showKeyboard()
            }

            // Get the first completely visible item position before animating the height change.
            val firstCompletelyVisibleItemPosition = firstCompletelyVisibleItemPosition
            scrollToBottomIfLastMessageIsCompletelyVisible()

            // Animate the height change of the edit reply layout.
            val ofInt = ValueAnimator.ofPropertyValuesHolder(PropertyValuesHolder.ofInt("height", DeviceConfig.dpToPx(1f), heightBefore))
            ofInt.duration = 120
            ofInt.addUpdateListener {
                val value = it.animatedValue as Int
                editOrReplyLayout.layoutParams = editOrReplyLayout.layoutParams.apply { height = value }
                if (firstCompletelyVisibleItemPosition == 0) {
                    this@ChatFragment.scrollToBottom()
                }
                // On the first frame where the height changed, the percentage is set to 0.1 (0.001
                // as a fraction). That takes it off 0, so this runs once, and the separator is
                // hidden.
                if (editReplyLayoutHeightPercentage == 0.0f && heightBefore != editOrReplyLayout.measuredHeight) {
                    chaneEditReplyLayoutHeight(0.1f)
                    separatorView.hide()
                }
            }

            // Handle the animation on completion of the height change.
            ofInt.doOnEnd {
                // The preview loads only if the layout is still attached when the animation ends.
                if (editOrReplyLayout.parent != null) {
                    // Load the edit or reply preview image for the current message.
                    loadEditOrReplyPreviewImage(message, chatViewHolder)
                }
            }

            // Start the height change animation.
            ofInt.start()
        } else {
            // Load the edit or reply preview image for the current message without animating the height change.
            loadEditOrReplyPreviewImage(message, chatViewHolder)
        }
    }

    /**
     * Callback invoked when the Close button in the Edit/Reply text layout is clicked.
     * Restores the original message content when a message was being edited and resets
     * the state related to the current Edit/Reply action.
     */
    fun onEditReplyCloseClicked(chatViewHolder: ChatViewHolder, fragment: ChatFragment, view: View) {
        with(chatViewHolder) {
            // Closing drops the elevation, brings the badge back, collapses the layout and shows
            // the separator.
            editOrReplyLayout.elevation = 0.0f
            fragment.handleAdvertiseBadge()
            fragment.chaneEditReplyLayoutHeight(0.0f)
            separatorView.visibility = View.VISIBLE
            // Only an edit restores the text saved when editing began; a reply leaves the input as
            // typed.
            if (chatViewModel.currentEditMessage.value != null) {
                with(msgEditText) {
                    setText(chatViewModel.originalMessageContent.value.toString())
                    setSelection(length())
                }
            }
            chatViewModel.resetMessageActionState()
        }
    }

    /**
     * Loads and displays an edit/reply preview image for the given [message].
     *
     * The image source is chosen in the following priority order:
     * 1. Non-empty local file from [Message.Extras.localFilePath].
     * 2. Image from [Message.Meta.DisplayCard.image].
     * 3. Image from [Message.Meta.CardData.value.image].
     *
     * If none of these sources contain an image, the method falls back to displaying the
     * base64-encoded blur image from [Message.Attachment.blurImage]. If that is unavailable, the
     * preview image is hidden.
     *
     * The chosen image is loaded using [com.zoho.livechat.android.image.MobilistenImageUtil.loadImage].
     *
     * @param message The [Message] object containing image data or attachment details.
     * @param chatViewHolder The [ChatViewHolder] holding the target [ImageView] for the preview.
     */
    private fun loadEditOrReplyPreviewImage(message: Message?, chatViewHolder: ChatViewHolder) = with(chatViewHolder) {
        // A local file counts only when its length is above 0.
        val imageUrl = message?.extras?.localFilePath?.let { File(it).takeIf { file -> file.length() > 0 } }
            ?: message?.meta?.displayCard?.image
            ?: message?.meta?.cardData?.value?.image
        if (imageUrl != null) {
            MobilistenImageUtil.loadImage(
                editOrReplyAttachmentPreviewImageView,
                imageUrl,
                requestListener = object : RequestListener<Drawable> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>,
                        isFirstResource: Boolean
                    ): Boolean {
                        // Returning true means the listener handled the failure, so the view's own
                        // failure handling is skipped; the preview is hidden.
                        editOrReplyAttachmentPreviewImageView.hide()
                        return true
                    }

                    override fun onResourceReady(
                        resource: Drawable,
                        model: Any,
                        target: Target<Drawable>?,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        // Returning false lets the image be set on the view as usual.
                        editOrReplyAttachmentPreviewImageView.show()
                        return false
                    }
                }
            )
        } else {
            if (message?.attachment?.blurImage.isNotNullAndEmpty()) {
                // The blur image is Base64 text; a bitmap that cannot be decoded is null and
                // leaves the preview empty.
                val decodedBytes = Base64.decode(message?.attachment?.blurImage, Base64.DEFAULT)
                val bitmap = WeakReference(BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.size))
                editOrReplyAttachmentPreviewImageView.setImageBitmap(bitmap.get())
                editOrReplyAttachmentPreviewImageView.show()
            } else {
                editOrReplyAttachmentPreviewImageView.hide()
            }
        }
    }

    /**
     * Shows the error dialog for a particular chat and error code.
     * @param chatId This value contains the chatId of the chat for which the error dialog is being shown.
     * @param errorCode This value contains the error code of the error to be shown in the dialog.
     */
    fun showErrorDialog(chatId: String?, errorCode: Int) {
        // Only errors for the chat on screen are handled.
        if (lanlaNixChat.isNotNull() && lanlaNixChat?.chid == chatId) {
            // An invalid conversation id deletes the conversation from storage, marks the chat as
            // status 4, and shows a dialog whose button or dismissal closes the screen. Other
            // error codes show nothing.
            if (errorCode == SalesIQConstants.Error.INVALID_CONVERSATION_ID) {
                CursorUtility.deleteConversation(
                    ZohoLiveChat.getApplicationManager()?.application?.contentResolver,
                    LiveChatUtil.getString(lanlaNixChat?.visitorid),
                    chatId,
                    true,
                    false
                )
            }
            // The dialog is built on the UI thread, since the request's error callback can arrive
            // elsewhere.
            activity?.runOnUiThread {
                val content: String
                val positiveButtonContent: String
                if (errorCode == SalesIQConstants.Error.INVALID_CONVERSATION_ID) {
                    content = getString(R.string.mobilisten_conversation_deleted)
                    positiveButtonContent = getString(R.string.mobilisten_common_okay)
                    lanlaNixChat?.status = 4
                } else {
                    content = ""
                    positiveButtonContent = ""
                }
                if (content.isNotEmpty() && positiveButtonContent.isNotEmpty()) {
                    if (view.isNotNull()) {
                        LiveChatUtil.hideKeyboard(view)
                    }
                    // Leaving the dialog in any way closes the chat screen.
                    showAlertDialog(
                        content,
                        positiveButtonContent,
                        DialogInterface.OnClickListener { _, _ -> activity?.finish() },
                        DialogInterface.OnDismissListener { activity?.finish() }
                    )
                }
            }
        }
    }

    /**
     * Shows an alert dialog indicating that the file upload size limit has been exceeded.
     */
    fun showFileUploadSizeExceededDialog(isBotFileUpload: Boolean = false, positiveButtonOnClickListener: DialogInterface.OnClickListener? = null) {
        activity?.let {
            // Bot uploads quote the bot file size limit and other uploads the general limit. The
            // positive button lets the visitor select again.
            displayedAlertDialog = MobilistenAlertDialog.display(
                activity = it,
                message = if (isBotFileUpload) {
                    getString(R.string.mobilisten_bot_file_upload_size_limit_exceeded, SalesIQConstants.MAX_BOT_FILE_SIZE.toFormattedFileSize())
                } else {
                    getString(R.string.mobilisten_file_upload_size_limit_exceeded, SalesIQConstants.MAX_FILE_SIZE.toFormattedFileSize())
                },
                positiveButton = getString(R.string.mobilisten_file_upload_dialog_error_select_text),
                positiveButtonOnClickListener = positiveButtonOnClickListener,
                negativeButton = getString(R.string.mobilisten_email_confirmation_dialog_cancel_text)
            )
        }
    }

    private fun showFormAlertDialog() {
        // OK dismisses the dialog and navigates back.
        MobilistenAlertDialog.display(
            this@ChatFragment.context,
            message = getString(R.string.livechat_messages_form_alert_message),
            positiveButton = getString(R.string.livechat_common_ok),
            positiveButtonOnClickListener = DialogInterface.OnClickListener { di, _ ->
                di.dismiss()
                activity?.onBackPressed()
            },
        )
    }

    internal fun showKeyboard() {
        // Posted, so focus and the keyboard request run once the input is attached and laid out.
        chatViewHolder.msgEditText.post {
            chatViewHolder.msgEditText.requestFocus()
            activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
            val inputMethodManager =
                activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            inputMethodManager?.showSoftInput(chatViewHolder.msgEditText, 0)
        }
    }

    private fun showMaximumFilesLimitExceededDialog(
        limit: Int,
        positiveButtonOnClickListener: DialogInterface.OnClickListener? = null
    ) {
        // The limit is substituted into the localized error text.
        val message =
            String.format(getString(R.string.mobilisten_maximum_file_selection_limit_error), limit)
        displayedAlertDialog = MobilistenAlertDialog.display(
            context,
            null,
            message,
            getString(R.string.mobilisten_file_upload_dialog_error_select_text),
            positiveButtonOnClickListener,
            null,
            getString(R.string.mobilisten_email_confirmation_dialog_cancel_text)
        )
    }

    private fun showMessageActionsBottomSheet(message: Message) {
        // Focus is cleared before the sheet shows. The sheet gets the chat, the message and which
        // of edit, delete and reply are enabled.
        chatViewHolder.msgEditText.clearFocus()
        messageActionsBottomSheetView.setChat(lanlaNixChat)
        messageActionsBottomSheetView.setMessage(message)
        messageActionsBottomSheetView.show(
            parentFragmentManager,
            "message_actions",
            chatViewModel.isActionEnabled(MessageAction.Edit),
            chatViewModel.isActionEnabled(MessageAction.Delete),
            chatViewModel.isActionEnabled(MessageAction.Reply),
            chatViewHolder.msgEditText
        )
    }

    private fun showMinimumFilesLimitDialog(
        limit: Int,
        positiveButtonOnClickListener: DialogInterface.OnClickListener? = null
    ) {
        // The minimum limit is substituted into the localized error text.
        val message =
            String.format(getString(R.string.mobilisten_minimum_file_selection_limit_error), limit)
        displayedAlertDialog = MobilistenAlertDialog.display(
            context,
            null,
            message,
            getString(R.string.mobilisten_file_upload_dialog_error_select_text),
            positiveButtonOnClickListener,
            null,
            getString(R.string.mobilisten_email_confirmation_dialog_cancel_text)
        )
    }

    internal fun Uri.size(): Long {
        // Uses the document's length for an existing, non-directory file, otherwise −1.
        val file = context?.let { DocumentFile.fromSingleUri(it, this) }
        var size: Long = if (file != null && file.exists() && !file.isDirectory) file.length() else -1
        // When the document route gives −1, the provider's SIZE column is read; −1 is returned if
        // that also fails.
        if (size == (-1).toLong()) {
            val cursor: Cursor? =
                activity?.contentResolver?.query(this, arrayOf(OpenableColumns.SIZE), null, null, null)
            if (cursor != null && cursor.moveToFirst()) {
                size = cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE))
            }
            cursor?.close()
        }
        return size
    }

    private fun startChat(department: Channel.Department) {
        // The no-internet toast is also shown when lanlaNixChat is null, not only when the device
        // is offline.
        if (DeviceConfig.isConnectedToInternet()
            && isNotNull(lanlaNixChat)
        ) {
            // The department is saved on the chat and its name sent as the answer to the
            // department step.
            if (isNotNull(chatViewHolder.msgEditText)) {
                LiveChatUtil.hideKeyboard(chatViewHolder.msgEditText)
            }
            lanlaNixChat?.deptid = department.id
            lanlaNixChat?.departmentName = department.name
            CursorUtility.syncConversation(lanlaNixChat)
            sendContextMessage(department.name, Message.Type.Text)
        } else {
            Toast.makeText(
                context,
                R.string.livechat_common_nointernet,
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    internal fun startConversation(chat: SalesIQChat) {
        // A department id is required; without one only a failure toast appears.
        if (isNotNull(chat.deptid)) {
            currentConversationId = chat.convID
            chatViewModel.startNewConversation(chat.convID, chat.deptid!!, chat.status, chat.attenderEmail, chat.attenderid, chat.isBotAttender)
        } else {
            LiveChatUtil.log("Department Id is Null")
            MobilistenUtil.showToast(getString(R.string.mobilisten_general_failure_error), Toast.LENGTH_LONG)
        }
    }

    /**
     * Start new conversation
     */
    private fun startNewConversation(chat: SalesIQChat?, question: Message?, insertMessage: Boolean) {
        // The suggestions are hidden and forgotten before starting.
        currentSuggestionsLayout?.hide()
        currentSuggestionsLayout = null
        lifecycleScope.launch {
            chatViewHolder.msgEditText.setText("")
            // No chat ends the coroutine after clearing the input.
            if (!isNotNull(chat)) {
                return@launch
            }
            // Fetch department
            val department = DepartmentsUtil.getDepartmentEntity(chat.deptid)
            // Without a given question, the chat's first stored message is used; the local value
            // shadows the parameter.
            val question = question ?: chatViewModel.getFirstMessage(null, chat.chid)

            // An online or unknown department, or no positive waiting time, starts directly; an
            // offline department with a waiting time leaves the chat as missed.
            if (department?.isOnline != false || LiveChatUtil.getChatWaitingTime() <= 0) { // Without timer
                question?.let {
                    if (chat.deptid != null) {
                        val lastMsg = chatViewModel.getLastMessage(null, chat.chid)
                        // A failed last message stops the start.
                        if (lastMsg?.status != Message.Status.Failure) {
                            LiveChatUtil.setFormContextCompleted()
                            startConversation(chat)
                        }
                    } else {
                        // Without a department, pending form steps continue the form. Otherwise,
                        // when the pre-chat form API is on, the form configuration is synced and
                        // this method runs again once it succeeds.
                        if (chatViewModel.getCurrentFormMessage() != null) {
                            if (insertMessage) {
                                chatViewModel.addMessage(question)
                            }
                            handlePreChatForm(chat.isTriggeredChat)
                        } else if (BrandHelper.isPreChatFormApiEnabled(BrandComponent.Chat)) {
                            LiveChatUtil.syncFormConfiguration(lanlaNixChat?.isTriggeredChat
                                .orFalse()) {
                                if (it.orFalse()) {
                                    startNewConversation(chat, question, insertMessage)
                                }
                            }
                        }
                    }
                }
            } else { // With timer
                // We can add message now
                if (insertMessage) {
                    question?.let {
                        chatViewModel.addMessage(it)
                    }
                }
                // The question is added first when asked for, then the form context is closed and
                // the missed-chat request is made.
                LiveChatUtil.setFormContextCompleted()
                makeOfflineRequest(chat.chid)
            }
        }
    }

    /**
     * Start recording timer
     */
    private fun startRecordAudioTimer() {
        recordAudioStartTime = System.currentTimeMillis()
        recordAudioProgress = 0
        recordAudioTimerStarted = true
        chatViewHolder.recordTimeView.text = ""
        // Sends the first tick now; the handler reschedules itself every 100 ms.
        recordAudioHandler?.sendEmptyMessage(0)
    }

    /**
     * Start recording
     */
    private fun startRecording() {
        recordStarted = true
        startRecordAudioTimer()
        // The recording's server time names the file and later becomes the voice note's message
        // time.
        previousRecordedTime = LDChatConfig.getServerTime()
        val file = File(ImageUtils.fileCache.cacheDir, "Voice_note_$previousRecordedTime.mp3")
        if (!file.exists()) {
            try {
                file.createNewFile()
            } catch (e: IOException) {
                LiveChatUtil.log(e)
            }
        }
        recordAudioUri = Uri.fromFile(file)
        // The recorder drives the level animation on the record view while it records into the
        // cache file.
        wavAudioRecorder = WavAudioRecorder.getInstance(chatViewHolder.recordAudioAnimView, activity)
        wavAudioRecorder?.setOutputFile(file.absolutePath)
        wavAudioRecorder?.prepare()
        wavAudioRecorder?.setAnimate(true)
        wavAudioRecorder?.start()
    }

    private fun stickToBottomIfLastMessageIsCompletelyVisible() {
        // Only records whether the newest message is fully visible; the scroll and layout
        // listeners act on it.
        shouldScrollToBottom = firstCompletelyVisibleItemPosition == 0
    }

    private fun stopRecordAudioTimer() {
        recordAudioStartTime = 0
        recordAudioTimerStarted = false
        // Removing the pending tick stops the handler's loop.
        recordAudioHandler?.removeMessages(0)

    }

    internal fun stopRecording() {
        // Safe to call twice: the recorder is stopped, released and nulled only once.
        stopRecordAudioTimer()
        recordStarted = false
        if (wavAudioRecorder.isNotNull()) {
            wavAudioRecorder?.stop()
            wavAudioRecorder?.release()
            wavAudioRecorder = null
        }
    }

    internal fun takePicture() {
        // The file and URI are prepared on the IO dispatcher.
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                // A fresh, empty file named after the server time receives the photo.
                val file: File = ImageUtils.getFileFromDisk("photo_" + LDChatConfig.getServerTime() + ".jpg")
                if (file.exists()) {
                    file.delete()
                }
                file.createNewFile()
                val uriForFile: Uri?
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uriForFile = context?.let { context ->
                        FileProvider.getUriForFile(
                            context,
                            "${MobilistenUtil.getAppPackageName()}.siqfileprovider",
                            file
                        )
                    }
                } else {
                    uriForFile = Uri.fromFile(file)
                }
                // Stored in the cache so the result handler can find the photo.
                SalesIQCache.cameraimageuri = uriForFile
                takePictureResultLauncher.launch(Intent(MediaStore.ACTION_IMAGE_CAPTURE).apply {
                    flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                    putExtra(MediaStore.EXTRA_OUTPUT, uriForFile)
                })
            } catch (e: Throwable) {
                LiveChatUtil.log(e)
                // A SecurityException asks for the camera permission when it is missing; other
                // failures show a toast.
                if (e is SecurityException) {
                    activity?.takeIf { Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1 && ContextCompat.checkSelfPermission(it, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED }?.let {
                        askCameraPermission()
                    }
                } else {
                    MobilistenUtil.showToast(R.string.livechat_messages_camera_notopen, Toast.LENGTH_SHORT)
                }
            }
        }
    }

    private fun validateAndSendMessage(
        enteredTextMessage: String?, isFormMessage: Boolean = false, validationCallback: ((Boolean) -> Unit)? = null
    ) {
        // Validation uses the newest message's display card. With no messages nothing happens, not
        // even the callback.
        val siqMessage = (chatViewModel.messagesStateFlow.value as List<Message>?)?.firstOrNull() ?: return
        var isMessageValid = true
        var messageError: String? = null
        siqMessage.meta?.displayCard?.validation?.let { metaVal ->
            enteredTextMessage?.let { value ->
                isMessageValid = metaVal.validate(value)
                messageError = metaVal.error
            }
        }
        // The callback gets the validity on the main thread. A valid non-form text is cleared and
        // sent; an invalid one puts the card's error on the input. Form texts are only validated
        // here.
        lifecycleScope.launch {
            validationCallback?.invoke(isMessageValid)
            if (isMessageValid) {
                if (!isFormMessage) {
                    chatViewHolder.msgEditText.setText("")
                    enteredTextMessage?.let { sendMessage(it, null) }
                }
            } else {
                chatViewHolder.msgEditText?.error = messageError
            }
        }
    }

    fun clearConversationId() {
        currentConversationId = null
    }

    override fun doSendMessage(
        message: String,
        triggerType: Message.Type?,
        triggerResponse: Any?,
        triggerAction: String?
    ) {
        // A responded message is built only when at least one of the trigger fields is set.
        val respondedMessage: Message.RespondedMessage? =
            if (triggerType == null && triggerResponse == null && triggerAction == null)
                null
            else {
                Message.RespondedMessage(triggerType, triggerResponse, triggerAction)
            }
        if (lanlaNixChat != null) {
            if (chatViewHolder.msgEditText != null) {
                LiveChatUtil.hideKeyboard(chatViewHolder.msgEditText)
            }
            // Status 2 sends the text; status 6 replies to the trigger, through a consent dialog
            // when consent is required. Other statuses ignore the tap.
            if (lanlaNixChat?.status == 2) {
                sendMessage(message, respondedMessage)
            } else if (lanlaNixChat?.status == 6) {
                if (!LiveChatUtil.requireChatGDPRConsent()) {
                    if (respondedMessage != null) {
                        handleTriggerReplyMessage(
                            message = message, respondedMessage = respondedMessage
                        )
                    } else {
                        handleTriggerReplyMessage(message = message)
                    }
                    refreshChatList()
                } else {
                    var consentMessage: SpannableString? = null
                    consentMessage = SpannableString(getString(R.string.livechat_gdpr_chatconsent))
                    val learnMoreString = getString(R.string.livechat_gdpr_learnmore)
                    val consentUrl: String? = LiveChatUtil.getChatConsentPolicyUrl()
                    if (!TextUtils.isEmpty(consentUrl)) {
                        val learnMoreMessageString = "$consentMessage $learnMoreString"
                        consentMessage =
                            SpannableString(learnMoreMessageString)
                        consentMessage.setSpan(
                            object : ClickableSpan() {
                                override fun onClick(widget: View) {
                                    // The span covers the last learn-more characters, which open
                                    // the policy URL.
                                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(consentUrl)))
                                }
                            },
                            consentMessage.length - learnMoreString.length,
                            (consentMessage.length),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        consentMessage.setSpan(
                            ForegroundColorSpan(ResourceUtil.fetchAccentColor(activity)), consentMessage!!.length - learnMoreString.length,
                            (consentMessage.length),
                            Spanned.SPAN_INCLUSIVE_INCLUSIVE
                        )
                    }
                    MobilistenAlertDialog.display(
                        context,
                        getString(R.string.livechat_gdpr_chatconsent_title),
                        (consentMessage),
                        getString(R.string.livechat_gdpr_chatconsent_accept),
                        { dialogInterface, _ ->
                            if (respondedMessage != null) {
                                handleTriggerReplyMessage(
                                    message = message, respondedMessage = respondedMessage
                                )
                            } else {
                                handleTriggerReplyMessage(message = message)
                            }
                            refreshChatList()
                            dialogInterface.dismiss()
                        },
                        null,
                        getString(R.string.livechat_gdpr_chatconsent_decline),
                        null,
                        ResourceUtil.getColorAttribute(context, R.attr.siq_chillie_red),
                        { dialogInterface ->
                            dialogInterface.dismiss()
                        },
                        null,
                        false,
                        false,
                        null
                    )
                }
            }
        }
    }

    internal val firstCompletelyVisibleItemPosition: Int
        get() {
        // In the reversed list, 0 means the newest message is fully visible. When no item is fully
        // visible (one tall item), the first visible position is used, and 0 when there is no
        // layout manager.
        return chatLinearLayoutManager?.findFirstCompletelyVisibleItemPosition().takeIf { it != NO_POSITION }
            ?: chatLinearLayoutManager?.findFirstVisibleItemPosition().orZero()
    }

    internal fun handleBottomView()
    {
        // Swipe is on only for status 2 chats with a human attender.
        if(lanlaNixChat?.status == 2 && lanlaNixChat?.isBotAttender == false){
            messageItemTouchHelper.attachToRecyclerView(chatViewHolder.chatRecyclerView)
        } else{
            messageItemTouchHelper.attachToRecyclerView(null)
        }

        // Statuses 3 and 4 hide the composer. The new-conversation button shows unless several
        // chats are restricted or the chat uses a channel; it opens a fresh chat.
        if(isNotNull(lanlaNixChat) && (lanlaNixChat?.status == 4 || lanlaNixChat?.status == 3)) {
            hideBottomView(this@ChatFragment)
            chatViewModel.isMultipleChatRestrictedAsync { isRestricted ->
                if(isRestricted == true){
                    chatViewHolder.startConversationGroup.visibility = View.GONE
                }
                else{
                    val isChannelChatSupported = lanlaNixChat?.channel?.isChannelType == true
                    if(isChannelChatSupported){
                        chatViewHolder.startConversationGroup.visibility = View.GONE
                    } else{
                        chatViewHolder.startConversationGroup.visibility = View.VISIBLE
                        chatViewHolder.startConversationGroup.setOnClickListener { initResumedChat() }
                    }
                }
            }

            handleAdvertiseBadge()
            return
        } else {
            canShowReOpenLayout = true
            chatViewHolder.reopenGroup.visibility =  View.GONE
            // The composer comes back unless a recording is running.
            if(!recordStarted){
                chatViewHolder.bottomLayout.visibility = View.VISIBLE
                chatViewHolder.recordAudioParentView.visibility = View.GONE
                chatViewHolder.inputParentLayout.visibility = View.VISIBLE
            }

            if (shouldHideInput()) {
                // The keyboard stays only for an input card that does not hide custom messages. A
                // newest message with hideCustomMessage hides the whole bottom area.
                val shouldHideKeyboard = lastMessage==null || !(lastMessage?.isInputCard == true && lastMessage?.meta?.hideCustomMessage != true)
                if(shouldHideKeyboard){
                    LiveChatUtil.hideKeyboard(chatViewHolder.msgEditText)
                    if (lastMessage != null && lastMessage!!.meta?.hideCustomMessage == true) {
                        hideBottomView(this, true)
                    }
                }

                // The input is dimmed, disabled and detached, and the send button forced off.
                chatViewHolder.inputParentLayout.alpha = 0.38f
                chatViewHolder.msgEditText.removeTextChangedListener(this)
                chatViewHolder.msgEditText.setOnEditorActionListener(null)
                chatViewHolder.msgEditText.isEnabled = false
                setSendInputButtonState(true)

                // A pending last operator message saves the draft and shows the pending hint; an
                // input card shows the bot hint.
                chatViewModel.getLastOperatorMessage {
                    if (isNotNull(it?.meta)) {
                        if ("pending".equals(it?.meta?.action, true)) {
                            saveMessageDraft()
                            chatViewHolder.msgEditText.setText("")
                            chatViewHolder.msgEditText.setHint(R.string.livechat_bot_action_pending_wait)
                        } else if (isNotNull(it?.meta?.inputCard) && isNotNull(it?.meta?.inputCard?.type)) {
                            saveMessageDraft()
                            chatViewHolder.msgEditText.setText("")
                            chatViewHolder.msgEditText.setHint(R.string.livechat_bot_input_hint)
                        }
                    }
                    setActionButtonState()
                }
            } else {
                val waitingChatDetails = TriggersHelper.getWaitingChatDetails(currentConversationId)

                // The input opens when no trigger attender is awaited and either the start-chat
                // API is finished (or not used) with messages present or no chat, or the newest
                // message is a campaign form step. Status 1 and 2 chats with a visitor id open it
                // too.
                val shouldEnableInputAddition = waitingChatDetails?.attenderId == null && (
                        ((!isFromStartChatAPI() || chatViewModel.isChatOpeningApiInProgress == false)
                                && (lanlaNixChat == null || !(chatViewModel.messagesStateFlow.value as List<Message>?).isNullOrEmpty()))
                                || (chatViewModel.messagesStateFlow.value as List<Message>?)?.firstOrNull()?.let { message ->
                            message.meta?.isFormMessage == true &&
                                    message.meta?.fieldName != "department" &&
                                    message.meta?.inputCard?.type == Message.Type.Campaign
                        } == true)
                val createInputLayoutState = shouldEnableInputAddition || (isNotNull(lanlaNixChat) && (lanlaNixChat?.status == 2 || lanlaNixChat?.status == 1) && isNotNullAndEmpty(lanlaNixChat?.visitorid))
                if(createInputLayoutState){
                    chatViewHolder.inputParentLayout.alpha = 1f
                    chatViewHolder.msgEditText.alpha = 1f
                    chatViewHolder.msgEditText.isEnabled = true
                } else {
                    chatViewHolder.msgEditText?.isEnabled = false
                    chatViewHolder.inputParentLayout?.alpha = 0.38f
                    chatViewHolder.msgEditText?.alpha = 0.38f
                }

                chatViewHolder.msgEditText.addTextChangedListener(this)
                // Done or Enter hides the keyboard and consumes the key.
                chatViewHolder.msgEditText.setOnEditorActionListener { v, actionId, event ->
                    if((actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_ENTER))){
                        (context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?)?.hideSoftInputFromWindow(chatViewHolder.msgEditText.windowToken, 0)
                        return@setOnEditorActionListener true
                    }
                    return@setOnEditorActionListener false
                }

                if (lanlaNixChat != null && (lanlaNixChat?.status != 4)) {
                    // The draft goes back in only when no reply or edit is in progress.
                    if (!lanlaNixChat?.draft.isNullOrEmpty()
                        && (chatViewModel.replyMessageUId.value == null || chatViewModel.replyMessageUId.value!!.isEmpty())
                        && (chatViewModel.currentEditMessage.value?.uniqueID == null || chatViewModel.currentEditMessage.value?.uniqueID!!.isEmpty())){
                        setMessageInputFieldText(chatViewHolder.msgEditText, lanlaNixChat?.draft)
                    }
                }
                // The send button is forced off whenever the input is not enabled.
                setSendInputButtonState(!createInputLayoutState)
            }
        }
        setActionButtonState()
        handleAdvertiseBadge()
    }

    internal fun handleChat() {
        // Re-marks the live chat id, then refreshes the composer, queue banner, menu, title,
        // offline banner and connected banner.
        DeviceConfig.setChatUILive(DeviceConfig.getChatUILive(), if (isNotNull(lanlaNixChat)) lanlaNixChat?.chid else (currentChatId ?: "temp_chid"))
        handleBottomView()
        refreshChatList()
        setActionButtonState()
        setTitle()
        handleAppStatus()
        handleConnectedToBannerVisibility()
    }

    internal fun handleHandOffToOperatorBanner(messages : List<Message>){
        // The banner flag is reset each time and set again only for a bot in status 2 whose newest
        // message, not a typing indicator, allows hand-off.
        showConnectWithOperator = false
        if(lanlaNixChat?.status == 2 && lanlaNixChat?.isBotAttender == true){
            var lastMessage = messages.firstOrNull()
            lastMessage?.let {
                if (it.isTyping == null && it.isBot && isNotNull(it.meta)) {
                    lastMessage = if (it.meta?.canHandOff == true) it else null
                    if(lastMessage!=null){
                        showConnectWithOperator = true
                        if(lastMessage?.meta?.handOffConfiguration != null){
                            bannerText = lastMessage?.meta?.handOffConfiguration?.text
                            acknowledgementText = lastMessage?.meta?.handOffConfiguration?.acknowledgement
                        }
                    }
                }
            }
        }

        // The banner needs internet. Texts missing in the newest message keep their last values.
        if(showConnectWithOperator && DeviceConfig.isConnectedToInternet()){
            chatViewHolder.botChatTransferLayout.visibility = View.VISIBLE
            if (!bannerText.isNullOrEmpty()) {
                chatViewHolder.botChatTransferTextView.text = bannerText
            }
            if(!acknowledgementText.isNullOrEmpty()){
                chatViewHolder.botChatTransferAcceptTextView.text = acknowledgementText
            }
            chatViewHolder.botChatTransferAcceptLayout.setOnClickListener(
                ChatBottomViewClickListener(
                    2,
                    this@ChatFragment
                )
            )
        } else{
            chatViewHolder.botChatTransferLayout.visibility = View.GONE
        }
    }

    fun initChatView() {
        lifecycleScope.launch {
            // A missing chat id is only logged.
            runCatching {
                currentChatId ?: throw Exception("Chat id is empty")
            }.onFailure { LiveChatUtil.log(it) }
            // The chat is loaded when the conversation id or the chat is missing, by chat id
            // first.
            if (isNull(currentConversationId) || lanlaNixChat == null) {
                lanlaNixChat = withContext(Dispatchers.IO) {
                    fetchChatForInitView()
                }
                if (isNotNull(lanlaNixChat)) currentConversationId = lanlaNixChat?.convID
            }
            val conversationId: String? = currentConversationId
            // The chat id falls back to the loaded chat's id, then temp_chid.
            val chatId: String =
                when (val currentChat: String? = currentChatId) {
                    null -> {
                        lanlaNixChat?.chid ?: "temp_chid"
                    }

                    else -> {
                        currentChat
                    }
                }
            chatViewModel.setAndRefreshCurrentConversationData(conversationId, chatId)
            initializeChatView()
            doOnResume()
        }
    }

    internal fun handleWaitingTimer(startTime: Long, endTime: Long) {
        // A positive remaining time starts a per-second waiting timer of that many seconds, for
        // example 30 gives 30000 ms, and queues the chat for waiting. An expired timer marks a
        // chat not in status 2 as a missed visitor.
        val timeRemaining: Int = LiveChatUtil.getTimeRemaining(startTime, LiveChatUtil.getInteger(endTime)).toInt()
        if (isNotNull(waitingTimer)) waitingTimer?.cancel()
        if (timeRemaining > 0) {
            val timer = ChatWaitingTimer(
                lanlaNixChat?.chid, (timeRemaining * 1000).toLong(), 1000L
            )
            waitingTimer = timer
            timer.addListener(this)
            waitingTimer?.start()
            ConversationsWaitingTimerUtil.addToWaitingTimerQueueIfNeeded(lanlaNixChat)
        } else {
            if (isNotNull(lanlaNixChat) && lanlaNixChat?.status != 2) {
                MissedVisitor(
                    lanlaNixChat?.visitorid, true
                ).request()
            }
        }
    }

    fun joinProactiveChat() {
        // Reloads the chat by the current chat id before the consent and join.
        lanlaNixChat = LiveChatUtil.getChat(currentChatId)
        checkChatConsentAndCallJoinProactive(
            lanlaNixChat,
            LiveChatUtil.getChatConsentConfig()
        )
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Enables this fragment's options menu and styles the toolbar with the theme colour and an
        // up button.
        setHasOptionsMenu(true)
        activity?.let {
            actionBar = (it as? AppCompatActivity)?.supportActionBar
        }
        toolbar = (activity as? ChatActivity)?.toolbar
        if (isNotNull(context)) {
            actionBar?.setBackgroundDrawable(
                ColorDrawable(
                    ResourceUtil.getColorAttribute(
                        context,
                        R.attr.siq_toolbar_backgroundcolor
                    )
                )
            )
        }
        actionBar?.setDisplayShowHomeEnabled(true)
        actionBar?.setHomeButtonEnabled(true)
        actionBar?.setDisplayHomeAsUpEnabled(true)
        actionBar?.subtitle = null
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only the request code is used, and only 302 does anything, in handleActivityResult.
        lifecycleScope.launch {
            handleActivityResult(requestCode)
        }
    }

    override fun onBackPressed(): Boolean {
        // Closing clears the current chat marker and reports CHATVIEW_CLOSE. Chats not in status 4
        // push the total unread count to the badge listener.
        lifecycleScope.launch {
            runCatching {
                LiveChatUtil.removeCurrentChatPKID()
                LiveChatUtil.triggerChatListener("CHATVIEW_CLOSE", lanlaNixChat)
                if (isNotNull(lanlaNixChat) && lanlaNixChat?.status != 4) {
                    var badgecount = 0
                    withContext(Dispatchers.IO) {
                        badgecount = fetchBadgeCount()
                    }
                    LiveChatUtil.updateBadgeListener(badgecount)
                }
                LiveChatUtil.hideKeyboard(view)
            }.onFailure { LiveChatUtil.log(it) }
        }
        LauncherUtil.refreshLauncher()
        // Returns false after starting the cleanup.
        return false
    }

    override fun onBotCardImageClick(message: Message) {
        runCatching {
            LiveChatUtil.hideKeyboard(chatViewHolder.getMsgEditText())
            // The viewer gets the sender name, the time, the message id and the card image URL.
            val intent: Intent = Intent(context, ViewBotCardImageActivity::class.java).apply {
                putExtra(
                    "IMAGEDNAME",
                    SmileyParser.getInstance().addSmileySpans(message.displayName).toString()
                )
                putExtra("IMAGETIME", message.serverTime)
                putExtra("IMAGEID", message.id)
                putExtra("IMAGEURI", message.meta?.displayCard?.image)
            }
            startActivity(intent)
        }.onFailure { LiveChatUtil.log(it) }
    }

    override fun onBotFileUploadCardClick(message: Message) {
        // Maps card extensions to MIME types. Unknown extensions are dropped; for example, ["jpg",
        // "pdf"] gives image/jpeg and application/pdf.
        fun buildMimeTypes(fileExtensionList: List<String?>): Array<String?> {
            val mimeTypes: ArrayList<String?> = arrayListOf()
            fileExtensionList.forEach { fileExtension ->
                when (fileExtension?.lowercase()) {
                    "jpg", "jpeg" -> mimeTypes.add("image/jpeg")
                    "gif" -> mimeTypes.add("image/gif")
                    "png" -> mimeTypes.add("image/png")
                    "pdf" -> mimeTypes.add("application/pdf")
                    "plain", "doc", "docx", "text" -> mimeTypes.add("text/plain")
                    "ps", "ps.gz", "ps.Z" -> mimeTypes.add("application/postscript")
                    "xls", "xlsx" -> mimeTypes.add("application/vnd.ms-excel")
                    "vcf" -> mimeTypes.add("text/x-vCard")
                    "ppt" -> mimeTypes.add("application/vnd.ms-powerpoint")
                    "pptx" -> mimeTypes.add("application/vnd.openxmlformats-officedocument.presentationml.presentation")
                    "aac" -> mimeTypes.add("audio/aac");
                    "m4a" -> mimeTypes.add("audio/mp4");
                    "mp4" -> mimeTypes.add("video/mp4");
                    else -> {}
                }
            }
            return mimeTypes.toTypedArray()
        }

        // The picker opens only when the card lists allowed extensions, and allows multiple files
        // when its maximum is above 1.
        message.meta?.inputCard?.allowedFileExtensions?.let {
            val intent: Intent = Intent(Intent.ACTION_GET_CONTENT).apply {
                putExtra(Intent.EXTRA_MIME_TYPES, buildMimeTypes(it))
                message.meta?.inputCard?.let {
                    if (it.maximumLimit > 1) {
                        putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
                    }
                }
                setType("*/*")
                addCategory(Intent.CATEGORY_OPENABLE)
            }
            botFileSelectionResultLauncher.launch(intent)
        }
    }

    override fun onCampaignSuggestionSelection(text: String) {
        // Needs internet; the choice is sent as a context message.
        if (DeviceConfig.isConnectedToInternet()) {
            if (isNotNull(chatViewHolder.getMsgEditText())) LiveChatUtil.hideKeyboard(
                chatViewHolder.getMsgEditText()
            )
            sendContextMessage(text, Message.Type.Text)
        } else {
            Toast.makeText(
                context,
                R.string.livechat_common_nointernet,
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    override fun onCancelIconClick(chatId: String, messageId: String) {
        // Cancels the upload or download of that message.
        chatViewModel.cancelMessageTransfer(chatId, messageId)
    }

    override fun onCarouselBotCardImageClick(message: Message, position: Int) {
        runCatching {
            LiveChatUtil.hideKeyboard(chatViewHolder.getMsgEditText())
            val intent: Intent = Intent(context, ViewBotCardImageActivity::class.java).apply {
                putExtra(
                    "IMAGEDNAME",
                    SmileyParser.getInstance().addSmileySpans(message.displayName).toString()
                )
                putExtra("IMAGETIME", message.serverTime)
                putExtra("IMAGEID", message.id)
                // An out-of-range position throws inside runCatching and is only logged.
                putExtra("IMAGEURI", message.meta?.displayCard?.elements?.get(position)?.image)
                putExtra("position", position)
                putExtra("id", message.meta?.displayCard?.elements?.get(position)?.id)
            }
            startActivity(intent)
        }.onFailure { LiveChatUtil.log(it) }
    }

    override fun onClick(v: View) {
        // The attachment button builds a chooser: screenshot when allowed and not already on, the
        // camera always, and file sharing when enabled.
        if (v === chatViewHolder.actionLayout) {
            if (LiveChatUtil.isFileSharingEnabled()) {
                val builder = if (activity != null) MobilistenAlertDialog.getAlertDialogBuilder(
                    (activity as FragmentActivity)
                ) else null
                val dialogAdapter = AttachmentDialogAdapter()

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
                fileShareAlertDialog = builder?.create()
                fileShareAlertDialog?.show()
            }

        } else if (v === chatViewHolder.sendLayout) {
            // Any waiting trigger is dropped once the visitor sends text.
            TriggersHelper.removeWaitingChatDetails(currentConversationId)
            val message = chatViewHolder.msgEditText.text.toString().trim { it <= ' ' }
            if (message.isNotEmpty()) {
                // When offline nothing is sent: the visitor is told and the text stays in the
                // input. Otherwise the send path of the chat's state takes over.
                if (!LiveChatUtil.isOnline(requireContext())) {
                    ConversationsHelper.sendMessageToDelegate(message)
                } else {
                    ChatSendClickHandler(this, message)()
                }
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // Applies the locale again, then refreshes the list after the next layout.
        applyLocale()

        chatViewHolder.chatRecyclerView.post(object : Runnable {
            override fun run() {
                showChatfromQueue(0)
            }
        })

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Resize mode keeps the composer above the keyboard, and the keyboard shows on entry.
        activity?.window?.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                    or WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
        )
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Rebuilt on each invalidateOptionsMenu. Item ids 1, 2 and 3 are what
        // onOptionsItemSelected handles.
        menu.clear()
        try {
            val chatMenuSpannableString: SpannableString
            val mMenuspan = CustomTypefaceSpan(DeviceConfig.getRegularFont())

            // End chat is always offered to an open chat (status 1) that is neither queued nor with a bot
            if (ConversationsHelper.canShowEndChat() && lanlaNixChat?.status != 7 && lanlaNixChat?.status != 6 && lanlaNixChat?.status != 4 && lanlaNixChat?.status != 3 && lanlaNixChat?.visitorid != null
                && when {
                    // A queued chat follows the queue setting, a bot chat the bot setting, and
                    // other chats the agent setting.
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

                // Email transcript shows for ended chats with a visitor id, both transcript
                // settings on and a known visitor email.
                if (!TextUtils.isEmpty(lanlaNixChat?.visitorid) && LiveChatUtil.isEmailTranscriptOptionEnabled() && LiveChatUtil.showEmailTranscript()) {
                    if (SalesIQPreferences.getString(PreferenceKey.VisitorEmail, null).isNotNullAndEmpty()) {
                        chatMenuSpannableString = SpannableString(context?.getString(R.string.livechat_messages_email_title))

                        chatMenuSpannableString.setSpan(mMenuspan, 0, chatMenuSpannableString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

                        menu.add(Menu.NONE, 1, Menu.NONE, chatMenuSpannableString)
                    }
                }

            }
            // The call item shows for status 2 chats with a human attender when calls are allowed;
            // it is dimmed and disabled when a call cannot start.
            if (ZSIQAVCallHelper.isCallsEnabled() && ConversationsHelper.canShowCall() && lanlaNixChat?.isCallEnabledForAttender() == true ) {
                if(lanlaNixChat?.isBotAttender != true ) {
                    if (lanlaNixChat?.status == 2) {
                        val callMenuSpannableString = SpannableString(getString(R.string.siq_call_text_tooltip))

                        callMenuSpannableString.setSpan(
                            mMenuspan, 0,
                            callMenuSpannableString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )

                        val callMenuItem = menu.add(Menu.NONE, 3, 1, callMenuSpannableString)
                        callMenuItem.icon = requireContext().changeDrawableColor(R.drawable.phone_icon_outlined,requireContext().getColorAttribute(R.attr.siq_toolbar_iconcolor,if(isCallActionEnabled()) 100f else 38f))
                        callMenuItem.isEnabled = isCallActionEnabled()
                        callMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)

                    }
                }

            }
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
            LiveChatUtil.log(e)
        }

        super.onCreateOptionsMenu(menu, inflater)

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Scoped to the activity, so the view model outlives this fragment's view.
        chatViewModel = ViewModelProvider(requireActivity())[ChatViewModel::class.java]
        activity?.let {
            LocalBroadcastManager.getInstance(
                requireActivity(),
            ).registerReceiver(
                mobilistenBroadcastReceiver,
                IntentFilter("receivelivechat"),
            )
        }
        val view = inflater.inflate(R.layout.siq_fragment_chat, container, false)
        chatViewHolder = ChatViewHolder(view)
        chatViewHolder.msgEditText?.onFocusChangeListener =
            View.OnFocusChangeListener { v: View, hasFocus: Boolean ->
                onComposerFocusChanged(this, v, hasFocus)
            }
        chatViewHolder.msgEditText?.setOnClickListener(
            ChatBottomViewClickListener(
                0,
                this,
            ),
        )
        // All of the setup below, including the list and the flow collectors, runs only when
        // arguments exist.
        if (arguments != null) {
            currentChatId = arguments?.getString("chid", null)
            currentConversationId = arguments?.getString("convID", null) ?: arguments?.getString("acknowledgement_key", null)
            departmentId = arguments?.getString("department_id", null)
            departmentName = arguments?.getString("department_name", null)
            // Stored in the companion, so every ChatFragment instance shares one value.
            unreadCount = arguments?.getInt("unreadCount", 0)
            if (currentConversationId.isNotNullAndEmpty()) {
                if (arguments?.getBoolean(
                        "is_triggered_chat",
                    ) == true
                ) {
                    chatViewModel.setAndRefreshCurrentConversationData(currentConversationId, currentChatId ?: currentConversationId ?: "trigger_temp_chid")
                }

                if (arguments?.getBoolean("initiate_trigger_api", false) == true) {
                    lifecycleScope.launch {
                        val customActionName = arguments?.getString("custom_action_name", null)
                        val actionTypeString =
                            arguments?.getString("action_type", null)
                        // An unknown or missing action type falls back to clicked.
                        val actionType = ActionType.from(actionTypeString ?: "clicked") ?: ActionType.Clicked

                        val result =
                            chatViewModel.initiateTriggerApi(
                                actionType = actionType,
                                conversationId = currentConversationId!!,
                                botId = arguments?.getString("bot_id", null),
                                language = LiveChatUtil.getLanguage(),
                                customActionName = customActionName,
                                hasChatId = arguments?.getBoolean("has_custom_chat_id") == true,
                                cachedTrigger = arguments?.getBoolean("should_use_trigger_cache") == true,
                                ignoreDelay = arguments?.getBoolean("ignore_delay") == true,
                                isWidgetInteraction = arguments?.getBoolean("is_widget_interaction", false).orFalse(),
                            )
                        if (result.isSuccess) {
                            arguments?.remove("is_from_start_chat")
                        } else {
                            val module = com.zoho.livechat.android.modules.common.ui.entities.SalesIQError.Module.Trigger
                            val errorData =
                                result.error?.let {
                                    com.zoho.livechat.android.modules.common.ui.entities.SalesIQError.getErrorData(
                                        it,
                                        module,
                                    )
                                } ?: com.zoho.livechat.android.modules.common.ui.entities.SalesIQError.GeneralError
                            val error = result.error!! // will be of type error always
                            val recentWaitingChatDetails =
                                TriggersHelper.getWaitingChatDetails(
                                    currentConversationId,
                                )
                            // The error toast shows only when a trigger attender was awaited and
                            // the error is not TriggerNotAvailable.
                            if (!(recentWaitingChatDetails?.attenderId == null) &&
                                errorData != com.zoho.livechat.android.modules.common.ui.entities.SalesIQError.Trigger.TriggerNotAvailable
                            ) {
                                if (error.message.isNotNullAndEmpty()) {
                                    MobilistenUtil.showToast(error.message!!)
                                } else {
                                    MobilistenUtil.showToast(R.string.mobilisten_general_failure_error)
                                }
                            }
                            arguments?.remove("is_from_start_chat")
                            // Fall back to a fresh, editable chat with no messages
                            currentChatId = "temp_chid"
                            currentConversationId = null
                            chatViewHolder.msgEditText?.isEnabled = true
                            chatViewHolder.inputParentLayout.alpha = 1.0f
                            botTriggerWaitingJob?.cancel()
                            loadMessagesToAdapter(emptyList())
                        }

                        // A custom action is reported to the socket when asked for.
                        if (arguments?.getBoolean("should_update_to_vts_socket") == true && customActionName.isNotNullAndEmpty()) {
                            UTSUtil.performCustomAction(customActionName)
                        }
                    }
                }
            }

            lifecycleScope.launch {
                // The trigger wait comes first; the list is set up next and then the flows are
                // collected.
                waitForTriggerIfNeeded()

                initializeRecyclerView(currentConversationId, currentChatId)

                collectDataFromViewModel()
            }
        }
        return view
    }

    override fun onDepartmentSelection(department: Channel.Department) {
        // With consent required, accepting starts the chat with that department.
        if (LiveChatUtil.requireChatGDPRConsent()) {
            askGdprConsentPopUp(
                "",
                DialogInterface.OnClickListener { _: DialogInterface?, _: Int ->
                    startChat(department)
                },
            )
        } else {
            startChat(department)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the layout listener if it is still attached.
        if (hasRetainFirstMessageItemGlobalLayoutListener) {
            chatViewHolder.chatRecyclerView.viewTreeObserver.removeOnGlobalLayoutListener(
                retainFirstMessageItemGlobalLayoutListener,
            )
            hasRetainFirstMessageItemGlobalLayoutListener = false
        }

        DeviceConfig.setChatUILive(false, "temp_chid")

        // Stops the prediction loop, which otherwise keeps posting every 3000 ms.
        predictHandler?.removeCallbacksAndMessages(null)

        // This runs on the application scope so the cleanup finishes after the fragment is gone.
        // Chats with status 3 or 4 are deleted only when conversations are not allowed from
        // LanlaNix.
        MobilistenCoroutine.applicationScope.launch {
            if (!LiveChatUtil.isConversationAllowedFromLanlaNix()) {
                val chat = LiveChatUtil.getChat(currentChatId)
                if (chat != null && (
                        chat.status == 4 || chat
                            .status == 3
                    )
                ) {
                    CursorUtility.deleteConversation(
                        MobilistenInitProvider.application()?.contentResolver,
                        chat.visitorid,
                        chat.chid,
                        true,
                        false,
                    )
                }
            }
        }

        // Releases the audio player.
        AudioPlayer.closeMediaPlayer()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The trigger wait ends with the view, and the receiver is unregistered.
        botTriggerWaitingJob?.cancel()
        activity?.let {
            LocalBroadcastManager.getInstance(
                requireActivity(),
            ).unregisterReceiver(mobilistenBroadcastReceiver)
        }
    }

    /**
     * Asks to confirm emailing the transcript to the stored visitor email.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onEmailTranscriptClick() {
        val emailId = SalesIQPreferences.getString(PreferenceKey.VisitorEmail, null) ?: ""
        MobilistenAlertDialog.display(
            context,
            null,
            getString(R.string.livechat_gdpr_emailconfirm, emailId),
            getString(R.string.livechat_gdpr_emailconfirm_send),
            { _: DialogInterface?, _: Int -> emailTranscript() },
            null,
            getString(R.string.mobilisten_email_confirmation_dialog_cancel_text),
            { dialogInterface: DialogInterface, _: Int ->
                dialogInterface.dismiss()
            },
        )
    }

    override fun onFileClick(file: File) {
        val intent = Intent(Intent.ACTION_VIEW)
        // From API 24 a FileProvider URI with read permission is used; without an activity the URI
        // is null.
        val uri: Uri? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            if (activity != null) {
                FileProvider.getUriForFile(
                    activity as Context,
                    MobilistenUtil.getAppPackageName() + ".siqfileprovider",
                    file
                )
            } else {
                null
            }
        } else {
            Uri.fromFile(file)
        }

        var mimetype = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
            MimeTypeMap.getFileExtensionFromUrl(file.name)
        )
        if (mimetype == null) {
            mimetype = "*/*"
        } else if (mimetype.startsWith("text/")) {
            mimetype = "text/*"
        }
        intent.setDataAndType(uri, mimetype)
        try {
            if (activity != null)
                (activity as Context).startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(
                activity,
                R.string.livechat_messages_attachment_notopen,
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    override fun onFileNotFound(message: Message) {
        //Reset localFileSize to 0, because file is not found.
        if (message.extras?.localFileSize.toIntOrZero() > 0) {
            chatViewModel.updateMessageExtras(
                message.id,
                message.extras?.copy(localFileSize = 0L)
            )
        }
    }

    override fun onFinish() {
        // Ends the timer by hiding its banner.
        chatViewHolder.timerLayout.visibility = View.GONE
    }

    override fun onFormMessageSkip() {
        // Skipping needs internet; it clears the draft, stamps the time and sends "-" as a Skip
        // context message.
        if (DeviceConfig.isConnectedToInternet()) {
            if (isNotNull(chatViewHolder.msgEditText)) {
                LiveChatUtil.hideKeyboard(chatViewHolder.msgEditText)
            }
            lanlaNixChat?.draft = ""
            lanlaNixChat?.lastmsgtime = LDChatConfig.getServerTime()
            CursorUtility.syncConversation(lanlaNixChat)
            chatViewHolder.msgEditText.setText("")
            sendContextMessage("-", Message.Type.Skip)
        } else {
            Toast.makeText(context, R.string.livechat_common_nointernet, Toast.LENGTH_SHORT).show()
        }
    }

    override fun onImageClick(imageView: ImageView, message: Message) {
        try {
            LiveChatUtil.hideKeyboard(chatViewHolder.msgEditText)
            val intent = Bundle().apply {
                putString("chat_id", lanlaNixChat?.chid)
                putString("message_id", message.id)
                putString("file_path", message.extras?.localFilePath)
                // Uses the server time when positive, else the client time.
                putLong("time", if (message.serverTime > 0) message.serverTime else message.clientTime)
                // Senders starting with "$" are named "you".
                if (message.sender?.startsWith("$") == true && isNotNull(context)) {
                    context?.resources?.getString(R.string.livechat_messages_you)?.let {
                        putString("display_name", it)
                    }
                } else {
                    putString("display_name", SmileyParser.getInstance().addSmileySpans(message.displayName).toString())
                }
                message.attachment?.fileName?.let { putString("file_name", it) }
            }
            // Opening the viewer pauses this screen; the flag lets onPause keep audio playing
            // once.
            ignoreAudioPausing = true

            val rect = Rect()
            imageView.getLocalVisibleRect(rect)
            // The image is clipped to its visible part so the transition starts from what is
            // shown; doOnResume removes the clip.
            imageView.clipBounds = rect
            clippedView = imageView

            activity?.let { act ->
                act.startActivity(
                    Intent(act, MobilistenImageViewerActivity::class.java).apply {
                        putExtras(intent)
                        putExtra("clip_rect", rect)
                    },
                    ActivityOptions.makeSceneTransitionAnimation(
                        act,
                        imageView,
                        "chatImageTransition"
                    ).toBundle()
                )
            }
        } catch (ex: Exception) {
            LiveChatUtil.log(ex)
        }
    }

    override fun onInlineForm() {
        val fragment: Fragment = PrechatFormFragment()
        // The result key is the same string as FRAGMENT_RESULT_LISTENER; onInlineFormResult
        // handles what comes back.
        parentFragmentManager.setFragmentResultListener("chat_fragment_result_listener", this, ChatInsetsAndResultListener(this))
        val bundleObj = Bundle().apply {
            putString("chid", lanlaNixChat?.chid)
            putString("acknowledgement_key", lanlaNixChat?.convID)
            putBoolean("is_inline_form", true)
        }
        fragment.arguments = bundleObj
        if (activity != null)
            // Added on top with a back stack entry, and commitAllowingStateLoss does not throw if
            // state is already saved.
            parentFragmentManager.beginTransaction()
                .add(R.id.siq_articles_framelayout, fragment, PrechatFormFragment::class.java.name)
                .addToBackStack(PrechatFormFragment::class.java.name)
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .commitAllowingStateLoss()
    }

    override fun onLoadMoreClick(message: Message) {
        // Loads messages older than the tapped one for chats with a visitor id or in status 7.
        if (isNotNull(lanlaNixChat?.visitorid) || lanlaNixChat?.status == 7) {
            chatViewModel.syncMessagesTranscript(
                convId = lanlaNixChat?.convID,
                visitorId = lanlaNixChat?.visitorid,
                chid = lanlaNixChat!!.chid,
                rChatId = lanlaNixChat?.rchatid,
                before = message.serverTime,
                shouldUpdateLastMsgTime = lanlaNixChat?.status == 7,
                messageSyncType = SyncMessagesTranscriptUseCase.MessageSyncType.LoadMore
            )
        }
    }

    override fun onMessageFailedIconClick(message: Message, position: Int) {
        // A failed icon and a long press open the same actions sheet.
        showMessageActionsBottomSheet(message)
    }

    override fun onMessageInputCardFocusChanged(hasFocus: Boolean) {
        // Focus on a card's input follows the keyboard if the list was at the bottom.
        if (hasFocus) {
            scrollToBottomIfLastMessageIsCompletelyVisible()
        }
    }

    override fun onMessageLongClick(message: Message) {
        showMessageActionsBottomSheet(message)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            if (isNotNull(activity)) {
                activity?.onBackPressed()
            }
            return true
        } else if (item.itemId == R.id.share_image) {
            return true
        } else if (item.itemId == 2) {
            // End chat loads the chat from the arguments when none is set, then confirms.
            if (lanlaNixChat == null) {
                val chatId = if (isNotNull(arguments)) requireArguments().getString("chid", null) else null
                val conversationId = if (isNotNull(arguments)) requireArguments().getString("convID", null) else null
                lanlaNixChat = if (isNotNull(conversationId))
                    LiveChatUtil.getChatFromConvID(conversationId)
                else
                    LiveChatUtil.getChat(chatId)
            }
            if (isNotNull(lanlaNixChat))
                endChatConfirmation()
            return true
        } else if (item.itemId == 1) {
            onEmailTranscriptClick()
            return true
        } else if (item.itemId == 3) {
            // Call needs a visitor id and recording consent; in status 2 the draft is saved, the
            // keyboard closed and the call started.
            if (lanlaNixChat?.visitorid != null) {
                if (activity != null) {
                    displayedAlertDialog = ZSIQAVCallHelper.showCallRecordingConsentIfNeeded(requireActivity()) { consenGiven ->
                        if (consenGiven) {
                            if (lanlaNixChat?.status == 2) {
                                val chat = lanlaNixChat
                                lifecycleScope.launch {
                                    handleCallOptionSelected(this@ChatFragment, chat)
                                }
                                chatViewModel.startCall(
                                    requireActivity(),
                                    lanlaNixChat!!
                                )
                            } else {
                                LiveChatUtil.log("SalesIQChat is null")
                            }
                        } else {
                            LiveChatUtil.log("Call recording consent not accepted")
                        }
                    }
                } else {
                    LiveChatUtil.log("Activity is null for consent check")
                }
            }
            return true
        }
        return false
    }

    override fun onPause() {
        super.onPause()
        // Leaving the screen hides the keyboard, marks the chat UI as not live and, for status 2,
        // records the chat as connected in the background.
        LiveChatUtil.hideKeyboard(chatViewHolder.msgEditText)
        chatViewHolder.msgEditText.clearFocus()
        DeviceConfig.setChatUILive(false, "temp_chid")
        if (lanlaNixChat?.status == 2) {
            DeviceConfig.setConnectedChatIdIfChatWindowInBackground(lanlaNixChat?.chid)
        }
        // Timers stop here; doOnResume rebuilds them from stored times.
        waitingTimer?.cancel()
        endChatTimer?.cancel()
        queueTimer?.cancel()

        saveMessageDraft()
        // A screen being removed or finished closes the player; otherwise audio pauses unless the
        // image viewer was opened.
        if (isRemoving || !isAdded || (activity != null && requireActivity().isFinishing)) {
            AudioPlayer.closeMediaPlayer()
        } else if (!ignoreAudioPausing) {
            AudioPlayer.pause()
        } else {
            ignoreAudioPausing = false
        }
    }

    override fun onQueueFinish() {
        // Shows "calculating", restarts the queue clock from now, and runs QueueFinishTimerTask
        // after 2000 ms.
        chatViewHolder.queueTimerTextView.text = resources.getString(R.string.livechat_chat_queue_banner_calculating)
        lanlaNixChat?.queueStartTime = LDChatConfig.getServerTime()
        CursorUtility.syncConversation(lanlaNixChat)
        Timer().schedule(QueueFinishTimerTask(this@ChatFragment), 2000)
    }

    override fun onRequestLog() {
        lifecycleScope.launch(Dispatchers.IO) {
            // Logs are read on the IO dispatcher for status 2 chats and split into lines for the
            // dialog on the main thread.
            try {
                if (lanlaNixChat.isNotNull() && lanlaNixChat?.status == 2) {
                    val requestLogString = RequestLogUtil.requestlogstring()
                    withContext(Dispatchers.Main.immediate) {
                        RequestLogClickHandler(this@ChatFragment, ArrayList(requestLogString.split("\n")))()
                    }
                }
            } catch (e: Throwable) {
                LiveChatUtil.log(e)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Redoes the resume work each time the screen returns.
        doOnResume()
    }

    override fun onReopenClick(
        chatId: String,
        message: String,
        questionId: String,
    ) {
        // The chat id is not read; reopenConversation uses lanlaNixChat's ids.
        reopenConversation(message, questionId)
    }

    override fun onSuggestionClick(
        suggestionsLayout: View,
        message: String,
        type: Message.Type?,
        linkText: String?,
        linkUniqueId: String?,
    ): Boolean {
        // A responded message is made when any link detail is present.
        val respondedMessage: Message.RespondedMessage? =
            if (type != null || linkText != null || linkUniqueId != null) {
                Message.RespondedMessage(type, linkText, linkUniqueId)
            } else {
                null
            }
        var reply = false
        if (lanlaNixChat != null) {
            chatViewHolder.msgEditText?.let {
                LiveChatUtil.hideKeyboard(it)
            }
            // Returns true only when the text was sent directly in status 2. For status 5 or 6 the
            // suggestions view is kept and the reply goes through consent when required.
            if (lanlaNixChat?.status == 2) {
                sendMessage(message, respondedMessage)
                reply = true
            } else if (lanlaNixChat?.status == 6 ||
                lanlaNixChat?.status == 5
            ) {
                currentSuggestionsLayout = suggestionsLayout
                if (!BrandHelper.isPreChatFormApiEnabled(BrandComponent.Chat)) {
                    if (respondedMessage != null) {
                        handleTriggerReplyMessage(message, respondedMessage)
                    } else {
                        handleTriggerReplyMessage(message)
                    }
                } else if (LiveChatUtil.requireChatGDPRConsent()) {
                    var gdprMessageSpan = SpannableString(getString(R.string.livechat_gdpr_chatconsent))
                    var gdprPolicySpan = getString(R.string.livechat_gdpr_learnmore)
                    val url = LiveChatUtil.getChatConsentPolicyUrl()

                    if (!TextUtils.isEmpty(url)) {
                        // Opens the consent policy page when the "learn more" part is tapped
                        val clickableSpan = object : ClickableSpan() {
                            override fun onClick(widget: View) {
                                try {
                                    startActivity(
                                        Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(
                                            Intent.FLAG_ACTIVITY_NEW_TASK,
                                        ),
                                    )
                                } catch (e: Throwable) {
                                    LiveChatUtil.log(e)
                                }
                            }

                            override fun updateDrawState(ds: TextPaint) {
                                // The link is drawn without an underline.
                                ds.isUnderlineText = false
                            }
                        }
                        gdprMessageSpan = SpannableString(gdprMessageSpan.toString() + " " + gdprPolicySpan)
                        gdprMessageSpan.setSpan(
                            clickableSpan,
                            gdprMessageSpan.length - gdprPolicySpan.length,
                            gdprMessageSpan.length,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
                        )
                        gdprMessageSpan.setSpan(
                            ForegroundColorSpan(
                                ResourceUtil.fetchAccentColor(activity),
                            ),
                            gdprMessageSpan.length - gdprPolicySpan.length,
                            gdprMessageSpan.length,
                            Spanned.SPAN_INCLUSIVE_INCLUSIVE,
                        )
                    }

                    MobilistenAlertDialog.display(
                        context,
                        getString(R.string.livechat_gdpr_chatconsent_title),
                        gdprMessageSpan,
                        getString(R.string.livechat_gdpr_chatconsent_accept),
                        DialogInterface.OnClickListener { _, _ ->
                            if (respondedMessage != null) {
                                handleTriggerReplyMessage(message, respondedMessage)
                            } else {
                                handleTriggerReplyMessage(message)
                            }
                            refreshChatList()
                        },
                        null,
                        getString(R.string.livechat_gdpr_chatconsent_decline),
                        null,
                        ResourceUtil.getColorAttribute(context, R.attr.siq_chillie_red),
                        null,
                        null,
                        false,
                        false,
                        null,
                    )
                } else {
                    if (respondedMessage != null) {
                        handleTriggerReplyMessage(message, respondedMessage)
                    } else {
                        handleTriggerReplyMessage(message)
                    }
                    refreshChatList()
                }
            }
        }
        return reply
    }

    override fun onRatingIconClick(message: Message) {
        lifecycleScope.launch {
            // Handled by RatingIconClickHandler in lifecycleScope.
            RatingIconClickHandler(message, this@ChatFragment)()
        }
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        // Typing re-evaluates the send button.
        setSendInputButtonState(shouldHideInput())
        // Typed characters with no live connection trigger a reconnect on the IO dispatcher.
        // Otherwise status 2 starts the prediction loop once, while no prediction has been sent.
        if (count > 0 && LiveChatAdapter.isWmsConnectionLive().not()) {
            lifecycleScope.launch(Dispatchers.IO) {
                TextChangedConnectHandler()()
            }
        } else {
            if (lanlaNixChat.isNotNull() && lanlaNixChat?.status == 2 && predictedMessage.isEmpty()) {
                if (predictHandler.isNotNull()) {
                    predictHandler?.removeMessages(0)
                    predictHandler?.sendEmptyMessage(0)
                }
            }
        }

        // Keep the list at the bottom when the input's line count changes
        chatViewHolder.msgEditText.lineCount.let { count ->
            if (previousLineCount == null || count != previousLineCount) {
                // A line-count change scrolls down only if the newest message was fully visible on
                // the previous change.
                previousFirstVisiblePosition?.takeIf { it == 0 }?.let {
                    scrollToBottom()
                }
            }
            previousLineCount = count
            previousFirstVisiblePosition = firstCompletelyVisibleItemPosition
        }
    }

    override fun onQueueTick(time: Long) {
        val hideEstimatedTimeInQueueLayout = ConversationsHelper.getHideEstimatedTimeInQueueLayout()
        if (hideEstimatedTimeInQueueLayout.not()) {
            var timeformat = ""
            val df = DecimalFormat("00")

            // Hours and minutes always show; seconds show only under an hour, and the unit follows
            // the largest non-zero part. For example, 3725000 ms gives "01:02 h", 125000 ms gives
            // "02:05 m" and 45000 ms gives "45 s".
            val hour = time / (1000 * 60 * 60)
            val mins = time / (1000 * 60) % 60
            val secs = time / 1000 % 60

            if (hour != 0L) {
                timeformat += df.format(hour)
            }
            if (mins != 0L) {
                timeformat += "${if (hour != 0L) ":" else ""}" + df.format(mins)
            }
            // Seconds are shown only when the remaining time is under an hour
            if (secs != 0L) {
                if (hour == 0L) {
                    timeformat += "${if (mins != 0L) ":" else ""}" + df.format(secs)
                }
            }
            val context = ZohoLiveChat.getApplicationManager()?.application?.applicationContext
            timeformat =
                if (hour != 0L) {
                    "$timeformat ${context?.getString(R.string.siq_time_unit_hour_h)}"
                } else if (mins != 0L) {
                    "$timeformat ${context?.getString(R.string.siq_time_unit_minute_m)}"
                } else if (secs != 0L) {
                    "$timeformat ${context?.getString(R.string.siq_time_unit_second_s)}"
                } else {
                    ""
                }
            val spanTxt = SpannableStringBuilder()
            if (timeformat.length > 0 && context != null) {
                spanTxt.append(
                    context.resources?.getString(
                        R.string.livechat_chat_queue_banner_timeremaining,
                        timeformat,
                    ),
                )

                // The time is bold where it appears in the localized text. The colour span covers
                // the last characters of the same length, which assumes the time ends the
                // sentence.
                val startTimefromSpanTxt = spanTxt.toString().indexOf(timeformat, 0)
                spanTxt.setSpan(
                    StyleSpan(Typeface.BOLD),
                    startTimefromSpanTxt,
                    startTimefromSpanTxt + timeformat.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
                )
                spanTxt.setSpan(
                    ForegroundColorSpan(chatViewHolder.parentLayout.context.getColorAttribute(R.attr.siq_chat_queuebanner_subtitle_textcolor)),
                    spanTxt.length - timeformat.length,
                    spanTxt.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
                )
                chatViewHolder.queueTimerTextView.text = spanTxt
                with(chatViewHolder.queueTimerTextView) {
                    setTextColor(ResourceUtil.getColorAttribute(context, R.attr.siq_chat_queuebanner_subtitle_textcolor))
                }
            }
        }
    }

    override fun onRepliedBackgroundClick(message: Message) {
        // The origin offset is the list's inner height minus the bottom of the replying message's
        // view (0 when that view is off screen). For example, 1600 − 100 padding − 1200 gives 300.
        if (message.replyTo?.uniqueID.isNotNull()) {
            val heightAccountBannerContainer = chatViewHolder.chatRecyclerView.height
            val paddingBottom = chatViewHolder.chatRecyclerView.paddingBottom
            val actualAddOnHeight = heightAccountBannerContainer - paddingBottom
            val currentChildAdapterPosition = chatLinearLayoutManager?.findViewByPosition(chatViewModel.getMessagePositionUID(message.uniqueID))?.bottom.orZero()
            messageScrollDataHelper.add(MessageScrollData(message, actualAddOnHeight - currentChildAdapterPosition))
            message.replyTo?.let { scrollToMessage(it) }
        } else {
            LiveChatUtil.log("Replied message UID must be non-null")
        }
    }

    override fun onRetry(message: Message) {
        // During a form the retry is resent as a form answer; otherwise the view model retries and
        // may report a size limit.
        if ((lanlaNixChat?.status == 1 || lanlaNixChat?.status == 5) && LiveChatUtil.isFormContextStarted()) {
            sendFormMessage(message.content ?: "")
        } else if (lanlaNixChat?.status == 7 && LiveChatUtil.isProActiveFormContextStarted()) {
            sendFormMessage(message.content ?: "")
        } else {
            chatViewModel.retrySendingMessage(
                message,
            ) { showSizeExceedToast ->
                if (showSizeExceedToast) {
                    showFileUploadSizeExceededDialog(false)
                }
            }
        }
    }

    override fun onTick(time: Int) {
        lanlaNixChat?.let {
            // Chats with an end time show the countdown.
            if (it.getTimerEndTime() != 0) {
                val isJustVisible = (firstCompletelyVisibleItemPosition == 0 && chatViewHolder.timerLayout.visibility != View.VISIBLE)
                chatViewHolder.timerLayout.visibility = View.VISIBLE;
                val text = resources.getString(R.string.livechat_messages_endchattimer)
                // The placeholder's index in the format string is where the number starts once
                // substituted, so the red span covers the number and the rest.
                val indexOfSubString = text.indexOf("%1\$s", 0)
                val content = String.format(text, time.toString())
                val spannableContent = SpannableString(content)
                spannableContent.setSpan(ForegroundColorSpan(chatViewHolder.parentLayout.context.getColorAttribute(R.attr.siq_chillie_red)), indexOfSubString, spannableContent.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                chatViewHolder.timerTextView.text = spannableContent
                // The list follows the timer banner only when it just appeared while the list was
                // at the bottom.
                if (isJustVisible) {
                    scrollToBottom()
                }
            }
        }
    }

    /**
     * Active only while the input is empty, when the send button is the mic; a press records, a
     * release sends, and a swipe toward the start side cancels.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        if(isMessageInputEmpty){
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // Without the microphone permission a press only asks for it.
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
                        // The cancel threshold is a quarter of the display width.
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
                    // The cancel layout follows the finger only toward the start side: left, or
                    // right (a negative offset) in RTL.
                    val audioRecordOffsetX = (audioRecordTouchStartX - event.rawX).toInt()
                    val isRtl = MobilistenUtil.isRtl()
                    // The cancel layout follows the finger by the offset, negated so it moves the
                    // same way on screen.
                    if ((isRtl && audioRecordOffsetX < 0) || (!isRtl && audioRecordOffsetX > 0)) {
                        chatViewHolder.recordCancelLayout.x = -audioRecordOffsetX.toFloat()
                        var alpha =
                            (audioRecordThresholdX - abs(audioRecordOffsetX)).toFloat() / audioRecordThresholdX
                        // Swiped past the threshold or the chat has ended: cancel the recording
                        if (alpha <= 0f || (lanlaNixChat.isNotNull() && lanlaNixChat?.status == 4)) {
                            // A cancel after the recording already stopped is ignored.
                            if (!recordStarted) {
                                return true
                            }
                            try {
                                if (activity.isNotNull()) {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                        (activity?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).vibrate(android.os.VibrationEffect.createOneShot(150, android.os.VibrationEffect.DEFAULT_AMPLITUDE))
                                    } else {
                                        (activity?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).vibrate(150)
                                    }
                                }
                            } catch (e: Exception) {
                                LiveChatUtil.log(e)
                            }
                            stopRecording()
                            resetRecordAudioTimer()
                            val emptyEvent = MotionEvent.obtain(
                                SystemClock.uptimeMillis(),
                                SystemClock.uptimeMillis() + 100,
                                MotionEvent.ACTION_UP,
                                0f,
                                0f, 0
                            )
                            // The synthetic release reaches onTouch again. The recording already
                            // stopped, so sendAudioRecordingIfValid only resets the recorder UI.
                            chatViewHolder.sendLayout.dispatchTouchEvent(emptyEvent)
                        } else {
                            chatViewHolder.recordCancelLayout.alpha = alpha
                        }
                    } else {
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
        // The waiting time ran out, so the chat is reported as a missed visitor.
        MissedVisitor(lanlaNixChat?.visitorid, true).request()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // runCatching covers only starting initChatView's coroutine; failures inside it are not
        // caught here.
        runCatching { initChatView() }.onFailure { throwable ->
            LiveChatUtil.log(throwable)
            onBackPressed()
        }
    }

    fun refreshChatList() {

        // The queue banner shows when the chat has a queue layout, with or without the position
        // and estimate as configured.
        if (isNotNull(lanlaNixChat) && lanlaNixChat?.canShowQueueLayout() == true) {
            val queueScrolledToTop = firstCompletelyVisibleItemPosition == 0
            chatViewHolder.queueParent.visibility = View.VISIBLE
            chatViewHolder.queueParent.post {
                if (queueScrolledToTop && chatViewHolder.listView?.isShown == true) {
                    scrollToBottom()
                }
            }
            if(!ConversationsHelper.canShowQueuePosition() && ConversationsHelper.getHideEstimatedTimeInQueueLayout()){
                chatViewHolder.queueTitle.layoutParams = (chatViewHolder.queueTitle.layoutParams as LinearLayout.LayoutParams).also { it.gravity = Gravity.CENTER_HORIZONTAL }
                chatViewHolder.queueTitle.setTextColor(chatViewHolder.queueTitle.context.getColorAttribute(R.attr.siq_chat_queue_banner_only_title_text_color))
                chatViewHolder.queuePositionParent.hide()
            } else if(!ConversationsHelper.canShowQueuePosition()){
                chatViewHolder.queueTitle.layoutParams = (chatViewHolder.queueTitle.layoutParams as LinearLayout.LayoutParams).also { it.gravity = Gravity.START }
                chatViewHolder.queueTitle.setTextColor(chatViewHolder.queueTitle.context.getColorAttribute(R.attr.siq_chat_queuebanner_title_textcolor))
                chatViewHolder.queuePositionParent.hide()
            } else {
                chatViewHolder.queueTitle.layoutParams = (chatViewHolder.queueTitle.layoutParams as LinearLayout.LayoutParams).also { it.gravity = Gravity.START }
                chatViewHolder.queueTitle.setTextColor(chatViewHolder.queueTitle.context.getColorAttribute(R.attr.siq_chat_queuebanner_title_textcolor))
                val df = DecimalFormat("00")
                val position = df.format(LiveChatUtil.getLong(lanlaNixChat?.queuePosition)).toString()
                chatViewHolder.queuePositionText.text = position
                chatViewHolder.queuePositionParent.show()
            }
            // The queue countdown needs a start time, an end time and a position, and lasts
            // position × end time. Otherwise the banner is hidden.
            if (lanlaNixChat!!.queueStartTime > 0 && lanlaNixChat!!.queueEndTime > 0 && lanlaNixChat!!.queuePosition > 0) {
                handleQueueTimer(lanlaNixChat!!.queueStartTime, LiveChatUtil.getInteger(lanlaNixChat!!.queuePosition.toLong()
                        .times(lanlaNixChat!!.queueEndTime)))
            } else {
                chatViewHolder.queueParent.visibility = View.GONE
                if (isNotNull(queueTimer)) {
                    queueTimer?.cancel()
                }
            }
        } else {
            chatViewHolder.queueParent.visibility = View.GONE
            if (isNotNull(queueTimer)) {
                queueTimer?.cancel()
            }
        }
        // The menu is rebuilt on every refresh so its items follow the chat's state.
        activity?.invalidateOptionsMenu()
    }

    internal fun setActionButtonState() {
        // The attachment button takes 50 dp, leaving 12 dp of input padding. When hidden it has no
        // width and the input gets 16 dp.
        if (canShowActionButton()) {
            chatViewHolder.msgEditText.setPadding(DeviceConfig.dpToPx(12f), chatViewHolder.msgEditText.paddingTop, chatViewHolder.msgEditText.paddingEnd, chatViewHolder.msgEditText.paddingBottom)
            chatViewHolder.actionLayout.layoutParams.width = DeviceConfig.dpToPx(50f)
            val isEnabled = canEnableActionButton()
            if (isEnabled) {
                chatViewHolder.actionLayout.setOnClickListener(this)
                LiveChatUtil.applySelectableItemBackground(chatViewHolder.actionLayout)
                chatViewHolder.actionButton.alpha = 1f
            } else {
                chatViewHolder.actionLayout.setOnClickListener(null)
                chatViewHolder.actionLayout.isClickable = false
                chatViewHolder.actionLayout.setBackgroundResource(0)
                chatViewHolder.actionButton.alpha = 0.38f
            }
            if (isNotNull(context)) {
                val tintColor = when (isEnabled) {
                    true -> R.attr.siq_chat_input_attachment_iconcolor
                    false -> R.attr.siq_chat_input_attachment_disabled_icon_color
                }
                chatViewHolder.actionButton.drawable.setColorFilter(ResourceUtil.getColorAttribute(context, tintColor), PorterDuff.Mode.SRC_ATOP)
            }
        } else {
            chatViewHolder.msgEditText.setPadding(DeviceConfig.dpToPx(16f), chatViewHolder.msgEditText.paddingTop, chatViewHolder.msgEditText.paddingEnd, chatViewHolder.msgEditText.paddingBottom)
            chatViewHolder.actionLayout.layoutParams.width = DeviceConfig.dpToPx(0f)
            chatViewHolder.actionLayout.requestLayout()
            chatViewHolder.actionLayout.setOnClickListener(null)
            chatViewHolder.actionLayout.isClickable = false
            chatViewHolder.actionLayout.setBackgroundResource(0)
        }
    }

    fun setSendInputButtonState(forceDisable: Boolean) {
        // Leave the state untouched while the chat is being opened, unless the first message is a form message
        if (isFromStartChatAPI() && chatViewModel.isChatOpeningApiInProgress() != false && lanlaNixChat != null) {
            // With no messages, firstOrNull is null, so during the start-chat API flow the button
            // is left untouched.
            val isMessageEmpty = (chatViewModel.messagesStateFlow.value as? List<Message?>).isNullOrEmpty()
            if (isMessageEmpty) {
                val isFirstMessage =
                    (chatViewModel.messagesStateFlow.value as? List<Message?>)?.firstOrNull() ?: return
                val isTabSelected = isFirstMessage.meta?.isFormMessage == true
                if (!isTabSelected) {
                    return
                }
            }
        }

        // On the first call the listeners are applied regardless of their current state
        var isFirst = false
        if (isSendButtonEnabled == null) {
            isFirst = true
        }

        // Whether there is sendable text, whether the mic is enabled, and whether the mic shows
        // instead of send.
        val attGreaterThanZeroAndVoiceNoteEnabled = canEnableSendButton()
        val enableMic = canEnableMic()
        val showMic = canShowMic()

        // The mic icon is set once when switching to it; its tint follows whether recording is
        // allowed.
        if (showMic) {
            isSendButtonEnabled = false
            if (isMicButtonEnabled != true) {
                chatViewHolder.sendButton.setImageResource(R.drawable.ic_microphone)
                isMicButtonEnabled = true
            }
            if (isNotNull(context)) {
                val attributeId = if (enableMic) {
                    R.attr.siq_chat_input_recordiconcolor
                } else {
                    R.attr.siq_chat_input_record_disabled_icon_color
                }
                chatViewHolder.sendButton.drawable.colorFilter = PorterDuffColorFilter(ResourceUtil.getColorAttribute(context, attributeId), PorterDuff.Mode.SRC_ATOP)
            }
        } else {
            isMicButtonEnabled = false
            // The send icon is set once when switching from the mic.
            if (isSendButtonEnabled != true && context != null) {
                chatViewHolder.sendButton.setImageDrawable(LiveChatUtil.changeDrawableColor(context, R.drawable.lanlanix_vector_send, ResourceUtil.getColorAttribute(context, R.attr.siq_message_send_button_icon_color)))
            }
            isSendButtonEnabled = true
        }

        // Reads as (the mic is shown and enabled) or (text can be sent), in either case without
        // forceDisable.
        if (showMic && enableMic && !forceDisable || attGreaterThanZeroAndVoiceNoteEnabled && !forceDisable) {
            // Attach the listeners if they are missing or on the first call
            if (!(chatViewHolder.sendLayout.hasOnClickListeners()) || isFirst) {
                chatViewHolder.sendLayout.setOnClickListener(this)
                chatViewHolder.sendLayout.setOnTouchListener(this)
                LiveChatUtil.applySelectableItemBackground(chatViewHolder.sendLayout)
                chatViewHolder.sendButton.alpha = 1f
            }
        } else {
            // Detach the listeners if they are attached or on the first call
            if (chatViewHolder.sendLayout.hasOnClickListeners() || isFirst) {
                // If the listeners are removed while recording, the recording is finished first.
                if (recordStarted) {
                    sendAudioRecordingIfValid()
                }
                chatViewHolder.sendLayout.setOnClickListener(null)
                chatViewHolder.sendLayout.setOnTouchListener(null)
                chatViewHolder.sendLayout.setBackgroundResource(0)
                chatViewHolder.sendButton.alpha = 0.52f
            }
        }
    }

    fun setTitle() {
        // Ended chats (status 3 or 4) are titled with the visit id and question when the reopen
        // layout shows or chat or reopen is off.
        if (chatViewHolder.reopenGroup.visibility == View.VISIBLE || !LiveChatUtil.isChatEnabled() || !LiveChatUtil.isReopenEnabled()) {
            if (lanlaNixChat?.status == 3 || lanlaNixChat?.status == 4) {
                val spannable = SmileyParser.getInstance().addSmileySpans(LiveChatUtil.unescapeHtml(lanlaNixChat?.question))
                val titleWithChID = if (isNotNull(lanlaNixChat?.visitid) && !lanlaNixChat?.visitid.isNullOrEmpty()) "#${lanlaNixChat?.visitid} | $spannable" else "$spannable"
                actionBar?.setTitle(titleWithChID)
                return
            }
        }
        // A form still being filled shows the waiting-for-details title.
        if (LiveChatUtil.isFormContextStarted() && isNotNull(lanlaNixChat) && (lanlaNixChat?.status == 5 || lanlaNixChat?.status == 1)) {
            if (lanlaNixChat?.visitorid == null || lanlaNixChat?.isTriggeredChat == true || (lanlaNixChat?.chid.equals(DeviceConfig.getPreferences()?.getString("proactive_chid", ""), true) && LiveChatUtil.isProActiveFormContextStarted())) {
                actionBar?.setTitle(R.string.livechat_conversation_subtitle_waiting_details)
                return
            }
        }
        // Open or waiting chats without an attender show the waiting flow message, except
        // temporary and triggered chats.
        if (isNotNull(lanlaNixChat) && (lanlaNixChat?.status == 1 || lanlaNixChat?.status == 5)) {
            if (lanlaNixChat?.attenderEmail == null || (isNotNull(lanlaNixChat?.attenderEmail) && lanlaNixChat?.attenderEmail?.isEmpty() == true)) {
                if (!(lanlaNixChat?.chid == "temp_chid" || lanlaNixChat?.isTriggeredChat == true)) {
                    actionBar?.setTitle(chatViewModel.getStatusMessage(lanlaNixChat?.chid, GetFlowMessageUseCase.Type.WaitingMessage))
                    return
                }
            }
        }
        // Otherwise the attender's name is shown, unless an online title is configured or there is
        // no attender.
        val onlineTitle = ConversationsHelper.getOnlineTitle()
        if (onlineTitle == null || onlineTitle.isEmpty()) {
            if (lanlaNixChat != null && !lanlaNixChat?.attenderName.isNullOrEmpty()) {
                val spannable =
                    SmileyParser.getInstance().addSmileySpans(lanlaNixChat?.attenderName?.let { unEscapeHtml(it) })
                actionBar?.setTitle(spannable)
            } else {
                setDefaultTitle()
            }
        } else {
            setDefaultTitle()
        }
    }

    fun shareFile(stream: InputStream?, file: File?, mimetype: String?, size: Long, fileName: String?, messageTime: Long? = null, isVoiceNote: Boolean = false) {
        // The file work runs on the IO dispatcher.
        lifecycleScope.launch(Dispatchers.IO) {
            shareFileInBackground(file, messageTime, stream, fileName, size, mimetype, this@ChatFragment, isVoiceNote)
        }
    }

    fun shareScreenshot() {
        try {
            // The screenshot flag is reset before sharing, so a screenshot is sent once.
            if (SystemUtil.istakescreenshot && isNotNull(SystemUtil.screenurl)) {
                SystemUtil.istakescreenshot = false
                val fileName = SystemUtil.screenurl!!.name
                val file = ImageUtils.putImageInSdcard(SystemUtil.screenurl, fileName)
                if (file != null) shareFile(null, file, "image/jpg", file.length(), fileName)
                SystemUtil.screenurl = null
            }
        } catch (e: Exception) {
            LiveChatUtil.log(e)
        }
    }

    internal fun sendMessage(chat: SalesIQChat?, question: Message) {
        // Sends only when the chat has both a chat id and a visitor id; otherwise nothing happens.
        if (chat?.chid.isNotNull() && chat?.visitorid.isNotNull()) {
            chatViewModel.sendMessage(
                chat?.convID,
                chat?.chid!!,
                chat?.visitorid!!,
                question.content,
                question.messageType,
                question.id,
                question.attachment,
                question.extras,
                question.respondedMessage
            )
        }
    }

    internal fun handleTriggerReplyMessage(
        message: String,
        respondedMessage: Message.RespondedMessage?
    ) {
        // Same rules as the other overload, with the responded message attached to the question.
        if (BrandHelper.isPreChatFormApiEnabled(BrandComponent.Chat) &&
            (LiveChatUtil.isFormContextStarted() || LiveChatUtil.isProActiveFormContextStarted())
        ) {
            showFormAlertDialog()
        } else if (!BrandHelper.isPreChatFormApiEnabled(BrandComponent.Chat)) {
            // Without the pre-chat API the chat moves to status 5 before the department picker.
            lanlaNixChat?.status = 5
            CursorUtility.syncConversation(lanlaNixChat)
            showDepartmentListDialog(lanlaNixChat, message, respondedMessage)
        } else {
            lanlaNixChat?.let {
                if (BrandHelper.isFormEmpty(
                        lanlaNixChat?.convID ?: currentConversationId,
                        lanlaNixChat?.deptid,
                        lanlaNixChat?.isTriggeredChat.orFalse()
                    )
                ) {
                    // Missing department details are filled from the first triggered department,
                    // starting from the current one.
                    if (lanlaNixChat?.deptid == null || lanlaNixChat?.departmentName == null) {
                        val department = DepartmentsUtil.getValidChatDepartments(
                            true,
                            lanlaNixChat?.deptid,
                            lanlaNixChat?.convID
                        )[0]
                        lanlaNixChat?.deptid = department.id
                        lanlaNixChat?.departmentName = department.name
                    }
                    lanlaNixChat?.question = message
                    lanlaNixChat?.status = 5
                    CursorUtility.syncConversation(lanlaNixChat)
                    val time = LDChatConfig.getServerTime()
                    val questionInstance = Message.newInstance(
                        lanlaNixChat!!.convID,
                        lanlaNixChat?.visitorid,
                        lanlaNixChat!!.chid!!,
                        Message.Type.Question,
                        Message.Status.Sending,
                        time,
                        "",
                        message,
                        time,
                        time,
                        LiveChatUtil.getAnnonID(),
                        LiveChatUtil.getVisitorName()
                    ).copy(respondedMessage = respondedMessage)
                    chatViewModel.addMessageAsync(
                        questionInstance,
                        firstCompletelyVisibleItemPosition == 0
                    )
                    checkGdprAndStartNewConversation(
                        lanlaNixChat,
                        questionInstance,
                        false
                    )
                } else {
                    lanlaNixChat?.draft = ""
                    lanlaNixChat?.status = 5
                    lanlaNixChat?.question = message
                    CursorUtility.syncConversation(lanlaNixChat)
                    val message = MessagesUtil.getNewMessageInstance(
                        lanlaNixChat,
                        message,
                        LDChatConfig.getServerTime(),
                        LiveChatUtil.getAnnonID(),
                        LiveChatUtil.getVisitorName(),
                        null,
                        Message.Type.Question,
                        Message.Status.Sent
                    )
                    val questionInstance = message?.copy(respondedMessage = respondedMessage)
                    if (CommonUtil.getChannel()?.formType == Form.Type.Conversation) {
                        sendPreChatFormQuestion(questionInstance)
                    } else {
                        if (questionInstance != null) {
                            chatViewModel.addMessageBlocking(questionInstance)
                        }
                        handlePreChatForm(true)
                    }
                }
            }
        }
    }

    internal suspend fun waitForTriggerIfNeeded() {
        TriggersHelper.getWaitingChatDetails(currentConversationId)?.also { waitingChat ->
            if (botTriggerWaitingJob == null || botTriggerWaitingJob?.isActive != true) {
                botTriggerWaitingJob = lifecycleScope.launch {
                    delay(TriggersHelper.BOT_TRIGGER_WAITING_TIMEOUT)
                    chatViewModel.logDebugInfo(
                        DebugInfoData.BotTriggerWaitingTimedOut(
                            hashMapOf(
                                "type" to "bot_trigger_waiting_timed_out",
                                "bot_id" to waitingChat.attenderId,
                                "bot_name" to waitingChat.attenderName,
                            )
                        )
                    )
                    waitingChat.attenderId?.let {
                        UTSUtil.updateBotTriggeredActionsList(
                            it,
                            UTSUtil.ActionState.Delayed,
                            UTSUtil.getCustomActions(it)
                        )
                    }
                    chatViewHolder.msgEditText?.isEnabled = true
                    chatViewHolder.inputParentLayout.alpha = 1f
                }
            }
            // Runs when the job finishes or is cancelled. A normal finish with no chat and a known
            // attender shows a failure toast. The waiting conversation is then cleared and the
            // screen falls back to an empty temp_chid chat.
            botTriggerWaitingJob?.invokeOnCompletion { error ->
                if (error == null && lanlaNixChat == null) {
                    //bot trigger waiting timed out
                    val waitingChat = TriggersHelper.getWaitingChatDetails(currentConversationId)
                    if (waitingChat?.attenderId != null) {
                        MobilistenUtil.showToast(
                            R.string.mobilisten_general_failure_error,
                            Toast.LENGTH_SHORT
                        )
                    }
                }
                val convId = currentConversationId
                if (lanlaNixChat == null && convId != null) {
                    lifecycleScope.launch {
                        chatViewModel.clearWaitingConversation(convId)
                    }
                }
                TriggersHelper.removeWaitingChatDetails(convId)
                if (lanlaNixChat == null) {
                    // No chat was started while waiting: fall back to a fresh temporary chat
                    arguments?.remove("is_from_start_chat")

                    currentChatId = "temp_chid"
                    currentConversationId = null
                    loadMessagesToAdapter(emptyList())
                }
            }
            // With no chat yet the list shows empty while waiting.
            if (lanlaNixChat == null) {
                loadMessagesToAdapter(emptyList())
            }
        } ?: run {
            // With no waiting trigger, trigger or bot arguments load the triggered chat.
            if (arguments?.getBoolean("is_triggered_chat") == true
                || arguments?.getString("bot_id") != null
            ) {
                //Trigger chat
                isTriggeredChat = true
                loadTriggeredChat(currentConversationId)
            }
        }
    }

    /**
     * Has no body; onMessagesUpdate calls it last.
     */
    private fun handleMessageComposerVisibility(isFirstTimeDataLoad: Boolean, message: Message?) {
    }

    /**
     * Only onTextChanged of the TextWatcher does work.
     */
    override fun afterTextChanged(s: Editable) {
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
    }

    /**
     * Network changes need no handling here.
     */
    override fun onNetworkChange(isinternetconnected: Boolean) {
    }

    /**
     * The waiting timer's ticks are not shown.
     */
    override fun onWaitingTimerTick(time: Long) {
    }

    /**
     * Keeps the last three reply-jump origins. Adding a fourth drops the oldest, and pop returns
     * the newest.
     */
    class MessageScrollDataHelper {

        private val maximumThresholdLimit = 3

        private val lastScrolledReplyMessages by lazy { mutableListOf<MessageScrollData>() }

        fun add(messageScrollData: MessageScrollData) {
            if (lastScrolledReplyMessages.size >= maximumThresholdLimit) {
                lastScrolledReplyMessages.removeAt(0)
            }
            lastScrolledReplyMessages.add(messageScrollData)
        }

        fun clear() {
            lastScrolledReplyMessages.clear()
        }

        fun pop(): MessageScrollData? {
            return lastScrolledReplyMessages.let {
                if (it.isNotEmpty()) {
                    it.removeAt(it.size - 1)
                } else {
                    null
                }
            }
        }
    }

    inner class MessagesScrollListener : RecyclerView.OnScrollListener() {
        private var visibleItemCount = 0
        private var totalItemCount = 0
        private var lastVisibleItem = 0

        /**
         * Runs on every scroll step.
         */
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            val firstCompletelyVisibleItemPosition = this@ChatFragment.firstCompletelyVisibleItemPosition

            // At the bottom the reply-jump history is cleared, and a pending bottom scroll shows
            // the newest item in full.
            if (firstCompletelyVisibleItemPosition == 0) {
                messageScrollDataHelper.clear()
                if (shouldScrollToBottom) {
                    scrollFirstItemToFullBottom(recyclerView)
                    shouldScrollToBottom = false
                }
            }

            // The layout listener is detached on the scroll after it marked itself done.
            if (shouldRemoveRetainFirstMessageItemGlobalLayoutListener && hasRetainFirstMessageItemGlobalLayoutListener) {
                chatViewHolder.msgEditText.viewTreeObserver.removeOnGlobalLayoutListener(retainFirstMessageItemGlobalLayoutListener)
                hasRetainFirstMessageItemGlobalLayoutListener = false
                shouldRemoveRetainFirstMessageItemGlobalLayoutListener = false
            }

            messagePositionToBeReachedByScroll?.let {
                val lastVisiblePosition = chatLinearLayoutManager?.findLastCompletelyVisibleItemPosition()?.takeIf { it != -1 } ?:
                chatLinearLayoutManager?.findLastVisibleItemPosition()?.takeIf { it != -1 } ?: 0
                LiveChatUtil.log(
                    "$messagePositionToBeReachedByScroll ${chatLinearLayoutManager?.findLastCompletelyVisibleItemPosition()} " +
                            "${chatLinearLayoutManager?.findFirstCompletelyVisibleItemPosition()} ${chatLinearLayoutManager?.findLastVisibleItemPosition()} " +
                            "${chatLinearLayoutManager?.findFirstVisibleItemPosition()} final: $lastVisiblePosition $firstCompletelyVisibleItemPosition")
                val range = IntRange(
                    chatLinearLayoutManager?.findFirstVisibleItemPosition() ?: 0,
                    chatLinearLayoutManager?.findLastVisibleItemPosition() ?: 0
                )
                messagePositionToBeReachedByScroll.run {
                    // The overlay closes once the target position is visible or is the last
                    // visible item.
                    if (range.contains(this)) {
                        loadMessagesDialogView.hide()
                        messagePositionToBeReachedByScroll = null
                    } else {
                        if (messagePositionToBeReachedByScroll == lastVisiblePosition) {
                            loadMessagesDialogView.hide()
                            messagePositionToBeReachedByScroll = null
                        }
                    }
                }
            }

            // The scroll-to-end button shows once the list is away from the bottom.
            if (messagesAdapter?.itemCount.isGreaterThan(0) && firstCompletelyVisibleItemPosition > 0 ) {
                if (isScrollToBottomFabHidden) {
                    isScrollToBottomFabHidden = false
                    chatViewHolder.scrollToEndFabButton.show()
                }
            } else {
                isScrollToBottomFabHidden = true
                chatViewHolder.scrollToEndFabButton.hide()
            }
            if (chatViewModel.isMessagesReceivedAfterFirstApi()) {
                visibleItemCount = chatLinearLayoutManager?.childCount.orZero()
                totalItemCount = chatLinearLayoutManager?.itemCount.orZero()
                lastVisibleItem = chatLinearLayoutManager?.findLastVisibleItemPosition().orZero()
                val messages =
                    chatViewModel.messagesStateFlow.value?.sortedByDescending { it.serverTime }
                        ?.lastOrNull()

                // Older messages are fetched once the list is scrolled near its oldest loaded item
                val pagination = when {
                    // The last visible item is the oldest one drawn. Paging runs when it is
                    // exactly the last item or ten from the end; for example, with 50 items at
                    // positions 49 or 40.
                    !chatViewModel.messagesSyncDataStateFlow.value.isAllMessagesReceivedFromTop &&
                            (lanlaNixChat?.visitorid != null || lanlaNixChat?.status == 7) &&
                            (lastVisibleItem == totalItemCount - 1 || lastVisibleItem == totalItemCount - 10)
                    -> {
                        // Paging stops at sequence id 1. It also runs when the first sync has not
                        // been made yet.
                        val sequenceId = messages?.sequenceId ?: -1L
                        (messages?.serverTime != null && (sequenceId == -1L || sequenceId > 1L)) ||
                                !isInitialMessageSyncCallMade
                    }

                    else -> false
                }
                if (pagination) {
                    // The condition above needs either a visitor id or status 7 on lanlaNixChat, so
                    // it is non-null here.
                    chatViewModel.syncMessagesTranscript(
                        chid = lanlaNixChat!!.chid,
                        visitorId = lanlaNixChat?.visitorid, convId = lanlaNixChat?.convID, rChatId = lanlaNixChat?.rchatid,
                        before = messages?.serverTime,
                        shouldUpdateLastMsgTime = lanlaNixChat?.status == 7
                        , shouldPublishEvent = !isInitialMessageSyncCallMade, messageSyncType = SyncMessagesTranscriptUseCase.MessageSyncType.Top
                    )
                    isInitialMessageSyncCallMade = true
                }
            }
            isLastItemCompletelyVisible =
                this@ChatFragment.firstCompletelyVisibleItemPosition == 0
        }
    }

    inner class PredictHandler : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: android.os.Message) {
            // The loop keeps going every 3000 ms even before a chat exists.
            if (lanlaNixChat == null) {
                sendEmptyMessageDelayed(0, 3000)
                return
            }
            val message = chatViewHolder.msgEditText.text.toString().trim()
            if (
                !predictedMessage.equals(message, true) &&
                chatViewModel.currentEditMessage.value == null
            ) {
                // Sends the text when it changed, no edit is in progress, and it differs from the
                // saved draft.
                if (message != lanlaNixChat?.draft?.trim()) {
                    PredictMessageStatus(
                        lanlaNixChat?.visitorid,
                        message,
                        LiveChatUtil.getSID(),
                        lanlaNixChat?.chid
                    )
                        .request()
                    predictedMessage = message
                }
            }
            sendEmptyMessageDelayed(0, 3000)
        }
    }

    inner class RecordAudioHandler : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: android.os.Message) {
            // Formats elapsed time in UTC so the local offset does not shift it. For example,
            // 65430 ms shows "1:05.430".
            if (recordAudioProgress <= recordAudioCount && recordAudioTimerStarted) {
                val df: DateFormat =
                    SimpleDateFormat("m:ss.SS", Locale.getDefault())
                df.timeZone = TimeZone.getTimeZone("UTC")
                val audioDuration =
                    df.format(Date(System.currentTimeMillis() - recordAudioStartTime))
                chatViewHolder.recordTimeView.text = audioDuration

                recordAudioProgress++
                recordAudioHandler?.sendEmptyMessageDelayed(0, 100L)
            }
            // At the tick limit a synthetic release ends the recording through onTouch.
            if (recordAudioProgress >= recordAudioCount) {
                try {
                    chatViewHolder.sendLayout.dispatchTouchEvent(
                        MotionEvent.obtain(
                            SystemClock.uptimeMillis(),
                            SystemClock.uptimeMillis() + 100,
                            MotionEvent.ACTION_UP,
                            0f,
                            0f,
                            0
                        )
                    )
                } catch (e: Exception) {
                    LiveChatUtil.log(e)
                }
            }
        }
    }


    // region Helpers lifted out of the callbacks above

    /**
     * The operator name shown in the "connected to" banner: the attender's name with any HTML
     * escapes undone.
     */
    private fun fetchPickedUpUserName(attenderName: String): String =
        LiveChatUtil.unescapeHtml(attenderName) ?: attenderName

    /**
     * The chat the view opens with: the one of the chat id argument, else the one of the
     * conversation id.
     */
    private fun fetchChatForInitView(): SalesIQChat? =
        LiveChatUtil.getChat(currentChatId) ?: LiveChatUtil.getChatFromConvID(currentConversationId)

    /**
     * The unread count of all the visitor's chats, given to the badge listener when the chat view
     * closes.
     */
    private fun fetchBadgeCount(): Int = CursorUtility.getChats().sumOf { it.unreadCount }

    /**
     * The "start a new conversation" button under an ended chat: the chat view is opened again
     * on a fresh chat.
     */
    private fun initResumedChat() {
        // Opens a new chat screen on temp_chid and finishes this one.
        val currentActivity = activity ?: return
        currentActivity.startActivity(
            Intent(currentActivity, ChatActivity::class.java)
                .putExtra("chid", "temp_chid")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
        currentActivity.finish()
    }

    /**
     * Request code 302 comes back when the camera permission dialog is dismissed: if the
     * permission has been given in the meantime, the camera opens.
     */
    private fun handleActivityResult(requestCode: Int) {
        // Any other request code is ignored.
        if (requestCode == 302) {
            val currentActivity = activity ?: return
            if (ContextCompat.checkSelfPermission(currentActivity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                takePicture()
            }
        }
    }

    /**
     * Redraws the list (and with it the queue banner) after a configuration change; [position]
     * is kept in view when it was the bottom.
     */
    private fun showChatfromQueue(position: Int) {
        // After the refresh the list goes back to the bottom if it was there.
        refreshChatList()
        if (position == 0 && firstCompletelyVisibleItemPosition == 0) {
            scrollToBottom()
        }
    }

    private fun emailTranscript() {
        // Emails the transcript for the chat's visitor id.
        chatViewModel.mailTranscript(lanlaNixChat?.visitorid, EmailTranscriptListener(this))
    }

    /**
     * Before a call starts from the menu the draft is kept and the keyboard closed, so the call
     * screen comes up over a quiet chat.
     */
    private fun handleCallOptionSelected(fragment: ChatFragment, chat: SalesIQChat?) {
        // The draft is saved only when there is a chat.
        if (chat != null) {
            fragment.saveMessageDraft()
        }
        LiveChatUtil.hideKeyboard(fragment.view)
    }

    /**
     * The positive and negative buttons of the request log dialog: the logs are sent only when
     * the chat has a visitor id and a chat id.
     */
    fun sendRequestLog(logs: ArrayList<String>, dialogInterface: DialogInterface, which: Int) {
        // Only the positive button sends; either button dismisses.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            val chat = lanlaNixChat
            val visitorId = chat?.visitorid
            val chatId = chat?.chid
            if (visitorId != null && chatId != null) {
                chatViewModel.sendLog(visitorId, chat.convID, chatId, logs)
            }
        }
        dialogInterface.dismiss()
    }

    /**
     * A file the visitor picked: too large a file gets the size dialog, any other the preview
     * with its send button.
     */
    internal suspend fun initiateFileUploading(uri: Uri) {
        // Without an activity nothing happens. The name falls back to "file_" plus the server
        // time.
        val resolver = activity?.contentResolver ?: return
        val fileName = ImageUtils.getFileNameFromUri(uri) ?: "file_${LDChatConfig.getServerTime()}"
        val mimeType = MobilistenUtil.File.getMimeType(uri)
        // The size is read off the main thread.
        val size = withContext(Dispatchers.IO) { pickedFileSize(resolver, uri) }
        withContext(Dispatchers.Main) {
            if (size > SalesIQConstants.MAX_FILE_SIZE) {
                ShareFileSizeExceededDialog.show(this@ChatFragment)
                return@withContext
            }
            // An unopenable file shows a toast instead of the preview.
            val stream = withContext(Dispatchers.IO) { runCatching { resolver.openInputStream(uri) }.getOrNull() }
            if (stream == null) {
                MobilistenUtil.showToast(R.string.livechat_messages_camera_notopen, Toast.LENGTH_SHORT)
                return@withContext
            }
            shareConfirmation(fileName, mimeType, stream, size)
        }
    }

    /**
     * The size of a picked file: the file's length, or what its provider tells (0 when unknown).
     */
    private fun pickedFileSize(resolver: android.content.ContentResolver, uri: Uri): Long {
        if (uri.scheme == "file") return uri.path?.let { File(it).length() } ?: 0L
        runCatching {
            resolver.query(uri, arrayOf(android.provider.OpenableColumns.SIZE), null, null, null)?.use {
                if (it.moveToFirst() && !it.isNull(0)) return it.getLong(0)
            }
        }
        return runCatching { resolver.openAssetFileDescriptor(uri, "r")?.use { it.length } }.getOrNull()?.takeIf { it >= 0 } ?: 0L
    }

    /**
     * Sends a file as a message of its own: the file (copied from [stream] when no [file] is
     * given) is stored with the message, which then uploads it. Runs on the IO dispatcher.
     */
    private suspend fun shareFileInBackground(
        file: File?,
        messageTime: Long?,
        stream: InputStream?,
        fileName: String?,
        size: Long,
        mimetype: String?,
        fragment: ChatFragment,
        isVoiceNote: Boolean,
    ) {
        val chat = fragment.lanlaNixChat ?: return
        val time = messageTime ?: LDChatConfig.getServerTime()
        // Without a file the stream is copied into the cache under a name built from the file name
        // and time.
        val localFile = file ?: stream?.let {
            ImageUtils.writeFileToCacheDirectory(it, ImageUtils.getFileName(fileName, time))
        } ?: return
        // A size of 0 or less falls back to the copied file's length; too large a file is deleted
        // and the size dialog shown.
        val fileSize = if (size > 0) size else localFile.length()
        if (fileSize > SalesIQConstants.MAX_FILE_SIZE) {
            localFile.delete()
            withContext(Dispatchers.Main) { ShareFileSizeExceededDialog.show(fragment) }
            return
        }
        val type = when {
            // Voice notes are always Audio, whatever their MIME type.
            isVoiceNote || mimetype?.startsWith("audio") == true -> Message.Type.Audio
            mimetype?.startsWith("image") == true -> Message.Type.Image
            mimetype?.startsWith("video") == true -> Message.Type.Video
            else -> Message.Type.File
        }
        val name = fileName ?: localFile.name
        val attachment = Message.Attachment(
            fileName = name,
            contentType = mimetype,
            size = fileSize,
            localFilePath = localFile.absolutePath,
            attachmentType = if (isVoiceNote) Message.Attachment.AttachmentType.VoiceNote else Message.Attachment.AttachmentType.File,
        )
        val extras = Message.Extras(
            localFilePath = localFile.absolutePath,
            localFileName = name,
            localFileSize = fileSize,
            uploadFileType = UploadFileType.Attachment,
        )
        val visitorId = chat.visitorid
        // Without a visitor id the message is not sent, and the copied file stays in the cache.
        if (visitorId == null) {
            LiveChatUtil.log("A file can't be shared before the conversation has started")
            return
        }
        withContext(Dispatchers.Main) {
            // The file name is sent as content, and the time, as text, as the message id.
            fragment.chatViewModel.sendMessage(
                chat.convID, chat.chid, visitorId, name, type, time.toString(), attachment, extras,
            )
            ShareFileScroll.scrollAfterShare(fragment)
        }
    }

    // endregion

    companion object {

        /**
         * Must match the key onInlineForm listens on.
         */
        const val FRAGMENT_RESULT_LISTENER: String = "chat_fragment_result_listener"

        /**
         * The item ID of the menu to email transcript
         */
        private const val MENU_EMAIL_TRANSCRIPT = 1

        /**
         * The item ID of the menu to end chat
         */
        private const val MENU_END_CHAT = 2

        /**
         * Id of the call item in the options menu.
         */
        private const val MENU_AUDIO_CALL = 3

        private var unreadCount: Int? = null



        @JvmStatic fun askGdprConsentPopUpPositive(fragment: ChatFragment, messageContent: String?, dialog: DialogInterface, which: Int) {
            // Drops the start-chat flag and restores the text into the input, or only refreshes
            // the send button when the text came from a suggestion.
            fragment.arguments?.remove("is_from_start_chat")
            if (fragment.currentSuggestionsLayout == null) {
                val editText = fragment.chatViewHolder.msgEditText
                fragment.setMessageInputFieldText(editText, messageContent)
            } else fragment.setSendInputButtonState(false)
            dialog.dismiss()
        }

        @JvmStatic fun askGdprConsentPopUpDismiss(fragment: ChatFragment, messageContent: String?, dialog: DialogInterface) {
            // Puts the text back unless it came from a suggestion.
            if (fragment.currentSuggestionsLayout == null) {
                val editText = fragment.chatViewHolder.msgEditText
                fragment.setMessageInputFieldText(editText, messageContent)
            }
        }

        //region Bot File Upload

        @JvmStatic fun botFileSelectionResult(chatFragment: ChatFragment, activityResult: ActivityResult) {
            // Only a successful pick answering a WidgetFileUpload newest message is handled, and a
            // pick with no URI shows a toast.
            chatFragment.apply {
                val message = lastMessage
                if (Activity.RESULT_OK == activityResult.resultCode &&
                    message != null &&
                    message.messageType == Message.Type.WidgetFileUpload
                ) {
                    if (activityResult.data?.clipData == null && activityResult.data?.data == null) {
                        MobilistenUtil.showToast(R.string.mobilisten_file_uri_error, Toast.LENGTH_SHORT)
                        return
                    }

                    var imageUris: List<Uri> = emptyList()

                    activityResult.data.let { intent ->
                        val clipData = intent?.clipData
                        imageUris = when {
                            intent != null && clipData != null -> {
                                List(clipData.itemCount) { i ->
                                    clipData.getItemAt(i).uri
                                }
                            }

                            else -> {
                                listOf(
                                    activityResult.data?.data!!
                                )
                            }
                        }
                    }

                    // Fewer files than the minimum offer to pick again, and more than the maximum
                    // show the maximum dialog.
                    val minLimit = (message.meta?.inputCard?.minimumLimit ?: -1)
                    val maxLimit = (message.meta?.inputCard?.maximumLimit ?: -1)
                    val uriCount = imageUris.size
                    if (minLimit > uriCount) {
                        showMinimumFilesLimitDialog(minLimit, DialogInterface.OnClickListener { dialog, which ->
                            onBotFileUploadDialogClick(chatFragment, message, dialog, which)
                        })
                    } else if (minLimit <= uriCount && uriCount <= maxLimit) {
                        var fileMessageCreationSucceeded = true
                        // Each file's time is one millisecond later, which keeps the order and
                        // gives distinct cache names.
                        var incrementalTime = LDChatConfig.getServerTime()
                        val messages = arrayListOf<Message>()
                        val filesToBeDeleted = arrayListOf<File>()
                        imageUris.forEach { uri ->
                            runCatching {
                                val fileSize = uri.size()
                                // Files larger than 10 MB are rejected
                                if (fileSize <= SalesIQConstants.MAX_BOT_FILE_SIZE) {
                                    val path: String? = uri.path
                                    if (path != null) {
                                        val fileStream = getStream(uri)
                                        val fileName = ImageUtils.getFileNameFromUri(uri)
                                        val file = ImageUtils.writeFileToCacheDirectory(fileStream, ImageUtils.getFileName(fileName, incrementalTime))
                                        filesToBeDeleted.add(file!!)
                                        val mimeType = context?.contentResolver?.getType(uri)
                                        val fileMessage = getFileMessage(file, mimeType, fileSize, fileName, incrementalTime)
                                        if (fileMessage != null) {
                                            messages.add(fileMessage)
                                        }
                                    } else {
                                        fileMessageCreationSucceeded = false
                                        MobilistenUtil.showToast(R.string.mobilisten_file_uri_error, Toast.LENGTH_SHORT)
                                    }
                                } else {
                                    fileMessageCreationSucceeded = false
                                    showFileUploadSizeExceededDialog(true, DialogInterface.OnClickListener { dialog, which ->
                                        onBotFileUploadDismissClick(chatFragment, message, dialog, which)
                                    })
                                }
                            }.onFailure {
                                fileMessageCreationSucceeded = false
                                LiveChatUtil.log(it)
                            }
                            incrementalTime += 1L
                        }
                        with(lanlaNixChat) {

                            if (this != null && fileMessageCreationSucceeded) {
                                // All files are sent together only if each succeeded and the chat
                                // has a chat id, a visitor id and rchatid. Each message lists
                                // every message id in its extras.
                                if (this.chid.isNotNull() && this.visitorid.isNotNull() && this.rchatid.isNotNull()) {
                                    val messageItemId = messages.map { it.id }
                                    chatViewModel.sendAllAsSingleMessage(convID, this.chid, this.visitorid!!, messages.map { item ->
                                        item.copy(extras = item.extras?.copy(messageItems = messageItemId))
                                    })
                                }
                            }
                        }
                    } else {
                        showMaximumFilesLimitExceededDialog(maxLimit, DialogInterface.OnClickListener { dialog, which ->
                            onBotFileUploadRetryClick(chatFragment, message, dialog, which)
                        })
                    }
                }
            }
        }

        /**
         * Each of these three reopens the bot picker after dismissing.
         */
        @JvmStatic fun onBotFileUploadDialogClick(fragment: ChatFragment, message: Message, dialog: DialogInterface, which: Int) {
            dialog.dismiss()
            fragment.onBotFileUploadCardClick(message)
        }

        @JvmStatic fun onBotFileUploadRetryClick(fragment: ChatFragment, message: Message, dialog: DialogInterface, which: Int) {
            dialog.dismiss()
            fragment.onBotFileUploadCardClick(message)
        }

        @JvmStatic fun onBotFileUploadDismissClick(fragment: ChatFragment, message: Message, dialog: DialogInterface?, which: Int) {
            dialog?.dismiss()
            fragment.onBotFileUploadCardClick(message)
        }

        //endregion

        //region File Sharing

        @JvmStatic fun onTakePictureResult(fragment: ChatFragment, result: ActivityResult) {
            // The photo is handled in lifecycleScope.
            fragment.lifecycleScope.launch { fragment.handleTakePictureResult(result) }
        }

        @JvmStatic fun cameraPermissionRequest(fragment: ChatFragment, isGranted: Boolean) {
            // A grant opens the camera. A denial shows a toast when a rationale applies, otherwise
            // the settings dialog with code 305.
            if (isGranted) {
                fragment.takePicture()
            } else {
                if (fragment.shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                    MobilistenUtil.showToast(R.string.mobilisten_permission_camera_denied, Toast.LENGTH_SHORT)
                } else {
                    ManifestPermissionUtil.showAndGetAlertDialog(fragment.activity, 305, fragment.resources.getString(R.string.livechat_permission_camera))
                }
            }
        }

        //endregion


        fun collectDataFromViewModelOnMessageUpdate(fragment: ChatFragment,
                                                    list: List<Message>) {
            // First load when no newest message was known. lastMessage is set before the composer
            // reads it.
            val isFirstTimeDataLoad = fragment.lastMessage == null
            fragment.lastMessage = list.firstOrNull()

            fragment.onMessagesUpdate(isFirstTimeDataLoad)

            fragment.loadMessagesToAdapter(list)
            fragment.readMessageInServerIfPossible()

            // A pending scroll target is retried on each update, without fetching.
            val messageToBeReachedByScroll = fragment.messageToBeReachedByScroll
            if (messageToBeReachedByScroll != null) {
                fragment.scrollToMessage(messageToBeReachedByScroll, false)
            }

            // The keyboard opens once when asked, and the argument is removed.
            val shouldOpenKeyboard = fragment.arguments?.getBoolean("should_open_keyboard")?.takeIf { it }
            if (shouldOpenKeyboard != null) {
                fragment.showKeyboard()
                fragment.arguments?.remove("should_open_keyboard")
            }


            fragment.previousLastMessage = list.firstOrNull()
        }

        @JvmStatic fun onSendConfirmationClick(
            fragment: ChatFragment,
            text: String,
            di: DialogInterface,
            which: Int
        ) {
            // Sends the original text.
            fragment.handleSendButtonClickConfirmOriginal(text, di, which)
        }

        @JvmStatic fun onSendMessageConsentAccept(
            fragment: ChatFragment,
            respondedMessage: Message.RespondedMessage?,
            text: String,
            di: DialogInterface,
            which: Int
        ) {

                // Records consent, then replies to the trigger.
                fragment.setChatConsentAcceptedAndSyncConversation()
                if (respondedMessage != null)
                        fragment.handleTriggerReplyMessage(text, respondedMessage)
                else
                        fragment.handleTriggerReplyMessage(text)

                fragment.refreshChatList()
        }

        @JvmStatic fun onSendMessageConsentCancel(fragment: ChatFragment, text: String, dialog: DialogInterface) {
            // Restores the text unless it came from a suggestion.
            if (fragment.currentSuggestionsLayout == null)
                fragment.setMessageInputFieldText(fragment.chatViewHolder.msgEditText, text)
        }



        @JvmStatic fun onFilePickerResult(fragment: ChatFragment, result: ActivityResult) {
            // Multiple picks are read from clip data plus any single data URI; a single pick
            // asserts data is non-null.
            if (result.resultCode == Activity.RESULT_OK) {
                fragment.lifecycleScope.launch(Dispatchers.IO) {
                    val uris: ArrayList<Uri> = ArrayList()
                    if (result.data?.clipData != null) {
                        uris.addAll(
                            (0 until (result.data?.clipData?.itemCount
                                ?: 0)).mapNotNull { result.data?.clipData?.getItemAt(it)?.uri })
                        if (result.data?.data != null) {
                            uris.add(result.data?.data!!)
                        }
                    } else {
                        uris.add(result.data?.data!!)
                    }
                    // The menu is hidden on the main thread, then files upload one at a time.
                    withContext(Dispatchers.Main) { fragment.chatViewHolder.messageMenuRecyclerView.hide() }
                    uris.forEach {
                        fragment.initiateFileUploading(it)
                    }
                }
            }
        }


        /**
         * enteredMessage is the pending message text; di and i are not used. Consent is recorded before
         * sending, and the form flow is used while form messages are still outstanding.
         */
        @JvmStatic fun onChatViewConsentClick(
            fragment: ChatFragment,
            enteredMessage: String,
            di: DialogInterface,
            i: Int,
        ): Unit =
            fragment.run {
                currentSuggestionsLayout.hide()
                setChatConsentAcceptedAndSyncConversation()
                if (BrandHelper.isPreChatFormApiEnabled(BrandComponent.Chat) &&
                    !chatViewModel.isAllFormMessagesReceived(lanlaNixChat?.deptid)
                ) {
                    handleSendButtonClick(enteredTextMessage = enteredMessage)
                } else {
                    handleSendButtonClickNoForm(enteredTextMessage = enteredMessage)
                }
            }

        /**
         * Sets the adapter's shared width from the list.
         */
        @JvmStatic fun updateChatWindowWidth(fragment: ChatFragment): Unit =
            MessagesAdapter.Companion.setChatWindowWidth(fragment.chatViewHolder.chatRecyclerView.measuredWidth)

        @JvmStatic fun handleScrollToEndFabClick(
            fragment: ChatFragment,
            view: View,
        ): Unit =
            fragment.run {
                // At the bottom the button hides. Otherwise the last reply origin is revisited
                // with its offset, or the list scrolls smoothly to the bottom.
                if (chatLinearLayoutManager?.findFirstCompletelyVisibleItemPosition() == 0) {
                    view.hide()
                } else {
                    chatViewHolder.chatRecyclerView.stopScroll()
                    val scrollData = messageScrollDataHelper.pop()
                    if (scrollData != null) {
                        scrollToMessage(
                            scrollData.message,
                            false,
                            scrollData.offset,
                        )
                    } else {
                        chatViewHolder.chatRecyclerView.doSmoothLandingScroll(0, null, false) {}
                    }
                }
            }


        @JvmStatic fun onDepartmentSelected(fragment: ChatFragment, department: Channel.Department, di: DialogInterface, i: Int) {
            // Consent is recorded before starting with the department.
            fragment.currentSuggestionsLayout.hide()
            fragment.setChatConsentAcceptedAndSyncConversation()
            fragment.startChat(department)
        }

        private fun onAttachmentDialogClick(dialogAdapter: AttachmentDialogAdapter, fragment: ChatFragment, i: Int) {
            val dialog = dialogAdapter.get(i)
            // The option is found by its icon. Screenshot toggles the overlay and reports
            // CHATVIEW_CLOSE; camera and file open their pickers. The chooser is dismissed
            // afterwards.
            if (dialog.iconResID == R.drawable.lanlanix_vector_screenshot) {
                if(SystemUtil.istakescreenshot){
                    LanlaNixApplicationManager.removeAllScreenshotWindows()
                }else{
                    SystemUtil.istakescreenshot = true
                    MessagesUtil.setScreenShotRequestedChatId(fragment.lanlaNixChat?.chid)
                    if(fragment.activity.isNotNull()){
                        val act: Activity = fragment.requireActivity()
                        LanlaNixApplicationManager.showScreenshotButtonOn(act)
                        LiveChatUtil.triggerChatListener("CHATVIEW_CLOSE", fragment.lanlaNixChat)
                    }
                }
            }else if(dialog.iconResID == R.drawable.lanlanix_vector_camera) {
                fragment.takePicture()
            }else if(dialog.iconResID == R.drawable.ic_lanlanix_file_filled){
                fragment.openFilePicker()
            }
            fragment.fileShareAlertDialog?.dismiss()
        }

        /**
         * Maps extensions through MimeTypeMap, dropping unknown ones.
         */
        private fun buildMimeTypes(fileTypes: List<String>): Array<String?> {
            val mimeTypeList = ArrayList<String?>()
            for (fileType in fileTypes) {
                val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileType)
                if (mimeType != null) {
                    mimeTypeList.add(mimeType)
                }
            }

            return mimeTypeList.toTypedArray()
        }
    }
}
