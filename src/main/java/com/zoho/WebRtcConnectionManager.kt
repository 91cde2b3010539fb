/*
 * Owns one WebRTC peer connection with a send and a receive data channel, built from TURN details
 * that callers set on the public fields before connect. connect either keeps the connection once
 * the retry mechanism has succeeded, or tears everything down and rebuilds it on the TURN server
 * list at serverIndex, then starts ReconnectLoop and a 2 s step to the next list. Offer creation
 * and ICE state handling run as coroutines in coroutineScope through action classes that get this
 * manager and share its flags. sendData writes to the send channel or holds one pending item, and
 * disconnect closes the connection and cancels the timers.
 */
package com.zoho

import com.zoho.rtcp_core.connection.BundlePolicy
import com.zoho.rtcp_core.connection.DataChannel
import com.zoho.rtcp_core.connection.DataChannelState
import com.zoho.rtcp_core.connection.IceCandidate
import com.zoho.rtcp_core.connection.IceConnectionState
import com.zoho.rtcp_core.connection.PeerConnection
import com.zoho.rtcp_core.connection.RtcConfiguration
import com.zoho.rtcp_core.connection.SdpSemantics
import com.zoho.rtcp_core.rtcp.DataChannelDataType
import com.zoho.rtcp_core.rtcp.TurnServer
import com.zoho.rtcplatform.meetingsclient.RTCPMeetingsClient
import com.zoho.rtcplatform.meetingsclient.domain.RTCPMeetingsClientException
import com.zoho.rtcplatform.meetingsclient.domain.entities.MediaConnectionState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

