package calls

import com.selrino.Installer
import android.app.Application
import android.app.NotificationManager
import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.Settings
import androidx.work.Configuration
import androidx.work.WorkManager
import com.zoho.rtcplatform.ResourceIds
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.content.Intent
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import com.zoho.zsiqavlibrary.av.domain.CallService
import com.zoho.zsiqavlibrary.ui.CallActivity
import com.zoho.zsiqcore.av.listeners.StartRtcpCall
import com.zoho.zsiqcore.av.model.ZSIQAVMetaData
import com.zoho.zsiqcore.av.model.ZSIQAVRtcpData
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import com.zoho.zsiqcore.av.config.InitConfig
import com.zoho.zsiqcore.av.contracts.Result
import com.zoho.zsiqcore.av.contracts.ZSIQAVContract
import com.zoho.zsiqcore.av.contracts.ZSIQAVInitializer
import com.zoho.zsiqcore.av.contracts.ZSIQCallApi
import com.zoho.zsiqcore.av.listeners.AlertDialogType
import com.zoho.zsiqcore.av.listeners.ZSIQEventCompletionListener
import com.zoho.zsiqcore.av.model.enumTypes.CallAction
import com.zoho.zsiqcore.av.model.enumTypes.CallState
import com.zoho.zsiqcore.av.model.enumTypes.ZSIQAVTheme
import org.junit.Assert.fail
import org.koin.core.context.GlobalContext
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import com.zoho.rtcplatform.meetingsclient.RTCPMeetingsClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import stubs.meetings.MeetingsServerStub
import stubs.webrtc.WebRtcStandIn
import org.webrtc.RtpTransceiver
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The calls library keeps its state for the life of the process, while Robolectric gives every
 * test a new Application in the same JVM. So each call test class names a package of its own in
 * instrumentedPackages, which gets it a sandbox of its own: a new process for the library.
 *
 * Plays the chat SDK's part for the calls library: it initialises the library once per process
 * through ZSIQAVInitializer, as the chat does, and answers the library's callbacks (ZSIQCallApi),
 * keeping what the library reported. The host's server books each call on the meetings server
 * stand-in of stubs/, which the library reaches through its meetings client; the other party of
 * the call is another client of that server.
 */
object CallsHost : ZSIQCallApi {

    lateinit var contract: ZSIQAVContract
        private set
    private var app: Application? = null

    /** What the host reported, one line per callback. */
    val events = CopyOnWriteArrayList<String>()

    /** The call's status on the host's server, as checkStatus answers it. */
    var serverStatus = "initiate"

    /** The user's answer to the host's dialogs; null leaves a dialog unanswered. */
    var dialogAnswer: Boolean? = true

    /** The meetings server of this test, and the base URL it serves under. */
    lateinit var meetings: MeetingsServerStub
        private set
    private lateinit var meetingsUrl: String

    /** The context the library was created with. */
    val context: Context
        get() = app!!

    val notificationManager: NotificationManager
        get() = GlobalContext.get().get()

