package com.zoho.zsiqavlibrary.av.domain

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import androidx.core.app.ServiceCompat
import com.zoho.rtcplatform.R
import com.zoho.zsiqavlibrary.av.data.dataSource.SessionData
import com.zoho.zsiqavlibrary.av.data.model.ZSIQAVRtcpData
import com.zoho.zsiqavlibrary.av.data.repository.CallActionRepository
import com.zoho.zsiqavlibrary.av.data.repository.CallRepository
import com.zoho.zsiqavlibrary.av.data.repository.ConfigurationRepository
import com.zoho.zsiqavlibrary.av.domain.audiomanager.AudioManager
import com.zoho.zsiqavlibrary.av.domain.listeners.ServiceListener
import com.zoho.zsiqavlibrary.av.domain.notification.CallNotificationImpl
import com.zoho.zsiqavlibrary.av.domain.notification.CallStyle
import com.zoho.zsiqavlibrary.av.domain.notification.NotificationChannelImpl
import com.zoho.zsiqavlibrary.av.domain.notification.NotificationConstants
import com.zoho.zsiqavlibrary.av.domain.useCase.CallStateUseCase
import com.zoho.zsiqavlibrary.av.domain.useCase.UpdateUserDataUseCase
import com.zoho.zsiqavlibrary.av.domain.useCase.rtcp.ClearDataUseCase
import com.zoho.zsiqavlibrary.av.domain.useCase.rtcp.RtcpEndCallUseCase
import com.zoho.zsiqavlibrary.av.domain.useCase.rtcp.RtcpInitialiseUserCase
import com.zoho.zsiqavlibrary.common.AVLibrary
import com.zoho.zsiqavlibrary.common.AVLogger
import com.zoho.zsiqavlibrary.common.scope
import com.zoho.zsiqavlibrary.ui.CallActivity
import com.zoho.zsiqavlibrary.ui.component.pip.ZSIQFloatingWindow
import com.zoho.zsiqavlibrary.ui.main.state.CallState
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * Implementation of [ServiceListener] that manages call service operations such as
 * starting/stopping notifications, playing ringtones, handling call state, and
 * coordinating with various use cases and repositories.
 *
 * @property context Android context
 * @property notificationManager System notification manager for call notifications
 * @property notificationChannelImpl Notification channel configuration for incoming/outgoing calls
 * @property callStateUseCase Use case for managing and propagating call state changes
 * @property callActionRepository Repository for call actions and the call socket
 * @property rtcpInitialiseUserCase Use case for initializing RTCP user sessions
 * @property updateUserDataUseCase Use case for updating user data
 * @property endCallUseCase Use case for ending active calls
 * @property clearDataUseCase Use case for clearing call-related data
 * @property audioManager Manager for audio playback and control
 * @property callRepository Repository for call data management
 * @property configurationRepository Repository for configuration data
 */