internal class WebRtcConnectionManager(
    internal val coroutineScope: CoroutineScope,
    internal val getTimeMillis: () -> Long,
    internal val webSocketConnected: () -> Boolean,
    internal val isNetworkAvailable: () -> Boolean,

    ) {
    private var onCreateOfferCallback: ((data: Map<*,*>?, eventTime: Long, sessionDescriptionDuration: Long) -> Unit)? = null
    internal var connectionEstablished = false
    internal var wmsConnectedFlag = false
    private var connectionRetryBinding = false
    internal var peerConnection: PeerConnection? = null

    /**
     * Each is a view of Dispatchers.IO limited to one coroutine at a time, so work launched on the
     * same view runs one after another.
     */
    internal val ioDispatcherA = Dispatchers.IO.limitedParallelism(1)
    internal val ioDispatcherB = Dispatchers.IO.limitedParallelism(1)
    private val ioDispatcherC = Dispatchers.IO.limitedParallelism(1)


    /**
     * Cleared to null by disconnect together with remoteSessionDescriptionString, so a rebuilt
     * connection starts without the earlier values.
     */
    internal var remoteCandidates: MutableList<IceCandidate>? = null
    internal var remoteSessionDescriptionString: String? = null
    /**
     * Chooses connect's path. While it is false, each connect rebuilds the connection and starts
     * the retry timers. This class only reads it.
     */
    internal var retryMechanismSuccess = false
    /**
     * Set by the rebuilding path of connect. The 2 s timer moves to the next server only while
     * this is still true.
     */
    internal var retryMechanismInProgress = false
    /**
     * connect assigns it after its own disconnect call, because that call overwrites it with
     * UNDEFINED.
     */
    internal var subCategory = SubCategory.UNDEFINED
    private var receiveChannel: DataChannel? = null
    /** The start flow's listener: it gets the offer, the connection's states, and the data channel's messages through SyncDataHandler. */
    var serverRetryState: ChannelTask? = null
    /**
     * The three TURN fields must be set before connect. The rebuilding path throws
     * RTCPMeetingsClientException if any is null, and the keeping path reads them with !! when it
     * has to build a connection.
     */
    var turnUsername: String? = null
    var turnCredential: String? = null
    /**
     * Each inner list goes into one TurnServer with the shared username and credential.
     * serverIndex picks the list to use.
     */
    var turnServerLists: List<List<String>>? = null
    /**
     * Only the 2 s timer changes it, by one step, stopping at the last list. Nothing here resets
     * it, so a later connect starts from the list last tried.
     */
    var serverIndex = 0
    internal var sendChannel: DataChannel? = null
    /**
     * Holds a single pending item: sendData replaces it on each call made while the channel is not
     * open, and disconnect leaves it in place.
     */
    internal var sendDataQueue: DataChannelDataType? = null
    /** Set when the connection failed, so that its next offer and connect are a reconnect. */
    internal var dataChannelOpen = false
    internal var reconnectJob: Job? = null
    internal val connectionState: MutableStateFlow<MediaConnectionState> =
        MutableStateFlow(MediaConnectionState.NONE)
    private var serverRetryJob: Job? = null
    private var iceConnected = false
    internal var stateCallback: ((Boolean) -> Unit) = {}

    /** Set while the connection is connected, after its offer and the server's answer. */
    internal var sdpSet = false

    /** Set when a server-reflexive candidate came after the connection was established. */
    internal var iceRestartPending = false

    /**
     * Takes the local candidates gathered after the offer, once the server's answer has set it
     * (IceCandidatesCollector); CandidateFlushAction hands them over in batches.
     */
    internal var remoteSdpHandler: ((List<String>, Boolean, SubCategory) -> Unit)? = null


    /** Reports an ICE connection state of the connection to the session's log, at the time it came. */
    internal fun onIceConnectionChange(eventTime: Long, state: IceConnectionState) {
        // The log and DataChannelReconnectAction run in a new coroutine on Dispatchers.IO, so the
        // caller returns at once.
        coroutineScope.launch(Dispatchers.IO) {
            RTCPMeetingsClient.logger?.logD(
                WebRtcConnectionManager::class.simpleName,
                "onIceConnectionChange: state=$state eventTime=$eventTime"
            )
            DataChannelReconnectAction(eventTime, this@WebRtcConnectionManager, state)()
        }
    }

    fun connect(subCategory: SubCategory) {
        // getOrNull keeps this log from throwing when serverIndex is past the end or the lists are
        // null. The builds below index with [] and throw in that case.
        RTCPMeetingsClient.logger?.logD(
            WebRtcConnectionManager::class.simpleName,
            "createConnectionWithRetry servers=" + turnServerLists?.getOrNull(serverIndex) + " retryMechanismInProgress=" + retryMechanismInProgress + ", retryMechanismSuccess=" + retryMechanismSuccess + ", wmsConnected=" + webSocketConnected()
        )
        // After success, an existing connection is kept and only a new offer is made. A connection
        // is built only if none exists.
        if (retryMechanismSuccess) {
            this.subCategory = subCategory
            if (peerConnection == null) {
                val bundlePolicy: BundlePolicy = BundlePolicy.MaxCompat

                peerConnection = PeerConnection(
                    RtcConfiguration(
                        bundlePolicy = bundlePolicy,
                        iceServers = TurnServer(
                            turnUsername!!,
                            turnCredential!!,
                            turnServerLists!![serverIndex]
                        ).toIceServers(),
                        sdpSemantics = SdpSemantics.UNIFIED_PLAN
                    )
                )
                // The channels and the callbacks are set up before the offer coroutine is
                // launched, so they exist when the offer is made.
                receiveChannel = peerConnection?.createDataChannel("receiveChannel", 1)?.apply { setObserver(DataChannelReceiver(this@WebRtcConnectionManager)) }
                sendChannel = peerConnection?.createDataChannel("sendChannel", 1)?.apply { setObserver(ConnectionDataChannelObserver(this@WebRtcConnectionManager)) }
                peerConnection?.setPeerConnectionCallbacks(PeerConnectionObserver(this@WebRtcConnectionManager, webSocketConnected))
            }
            coroutineScope.launch(Dispatchers.IO) {
                CreateOfferLambda(this@WebRtcConnectionManager)()
            }
        } else {
            // The check throws before any state is changed.
            if (turnUsername == null || turnCredential == null || turnServerLists == null) {
                throw RTCPMeetingsClientException("Turn server details not available.")
            }
            retryMechanismInProgress = true
            // Closes any earlier connection and cancels both timers and reconnectJob, since
            // UNDEFINED is not RECONNECT_DATA_CHANNEL.
            disconnect(SubCategory.UNDEFINED)
            this.subCategory = subCategory
            val bundlePolicy: BundlePolicy = BundlePolicy.MaxCompat
            peerConnection = PeerConnection(
                RtcConfiguration(
                    bundlePolicy = bundlePolicy,
                    iceServers = TurnServer(turnUsername!!, turnCredential!!, turnServerLists!![serverIndex]).toIceServers(),
                    sdpSemantics = SdpSemantics.UNIFIED_PLAN
                )
            )
            receiveChannel = peerConnection?.createDataChannel("receiveChannel", 1)?.apply { setObserver(DataChannelReceiver(this@WebRtcConnectionManager)) }
            sendChannel = peerConnection?.createDataChannel("sendChannel", 1)?.apply { setObserver(ConnectionDataChannelObserver(this@WebRtcConnectionManager)) }
            peerConnection?.setPeerConnectionCallbacks(PeerConnectionObserver(this@WebRtcConnectionManager, webSocketConnected))
            coroutineScope.launch(Dispatchers.IO) {
                CreateOfferLambda(this@WebRtcConnectionManager)()
            }
            // Unless it has connected 10 s on, the next TURN server list is tried or the connection is opened anew.
            serverRetryJob = coroutineScope.launch(ioDispatcherA) { ReconnectLoop(this@WebRtcConnectionManager).run() }
            retryJob?.cancel()
            retryJob = coroutineScope.launch(ioDispatcherC) {
                delay(2000L)
                // Move on to the next TURN server while no connection has succeeded yet.
                if (retryMechanismInProgress && !retryMechanismSuccess && serverIndex + 1 < turnServerLists!!.size) {
                    serverIndex++
                    connect(subCategory)
                }
            }
        }
    }

    /**
     * A later call replaces the earlier listener.
     */
    fun setDataChannelConnectionListener(listener: ChannelTask) {
        serverRetryState = listener
    }

    /**
     * Returns the channel's send result when the send channel is open, or false if the channel is
     * gone by then. Otherwise the data is held in sendDataQueue and true is returned, so true
     * means sent or held.
     */
    fun sendData(data: DataChannelDataType): Boolean {

        val sendStatus: Boolean
        if (sendChannel?.readyState == DataChannelState.Open) {
            sendStatus = sendChannel?.send(data) ?: false
            RTCPMeetingsClient.logger?.logD(
                WebRtcConnectionManager::class.simpleName,
                "sendData=" + data + ", sendStatus=" + sendStatus
            )
        } else {
            sendDataQueue = data
            RTCPMeetingsClient.logger?.logD(
                WebRtcConnectionManager::class.simpleName,
                "sendData=" + data + ", sendDataQueue=" + sendDataQueue + ", sendDataChannel=" + sendChannel?.readyState
            )
            sendStatus = true
        }
        return sendStatus
    }


    internal var retryJob: Job? = null


    /**
     * Read-only view of connectionState, which starts at NONE.
     */
    val mediaConnectionState: StateFlow<MediaConnectionState> get() = connectionState

    fun disconnect(subCategory: SubCategory) {
        this.subCategory = subCategory
        // A RECONNECT_DATA_CHANNEL disconnect keeps reconnectJob running. Every other subCategory
        // cancels it and clears it.
        if ((subCategory != SubCategory.RECONNECT_DATA_CHANNEL)) {
            reconnectJob?.cancel()
            reconnectJob = null
        }
        // Both data channels are closed before the peer connection they were created on.
        sendChannel?.close()
        sendChannel = null
        receiveChannel?.close()
        receiveChannel = null
        peerConnection?.close()
        peerConnection = null
        remoteCandidates = null
        remoteSessionDescriptionString = null
        onCreateOfferCallback = null

        // Only the connection fields and the timers are reset. retryMechanismInProgress,
        // retryMechanismSuccess, serverIndex, sdpSet, iceConnected and sendDataQueue keep their
        // values.
        connectionEstablished = false
        // The pending server retry timer is cancelled with the connection.
        retryJob?.cancel()
        retryJob = null
        serverRetryJob?.cancel()
        serverRetryJob = null
        RTCPMeetingsClient.logger?.logD(WebRtcConnectionManager::class.simpleName, "Dispose")
    }
}