    fun start(config: InitConfig = InitConfig(themeType = ZSIQAVTheme.MOBILISTEN)): ZSIQAVContract {
        if (app == null) {
            // Coroutine delays run on the main thread's clock, the clock the screens' animations use.
            System.setProperty("kotlinx.coroutines.main.delay", "true")
            if (System.getenv("CALLS_LOG") != null) ShadowLog.stream = System.out
            app = RuntimeEnvironment.getApplication()
            ZSIQAVInitializer.init(object : Result<ZSIQAVContract> {
                override fun onSuccess(result: ZSIQAVContract) {
                    contract = result
                }
            })
            contract.create(app!!, this, config.copy(isDebug = System.getenv("CALLS_LOG") != null))
        }
        // The install grants the manifest's normal permissions.
        Installer.grantInstallTimePermissions(context as Application)
        meetings = MeetingsServerStub().start()
        meetingsUrl = meetings.serveAs()
        WebRtcStandIn.setNetwork(true)
        if (!WorkManager.isInitialized()) WorkManager.initialize(context, Configuration.Builder().build())
        // The call sounds play on Robolectric's media player: the bundled sounds and the phone's ringtone.
        // They last an hour: each time a looping sound restarts, Robolectric's player schedules its
        // next restart twice, so a short sound looping while a test moves the clock a minute floods the looper.
        val sounds = listOf(ResourceIds.raw.zohocalls_ringtone_default, ResourceIds.raw.lanlanix_sound_on_hold, ResourceIds.raw.call_feedback)
            .map { Uri.parse("${ContentResolver.SCHEME_ANDROID_RESOURCE}://${context.packageName}/$it") } + Settings.System.DEFAULT_RINGTONE_URI
        sounds.forEach { ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, it), ShadowMediaPlayer.MediaInfo(3_600_000, 0)) }
        // A frame runs only when the test moves the clock, so the screens' endless animations
        // don't keep the main thread busy.
        ShadowChoreographer.setPaused(true)
        // What an earlier test left of its call is stopped first.
        current?.close()
        events.clear()
        serverStatus = "initiate"
        dialogAnswer = true
        return contract
    }

    /**
     * Stops what is left of the test's call, and the meetings server; what is left of the meeting
     * session closes first, as the end of the app's process would close it.
     */
    fun stop() {
        current?.close()
        current = null
        val closing = CoroutineScope(Dispatchers.IO).async { RTCPMeetingsClient.instance().closeMeetingSession() }
        waitFor("the meeting session to close") { closing.isCompleted }
        meetings.stop()
    }

    override suspend fun checkStatus(mediaId: String?): String = serverStatus

    override suspend fun connectSocket() {
        events += "connectSocket"
    }

    override fun disConnectSocket() {
        events += "disConnectSocket"
    }

    /** The host's server answers an accept with the meeting credentials, which go to the library. */
    override suspend fun onAccept(mediaId: String?, conversationId: String?, isDirectCall: Boolean, isTransferCall: Boolean) {
        events += "accept $mediaId"
        contract.initiateRTCP(credentials(mediaId!!, incoming = true))
    }

    override suspend fun onCallConnected(mediaId: String?) {
        events += "connected $mediaId"
    }

    override suspend fun onCallEnded(
        callAction: CallAction, mediaId: String?, isDirectCall: Boolean, conversationId: String?,
        isTransferCall: Boolean, isAutoReject: Boolean, throwable: Throwable?
    ) {
        events += "ended $callAction $mediaId"
    }

    override suspend fun onHold(mediaId: String, isOnHold: Boolean) {
        events += "hold $isOnHold"
    }

    override suspend fun onInvite(mediaId: String?) {
        events += "invite $mediaId"
    }

    override suspend fun onReInitiateCall(isDirectCall: Boolean, chatId: String?) {
        events += "reinitiate $chatId"
    }

    override fun onReplyMessageAction(context: Context, conversationId: String?, mediaId: String?, message: String?) {
        events += "reply $conversationId $message"
    }

    override fun onStateChange(callState: CallState) {
        events += "state $callState"
    }

    override fun onTransferCall(context: Context, mediaId: String?, isDirectCall: Boolean) {
        events += "transfer $mediaId"
    }

    override fun showAlertDialog(context: Context, alertDialogType: AlertDialogType, data: Any?, listener: ZSIQEventCompletionListener<Boolean>) {
        events += "dialog $alertDialogType"
        dialogAnswer?.let { listener.onResult(it, null) }
    }

    /** Runs the main thread, a frame at a time, until condition holds; the library works on its own threads too. */
    fun waitFor(what: String, timeoutMs: Long = 10_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            if (condition()) return
            Thread.sleep(10)
        }
        fail("timed out waiting for $what; host saw $events; screen shows ${texts()}; meetings server got ${meetings.requests}")
    }

    /** The Compose nodes shown in every window (screens, dialogs, sheets, floating windows). */
    fun nodes(): List<SemanticsNode> {
        val roots = mutableListOf<ViewRootForTest>()
        fun find(view: View) {
            if (view is ViewRootForTest) roots += view
            if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i))
        }
        WindowManagerGlobal.getInstance().windowViews.forEach(::find)
        // A window whose content is not composed yet has no nodes.
        return roots.flatMap { root -> runCatching { root.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true) }.getOrDefault(emptyList()) }
    }

    /** The texts on screen. */
    fun texts(): List<String> = nodes().flatMap { node ->
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }
    }

    /** Taps the index-th clickable node whose description or text is label. */
    fun tap(label: String, index: Int = 0) = tap(label, index) { it == label }

    /** Taps the index-th clickable node with a description or text that matches. */
    fun tap(what: String, index: Int = 0, matches: (String) -> Boolean) {
        val node = nodes().filter { node ->
            node.config.getOrNull(SemanticsActions.OnClick) != null &&
                (node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty().any(matches) ||
                    node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { matches(it.text) })
        }.getOrNull(index) ?: fail("no $what #$index on ${texts()}").let { return }
        node.config[SemanticsActions.OnClick].action!!.invoke()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The call timer as the screens show it. */
    val timer = Regex("\\d\\d:\\d\\d")

    /**
     * The meeting credentials the host's server hands out for a call: the user's account on the
     * meetings server for the call's conference, booked as the chat server books an audio call (its
     * ACL restricts video, bit 7). An incoming call's conference runs already, started by the agent.
     */
    fun credentials(mediaId: String, incoming: Boolean = false): ZSIQAVRtcpData {
        meetings.addUser("RT_visitor", "visitor", "call-$mediaId", "otp-$mediaId", 1 shl 7)
        if (incoming) meetings.startConference("call-$mediaId", "RT_agent", "Support call")
        return ZSIQAVRtcpData(
            userName = "visitor", appName = "Selrino", packageName = context.packageName, clientOtp = "otp-$mediaId",
            callKey = "call-$mediaId", userId = "RT_visitor", conversationId = "c-$mediaId", mediaId = mediaId,
            authToken = "token", recordingType = "do_not_record", isIncoming = incoming, baseUrl = meetingsUrl
        )
    }

    /** The call's conference on the meetings server. */
    fun conference(mediaId: String) = meetings.conferences.getValue("call-$mediaId")

    /** The other party's client joins the call's conference: it validates its account and joins. */
    fun answer(mediaId: String, agent: String = "RT_agent") {
        meetings.addUser(agent, agent, "call-$mediaId", "otp-$agent")
        val token = meetingsRequest("GET", "users/$agent/validate?callkey=call-$mediaId&clientotp=otp-$agent", null)
            .substringAfter("\"clientaccesstoken\":\"").substringBefore('"')
        meetingsRequest("POST", "conferences/call-$mediaId/join", token)
    }

    private fun meetingsRequest(method: String, path: String, token: String?): String {
        val connection = URL("${meetings.baseUrl}/_wmsrtc/v2/$path").openConnection() as HttpURLConnection
        connection.requestMethod = method
        token?.let { connection.setRequestProperty("x-client-access-token", it) }
        if (method == "POST") {
            connection.doOutput = true
            connection.outputStream.use { it.write("{}".toByteArray()) }
        }
        check(connection.responseCode == 200) { "$method $path: ${connection.responseCode}" }
        return connection.inputStream.use { it.readBytes().decodeToString() }
    }

    /** Whether the other party's audio plays on the device. */
    fun playsAudio(): Boolean = WebRtcStandIn.peerConnections().flatMap { it.transceivers }
        .filter { it.direction == RtpTransceiver.RtpTransceiverDirection.RECV_ONLY }.all { WebRtcStandIn.isEnabled(it.receiver.track()) }

    /** A call's service and screen as the system runs them. */
    internal class Call(val service: ServiceController<CallService>) {
        var screen: ActivityController<CallActivity>? = null

        /** Starts the screen the call asked for. */
        fun openScreen(intent: Intent = shadowOf(context as Application).nextStartedActivity): CallActivity {
            screen = Robolectric.buildActivity(CallActivity::class.java, intent).setup()
            return screen!!.get()
        }

        /** The system stops what is left of the call. */
        fun close() {
            screen?.let { if (!it.get().isDestroyed) it.pause().stop().destroy() }
            if (CallService.instance != null) service.destroy()
        }
    }

    /** Starts the service the library asked the system for. */
    internal fun runService(): Call = Call(
        Robolectric.buildService(CallService::class.java, shadowOf(context as Application).nextStartedService).create().startCommand(0, 1)
    ).also { current = it }

    private var current: Call? = null

    /** An incoming call as the chat shows it when the host is invited to one. */
    internal fun incoming(meta: ZSIQAVMetaData): Call {
        contract.showIncomingCall(context, true, meta)
        return runService()
    }

    /**
     * An outgoing call started as the chat starts it: once the call screen is ready the host gets
     * the meeting credentials and passes them on.
     */
    internal fun outgoing(meta: ZSIQAVMetaData): Call {
        contract.startCall(context, meta, object : StartRtcpCall {
            override fun onSuccess() = contract.initiateRTCP(credentials(meta.mediaId!!))
            override fun onFailure(error: Throwable) {
                events += "start failed $error"
            }
        })
        return runService().also { it.openScreen() }
    }

    /** An outgoing call the other side has answered. */
    internal fun connected(meta: ZSIQAVMetaData): Call = outgoing(meta).also {
        waitFor("the meeting to start") { "invite ${meta.mediaId}" in events }
        answer(meta.mediaId!!)
        waitFor("the call to connect") { "state CONNECTED" in events }
    }
}
