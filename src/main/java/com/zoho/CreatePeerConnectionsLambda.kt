package com.zoho

import com.zoho.rtcp_core.connection.BundlePolicy
import com.zoho.rtcp_core.connection.PeerConnection
import com.zoho.rtcp_core.connection.RtcConfiguration
import com.zoho.rtcp_core.connection.SdpSemantics
import com.zoho.rtcp_core.rtcp.TurnServer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject

/**
 * Tests the reachability of each media server address: one connection (WebRtcConnectionManager)
 * per address, with the address as its only ICE server; a server-reflexive candidate within three
 * seconds shows the address answers (OnIceCandidateLambda, DelayedFlagLambda). Once every address
 * has reported, onSessionStateChanged gets the address map and the connections close
 * (IpWhitelistCollector).
 */
internal fun connectAll(
  iceServers: Map<String, String>,
  mediaManager: MeetingMediaCore,
  connectionCallback: () -> Long,
  statusCallback: () -> Boolean,
  closeCallback: () -> Boolean,
  onSessionStateChanged: (JsonObject) -> Unit,
): suspend CoroutineScope.() -> Unit = {
  val candidateBuffers = ArrayList<WebRtcConnectionManager>()
  val sessions = HashMap<String, HashMap<String, JsonElement>>()
  for (entry in iceServers.entries) {
    // Each ICE server entry gets its own connection. The map keys only reach the state callback.
    val w = WebRtcConnectionManager(mediaManager.scope, connectionCallback, statusCallback, closeCallback)
    val iceServer = entry.value
    // Prepare the session for this ICE server; the peer connection is only created once
    w.subCategory = SubCategory.UNDEFINED
    w.connectionEstablished = true
    w.iceRestartPending = false
    // Every callback shares the same sessions map and connection list, and the list keeps growing
    // as later entries are added. Both are set before the connection gathers, so that no report
    // is lost and a finished test closes this connection too.
    w.stateCallback = IpWhitelistCollector(sessions, entry, iceServers, onSessionStateChanged, candidateBuffers)
    candidateBuffers.add(w)
    if (w.peerConnection == null) {
      // The connection sees only this entry's server URL, with empty username and credential.
      val configuration = RtcConfiguration(
        bundlePolicy = BundlePolicy.MaxCompat,
        iceServers = TurnServer("", "", listOf(iceServer)).toIceServers(),
        sdpSemantics = SdpSemantics.UNIFIED_PLAN,
      )
      val peerConnection = PeerConnection(configuration)
      w.peerConnection = peerConnection
      w.sendChannel = peerConnection.createDataChannel("channel")
      val callback = w.webSocketConnected
      w.peerConnection?.setPeerConnectionCallbacks(PeerConnectionObserver(w, callback))
      // Any earlier monitor is cancelled before it is replaced, so at most one monitor runs per
      // connection; it runs before the offer, so that a candidate can end it.
      w.retryJob?.cancel()
      w.retryJob = w.coroutineScope.launch(Dispatchers.IO) { DelayedFlagLambda(w).notifyAfterDelay() }
      w.coroutineScope.launch(Dispatchers.IO) { CreateOfferLambda(w)() }
    }
  }
}
