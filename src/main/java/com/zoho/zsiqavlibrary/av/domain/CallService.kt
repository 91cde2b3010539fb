/*
 * Runs an Android started service that represents one call in progress, tracked through static
 * companion fields. Callers start it with initiate, which sends a start intent only while instance
 * is null. onStartCommand records the instance, call type and state from the extras, then either
 * posts an incoming notification and registers screen and volume receivers, or posts an outgoing
 * notification and starts the call through the injected ServiceListener. onDestroy clears the
 * static fields, notifies the listener, resets SessionData.isIncoming and unregisters receivers if
 * they were registered. An END_ACTION call type stops the service.
 */
package com.zoho.zsiqavlibrary.av.domain

import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.IBinder

import com.zoho.zsiqavlibrary.av.data.dataSource.SessionData
import com.zoho.zsiqavlibrary.av.domain.listeners.ServiceListener
import com.zoho.zsiqavlibrary.av.domain.receivers.ScreenLockReceiver
import com.zoho.zsiqavlibrary.av.domain.receivers.VolumeButtonReceiver
import com.zoho.zsiqavlibrary.av.domain.useCase.rtcp.RtcpEndCallUseCase
import com.zoho.zsiqavlibrary.common.AVLogger
import com.zoho.zsiqavlibrary.ui.main.state.CallState

import org.koin.android.ext.android.inject

class CallService : Service() {
    companion object {
        const val ACCEPT_ACTION = "accept_action"
        const val END_ACTION = "end_action"
        const val CALL_STATE = "call_action"
        const val CALL_TYPE = "call_type"
        const val ACTION_KEY = "action_key"
        const val INCOMING_CALL_NOTIFICATION = "incoming_call_notification"
        const val OUTGOING_CALL_NOTIFICATION = "outgoing_call_notification"
        const val INCOMING_CALL_TYPE = "incoming_call_action"
        const val OUTGOING_CALL_TYPE = "outgoing_call_action"
        const val IS_TRIGGER = "is_trigger"
        const val IS_AUTO_ACCEPT = "is_auto_accept"
        const val FCM_NOTIFICATION_PRIORITY = "FCM_NOTIFICATION_PRIORITY"
        private const val TAG = "CallService"

        /**
         * Set in onStartCommand and cleared in onDestroy, this is the guard initiate checks before
         * starting another service.
         */
        var instance: CallService? = null
        /**
         * Holds the CALL_TYPE extra from the last start intent, not the ACTION_KEY extra.
         */
        var action: String? = null

        var state: String? = null

        /**
         * A null context does nothing. While a service instance exists, a repeated call such as a
         * second outgoing initiate only logs and sends no intent.
         */
        fun initiate(
            context: Context?,
            callType: String = OUTGOING_CALL_TYPE,
            callState: CallState = CallState.CALLING,
            isTrigger: Boolean = false,
            isHighPriority: Boolean = true,
        ) {
            context?.let {
                AVLogger.logInfo(TAG, "initiate: isRtcpMeetingNotEnded:${RtcpEndCallUseCase.isRtcpMeetingNotEnded} | instance:$instance", true)
                if (instance == null) {
                    val intent = Intent(context, CallService::class.java)
                    intent.putExtra(CALL_TYPE, callType)
                    // The enum is sent by name and read back as a String in onStartCommand, then
                    // passed to initCall unchanged.
                    intent.putExtra(CALL_STATE, callState.name)
                    intent.putExtra(IS_TRIGGER, isTrigger)
                    intent.putExtra(FCM_NOTIFICATION_PRIORITY, isHighPriority)
                    context.startService(intent)
                } else {
                    AVLogger.logDebug(TAG, "initiate: Already call initiated")
                }
            }
        }
    }

    /**
     * The dependency is injected lazily by Koin and first resolved in onCreate, when onStart is
     * called.
     */
    private val serviceListener: ServiceListener by inject()
    private val screenLockReceiver = ScreenLockReceiver()
    private val volumeButtonReceiver = VolumeButtonReceiver()
    /**
     * Android throws when unregistering a receiver that was never registered, so this flag keeps
     * onDestroy from unregistering on outgoing or ended calls.
     */
    private var receiversRegistered = false

    override fun onCreate() {
        super.onCreate()
        serviceListener.onStart()
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onDestroy() {
        super.onDestroy()
        action = null
        state = null
        instance = null
        serviceListener.onDestroy()
        serviceListener.removeNotificationChannel()
        // Resetting to null marks that no call direction is active once the service is gone.
        SessionData.instance().isIncoming = null
        if (receiversRegistered) {
            unregisterReceiver(screenLockReceiver)
            unregisterReceiver(volumeButtonReceiver)
            receiversRegistered = false
        }
    }

    override fun onStartCommand(
        intent: Intent?,
        flags: Int,
        startId: Int,
    ): Int {
        instance = this
        action = intent?.getStringExtra(CALL_TYPE)
        state = intent?.getStringExtra(CALL_STATE)
        // Defaults to true when the intent is null or lacks the extra.
        val isHighPriority: Boolean = intent?.getBooleanExtra(FCM_NOTIFICATION_PRIORITY, true) ?: true
        // A null or unknown call type matches no branch and leaves the service running without a
        // notification.
        when (action) {
            INCOMING_CALL_TYPE -> {
                SessionData.instance().isIncoming = true
                serviceListener.startIncomingCallNotification(isHighPriority)
                val screenLockIntentFilter = IntentFilter()
                screenLockIntentFilter.addAction(Intent.ACTION_SCREEN_ON)
                screenLockIntentFilter.addAction(Intent.ACTION_SCREEN_OFF)
                screenLockIntentFilter.addAction(Intent.ACTION_USER_PRESENT)
                // The receivers are registered only for incoming calls. onDestroy unregisters them
                // whenever they were registered.
                registerReceiver(screenLockReceiver, screenLockIntentFilter)
                val volumeIntentFilter = IntentFilter()
                // This action is a plain string, since it is not exposed as a public Intent
                // constant.
                volumeIntentFilter.addAction("android.media.VOLUME_CHANGED_ACTION")
                registerReceiver(volumeButtonReceiver, volumeIntentFilter)
                receiversRegistered = true
            }

            OUTGOING_CALL_TYPE -> {
                SessionData.instance().isIncoming = false
                val isTrigger = intent?.getBooleanExtra(IS_TRIGGER, false) ?: false
                serviceListener.startOutgoingCallNotification(false)
                // state is null when the start intent carried no CALL_STATE extra.
                serviceListener.initCall(state, isTrigger)
            }

            END_ACTION -> {
                stopSelf()
            }
        }
        // With START_NOT_STICKY, the system does not recreate the service after killing it, so a
        // lost call is not restarted automatically.
        return START_NOT_STICKY
    }
}