internal class ServiceListenerImpl(
    private val context: Context,
    private val notificationManager: NotificationManager,
    private val notificationChannelImpl: NotificationChannelImpl,
    private val callStateUseCase: CallStateUseCase,
    private val callActionRepository: CallActionRepository,
    private val rtcpInitialiseUserCase: RtcpInitialiseUserCase,
    private val updateUserDataUseCase: UpdateUserDataUseCase,
    private val endCallUseCase: RtcpEndCallUseCase,
    private val clearDataUseCase: ClearDataUseCase,
    private val audioManager: AudioManager,
    private val callRepository: CallRepository,
    private val configurationRepository: ConfigurationRepository
) : ServiceListener {

    init {
        audioManager.inti()
    }

    /** Coroutine job for monitoring connected call state */
    private var connectedCheckJob: Job? = null

    companion object {
        /** Tag for logging identification */
        private const val TAG = "ServiceListenerImpl"
    }

    /**
     * Determines the appropriate foreground service type based on Android version.
     *
     * @param isConnected Whether the call is currently connected
     * @return Service type flags for foregroundServiceType
     */
    private fun getServiceType(isConnected: Boolean): Int =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // From Android R onward the type always includes phone call. The microphone type is
            // added only once connected, so a connected call gives PHONE_CALL or MICROPHONE. Older
            // versions get 0.
            var type = ServiceInfo.FOREGROUND_SERVICE_TYPE_PHONE_CALL
            if (isConnected) {
                type = type or ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE
            }
            type
        } else 0

    /**
     * Starts the call service as a foreground service with appropriate notification.
     *
     * @param notificationBuilder The notification to display
     * @param isHighPriority Whether the notification is high priority
     * @param isConnected Whether the call is currently connected
     * @param onComplete Callback invoked after successfully starting the service
     */
    private fun startForegroundService(
        notificationBuilder: Notification,
        isHighPriority: Boolean,
        isConnected: Boolean = false,
        onComplete: (() -> Unit)? = null
    ) {
        // Low priority skips the foreground start and the onComplete callback, so no ringtone
        // plays for that notification.
        if (!isHighPriority) {
            AVLogger.logDebug(TAG, "startForegroundService: Failed, Priority is low")
            return
        }
        // When CallService.instance is null nothing is posted and onComplete never runs, so
        // incoming ringing does not start either.
        CallService.instance?.let { service ->
            runCatching {
                // Promotes the service with fixed id 1999 and then posts the same notification
                // under that id; endNotification and removeNotificationChannel cancel 1999, so all
                // these ids must stay the same.
                ServiceCompat.startForeground(
                    service,
                    NotificationConstants.MEETING_NOTIFICATION_ID,
                    notificationBuilder,
                    getServiceType(isConnected)
                )
                notificationManager.notify(
                    NotificationConstants.MEETING_NOTIFICATION_ID,
                    notificationBuilder
                )
                onComplete?.invoke()
            }.onFailure {
                // If the service cannot be started in the foreground, audio, ringing and the call
                // itself are all stopped so the call does not carry on without a foreground
                // service.
                audioManager.stop()
                stopRinging()
                endCallUseCase()
                AVLogger.logDebug(TAG, "startForegroundService Failure: $it")
            }
        }
    }

    /**
     * Displays an ongoing call notification when connected.
     *
     * @param isIncoming Whether this was an incoming call
     */
    internal fun startOngoingCallNotification(isIncoming: Boolean) {
        // Ongoing calls use the outgoing title and style for both directions, and the direction is
        // carried only by isIncoming.
        val callTitle = context.getString(R.string.title_lanlanix_outgoing_call)
        val callSubject = context.getString(R.string.return_to_call)
        val userName = SessionData.instance().userData?.name
        val callStyle = CallStyle.OUTGOING
        startForegroundService(
            CallNotificationImpl(
                context = context,
                callTitle = callTitle,
                callSubject = callSubject,
                userName = userName,
                callStyle = callStyle,
                isIncomingCall = isIncoming,
                isOngoingCall = true
            ).build(), true, true
        )
    }

    override fun endCall(invokeCallEnd: Boolean, isAutoReject: Boolean) {
        endCallUseCase.invoke(invokeCallEnd, isAutoReject)
    }

    override fun endNotification() {
        AVLogger.logDebug(TAG, "endNotification:")
        notificationManager.cancel(NotificationConstants.MEETING_NOTIFICATION_ID)
        audioManager.stop()
        stopRinging()
        // The service is stopped only if an instance exists. The notification cancel and audio
        // stop above run either way.
        CallService.instance?.stopSelf()
    }

    override fun initCall(callState: String?, isTriggerAccept: Boolean) {
        val state = callState?.let {
            // valueOf throws IllegalArgumentException for a name that is not a CallState. A null
            // state falls back to CALLING.
            CallState.valueOf(it)
        } ?: CallState.CALLING
        val callType = if (isTriggerAccept) {
            "incoming_call_notification"
        } else "outgoing_call_notification"
        // The state is published before CallActivity is launched, so the activity opens with the
        // current state already set.
        sendCallState(state)
        context.startActivity(
            Intent(context, CallActivity::class.java).apply {
                putExtra("av_action", "CALLING")
                putExtra("call_type", callType)
                putExtra("is_auto_accept", isTriggerAccept)
                // NEW_TASK is required because this context is not necessarily an Activity, and
                // starting an activity from a non-Activity context needs it.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
        )
    }

    override fun initCallApi(data: ZSIQAVRtcpData) {
        rtcpInitialiseUserCase(data)
        // Cancels any earlier collector so repeated calls do not stack up several watchers that
        // each re-post the ongoing notification.
        connectedCheckJob?.cancel()
        connectedCheckJob = scope.launch {
            callRepository.isConnected.collectLatest {
                AVLogger.logDebug(TAG, "initCallApi: isConnected $it")
                // Each true value re-posts the ongoing notification. A false value leaves the
                // current notification as it is.
                if (it) {
                    startOngoingCallNotification(data.isIncoming)
                }
            }
        }
    }

    override fun onDestroy() {
        AVLogger.logDebug(TAG, "destroy: ")
        ZSIQFloatingWindow.makePipDisable()
        // Teardown disconnects the socket and cancels the connection watcher before clearing data,
        // so the collector cannot act on data that has been cleared.
        callActionRepository.disConnectSocket()
        connectedCheckJob?.cancel()
        audioManager.dispose()
        clearDataUseCase.invoke()
        rtcpInitialiseUserCase.cancel()
        // Clearing the listener and the accepted flag means a later call starts from a fresh
        // state.
        AVLibrary.serviceListener = null
        AVLibrary.InComingCallAction.isAccepted = false
    }

    override fun onStart() {
        // Stale user data is cleared before this listener is registered and fresh user data is
        // loaded.
        callRepository.clearUserData()
        configurationRepository.clearUserData()
        AVLibrary.serviceListener = this
        // Both channels are created here, before any call notification is posted on them.
        notificationChannelImpl.createChannel(CallStyle.INCOMING)
        notificationChannelImpl.createChannel(CallStyle.OUTGOING)
        updateUserDataUseCase.updateUserData()
    }

    override fun playIncomingCallAudio() {
        audioManager.playIncomingCallAudio()
        AVLogger.logDebug(TAG, "startRinging: $audioManager")
    }

    override fun removeNotificationChannel() {
        notificationManager.cancel(NotificationConstants.MEETING_NOTIFICATION_ID)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.deleteNotificationChannel(NotificationConstants.CHANNEL_ID_INCOMING)
            notificationManager.deleteNotificationChannel(NotificationConstants.CHANNEL_ID_OUTGOING)
        }
    }

    override fun sendCallState(callState: CallState) {
        callStateUseCase(callState)
    }

    override fun startIncomingCallNotification(isHighPriority: Boolean) {
        val callTitle = context.getString(R.string.title_lanlanix_incoming_call)
        val callSubject = context.getString(R.string.return_to_call)
        val userName = SessionData.instance().userData?.name
        val callStyle = CallStyle.INCOMING
        startForegroundService(
            CallNotificationImpl(
                context = context,
                callTitle = callTitle,
                callSubject = callSubject,
                userName = userName,
                callStyle = callStyle,
            ).build(),
            isHighPriority,
            isConnected = false,
            onComplete = {
                playIncomingCallAudio()
            }
        )
        // This state is sent even when the notification was skipped for low priority or failed to
        // start.
        callStateUseCase(CallState.INCOMING_CALL)
    }

    override fun startOutgoingCallNotification(showTimer: Boolean) {
        val callTitle = context.getString(R.string.title_lanlanix_outgoing_call)
        val callSubject = context.getString(R.string.return_to_call)
        val userName = SessionData.instance().userData?.name
        val callStyle = CallStyle.OUTGOING
        startForegroundService(
            CallNotificationImpl(
                context = context,
                callTitle = callTitle,
                callSubject = callSubject,
                userName = userName,
                callStyle = callStyle,
            ).build(), true
        )
    }

    override fun stopRinging() {
        audioManager.stopSoundAndVibration()
    }
}
