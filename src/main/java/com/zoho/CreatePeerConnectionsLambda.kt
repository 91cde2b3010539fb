package com.zoho

import com.zoho.rtcp_core.connection.BundlePolicy
import com.zoho.rtcp_core.connection.PeerConnection
import com.zoho.rtcp_core.connection.RtcConfiguration
import com.zoho.rtcp_core.connection.SdpSemantics
import com.zoho.rtcp_core.rtcp.TurnServer

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

public fun connectAll(
  iceServers: Map<*, String>,
  mediaManager: MediaManager,
  connectionCallback: () -> Unit,
  statusCallback: () -> Unit,
  closeCallback: () -> Unit,
  onSessionStateChanged: (Any?) -> Unit,
): suspend CoroutineScope.() -> Unit = {
  val candidateBuffers = mutableListOf<CandidateBuffer>()
  val sessions = HashMap<Any?, Any?>()
  for (entry in iceServers.entries) {
    // Each ICE server entry gets its own buffer and peer connection. The map keys only reach the
    // state callback.
    val w = CandidateBuffer(mediaManager.scope, connectionCallback, statusCallback, closeCallback)
    val iceServer = entry.value
    // Prepare the session for this ICE server; the peer connection is only created once
    w.mode = SubCategory.UNDEFINED
    w.isConnecting = true
    w.isConnected = false
    if (w.peerConnection == null) {
      // The connection sees only this entry's server URL, with empty username and credential.
      val configuration = RtcConfiguration(
        bundlePolicy = BundlePolicy.MaxCompat,
        iceServers = TurnServerList.of(TurnServer("", "", listOf(iceServer))),
        sdpSemantics = SdpSemantics.UNIFIED_PLAN,
      )
      val peerConnection = PeerConnection(configuration)
      w.peerConnection = peerConnection
      w.dataChannel = peerConnection.createDataChannel("channel")
      val callback = w.connectionCallback
      w.peerConnection?.setPeerConnectionCallbacks(SessionPeerConnectionCallbacks(w, callback))
      w.scope.launch(Dispatchers.IO, block = PeerConnectionSetupTask(w, null))
      // Any earlier monitor is cancelled before it is replaced, so at most one monitor runs per
      // buffer.
      w.monitorJob?.cancel()
      w.monitorJob = w.scope.launch(Dispatchers.IO, block = PeerConnectionMonitorTask(w, null))
    }
    // Every callback shares the same sessions map and buffer list, and the list keeps growing as
    // later entries are added.
    w.stateCallback = SessionStateCallback(sessions, entry, iceServers, onSessionStateChanged, candidateBuffers)
    candidateBuffers.add(w)
  }
}
