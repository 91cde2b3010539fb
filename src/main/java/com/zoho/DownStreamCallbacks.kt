/*
 * Handles peer-connection events for a consumer media connection and turns them into state on
 * DownStreamConnection. ICE state changes first emit a MediaConnectionState, then log a
 * timestamped transition and drive recovery. Failed sets reconnecting, starts an ICE restart and a
 * PollingTask job, and flushes stats. Connected reports to downStreamState, clears reconnecting,
 * cancels that job and starts stats collection. New local candidates are sent on sdpDispatcher,
 * and incoming tracks go to a handler chosen by mediaConnectionMode. The reconnecting flag and
 * retryJob are shared across these callbacks, so the order in which they are updated matters.
 */
package com.zoho

import com.zoho.rtcp_core.connection.DataChannel
import com.zoho.rtcp_core.connection.IceCandidate
import com.zoho.rtcp_core.connection.IceConnectionState
import com.zoho.rtcp_core.connection.IceGatheringState
import com.zoho.rtcp_core.connection.PeerConnectionCallbacks
import com.zoho.rtcp_core.connection.PeerConnectionState
import com.zoho.rtcp_core.connection.RtpReceiver
import com.zoho.rtcp_core.connection.SignalingState
import com.zoho.rtcp_core.connection.TrackEvent
import com.zoho.rtcplatform.meetingsclient.RTCPMeetingsClient
import com.zoho.rtcplatform.meetingsclient.domain.entities.MediaConnectionState

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class DownStreamCallbacks(
    private val downStream: DownStreamConnection,
    private val clockProvider: () -> Number
) : PeerConnectionCallbacks {
    override fun onConnectionStateChange(peerConnectionState: PeerConnectionState) {
        // The time is read on the callback thread before launching, so the IO coroutine reports
        // when the state change arrived rather than when it ran.
        val time = downStream.getTimeMillis()
        downStream.coroutineScope.launch(Dispatchers.IO) {
            StartMediaConnectionLambda(time, downStream, peerConnectionState)()
        }
    }

    override fun onIceCandidate(iceCandidate: IceCandidate) {
        // Candidates are sent on sdpDispatcher rather than on the callback thread.
        downStream.coroutineScope.launch(
            downStream.sdpDispatcher
        ) {
            downStream.sendIceCandidate(iceCandidate)
        }
    }

    override fun onIceConnectionStateChange(iceConnectionState: IceConnectionState) {
        // States without a case emit no media state and start no restart.
        when (iceConnectionState) {
            IceConnectionState.Checking -> {
                // reconnecting is true from a Failed event until the next Connected. So Checking
                // after a failure reports RECONNECTING, and Checking on a first connect reports
                // CONNECTING.
                downStream.mediaConnectionState.tryEmit(
                    if (downStream.reconnecting)
                        MediaConnectionState.RECONNECTING
                    else
                        MediaConnectionState.CONNECTING
                )
            }
            IceConnectionState.Connected -> {
                downStream.mediaConnectionState.tryEmit(MediaConnectionState.CONNECTED)
            }
            IceConnectionState.Disconnected -> {
                downStream.mediaConnectionState.tryEmit(
                    MediaConnectionState.RECONNECTING
                )
            }
            // Failed emits no state of its own. It starts an ICE restart on IO instead.
            IceConnectionState.Failed -> {
                downStream.coroutineScope.launch(Dispatchers.IO) {
                    // If peerConnection is null by the time this coroutine runs, no restart
                    // happens.
                    downStream.peerConnection?.restartIce()
                }
            }
            IceConnectionState.Closed -> {
                downStream.mediaConnectionState.tryEmit(MediaConnectionState.NONE)
            }
            else -> {
            }

        }

        // This second pass runs after the state emission above and logs each handled state with a
        // timestamp through iceStateChange.
        when (iceConnectionState) {
            IceConnectionState.Checking -> {
                val time = downStream.getTimeMillis()
                downStream.iceStateChange(time, iceConnectionState)
            }
            IceConnectionState.Connected -> {
                RTCPMeetingsClient.logger?.logD(
                    downStream::class.simpleName,
                    "Connected mediaConnectionMode=${downStream.mediaConnectionMode}, isReconnect=${downStream.reconnecting}"
                )
                val time = downStream.getTimeMillis()
                downStream.iceStateChange(time, iceConnectionState)
                // onConnected gets the old reconnecting value, so it must be called before the
                // flag is reset on the next line. That value lets the listener tell a first
                // connect from a reconnect.
                downStream.downStreamState?.onConnected(downStream.reconnecting)
                downStream.reconnecting = false
                downStream.isDisposed = true
                // Cancelling the polling job started on Failed ends the retry cycle once media is
                // connected again.
                downStream.retryJob?.cancel()
                downStream.retryJob = null
                // The lambda reads peerConnection each time stats are requested, not once here.
                downStream.statsReporter?.startStatsCollection(
                    connectionType = ConnectionType.CONSUMER,
                    mediaType = StreamDirectionMapper.toMediaType(downStream.mediaConnectionMode),
                    getPeerConnectionStats = { downStream.peerConnection!!.getStats()!! }
                )
            }

            IceConnectionState.Disconnected -> {
                downStream.isDisposed = false
                val time = downStream.getTimeMillis()
                downStream.iceStateChange(time, iceConnectionState)
            }
            IceConnectionState.Failed -> {
                downStream.isDisposed = false
                val time = downStream.getTimeMillis()
                downStream.iceStateChange(time, iceConnectionState)
                // Set before the polling job starts, so Checking events during recovery emit
                // RECONNECTING.
                downStream.reconnecting = true

                // The previous job is cancelled first, so repeated Failed events leave only the
                // newest PollingTask from this path running.
                downStream.retryJob?.cancel()
                downStream.retryJob = downStream.coroutineScope.launch(downStream.stateDispatcher) {
                    PollingTask(downStream).execute()
                }

                downStream.downStreamState?.onFailed()

                // On failure, stats gathered for this consumer connection are flushed. Connected
                // starts collection again.
                downStream.statsReporter?.flushStats(

                    connectionType = ConnectionType.CONSUMER,
                    mediaType =  StreamDirectionMapper.toMediaType(downStream.mediaConnectionMode)
                )
            }
            IceConnectionState.Closed -> {
                val time = downStream.getTimeMillis()
                downStream.iceStateChange(time, iceConnectionState)
            }
            else -> {

            }
        }
    }

    /**
     * This callback and the ones below ignore their events. This class acts only on connection
     * state, ICE state, new candidates and added tracks.
     */
    override fun onIceGatheringState(iceGatheringState: IceGatheringState) {

    }

    override fun onSignalingStateChange(signalingState: SignalingState) {

    }

    override fun onStandardizedIceConnection(iceConnectionState: IceConnectionState) {

    }

    override fun onNegotiationNeeded() {
    }

    override fun onRemovedIceCandidates(iceCandidates: List<IceCandidate>) {

    }

    override fun onTrack(trackEvent: TrackEvent) {
        // Logs the mode with the id of the event's first stream.
        DebugLogger.debug(
            message = "DownStreamConnection observers onTrack mediaConnectionMode = " + downStream.mediaConnectionMode + " " + trackEvent.streams[0].id
        )
        // Video and screen-share tracks go to DownstreamTrackHandler and audio tracks to
        // AudioTrackAddedLambda, both on iceDispatcher. Tracks arriving in any other mode are
        // ignored.
        when (downStream.mediaConnectionMode) {
            MediaConnectionMode.VIDEO, MediaConnectionMode.SCREEN_SHARE -> {
                downStream.coroutineScope.launch(downStream.iceDispatcher) {
                    DownstreamTrackHandler(trackEvent, downStream).run()
                }
            }
            MediaConnectionMode.AUDIO -> {
                downStream.coroutineScope.launch(downStream.iceDispatcher) {
                    AudioTrackAddedLambda(trackEvent, downStream).handleTrack()
                }
            }
            else -> {
            }
        }
    }

    override fun onRemoveTrack(rtpReceiver: RtpReceiver) {
    }

    override fun onDataChannel(dataChannel: DataChannel) {

    }
}
