/*
 * Passes core call events on to LanlaNix listeners. The host first stores the application and API
 * handle through setApiInterface. After that, state changes and queue positions are sent to every
 * listener registered in MobilistenCallsApiHandler. Call states are always delivered, while ending
 * actions are sent only when their converted status differs from the last one sent.
 */
package com.zoho.salesiq.mobilisten.calls.impl

import android.app.Application
import com.zoho.salesiq.mobilisten.calls.MobilistenCallsApplication
import com.zoho.salesiq.mobilisten.calls.apis.ZohoLanlaNixCalls
import com.zoho.salesiq.mobilisten.calls.apis.interfaces.LanlaNixCallsListener
import com.zoho.salesiq.mobilisten.calls.core.contracts.MobilistenApi
import com.zoho.salesiq.mobilisten.calls.core.contracts.MobilistenContract
import com.zoho.zsiqcore.av.model.enumTypes.CallAction
import com.zoho.zsiqcore.av.model.enumTypes.CallState

internal class MobilistenCallsContractImpl : MobilistenContract {
  /**
   * Holds the last status sent to listeners and is used only to filter repeated ending actions. It
   * stays unchanged when no listener is registered.
   */
  private var previousCallStatus: ZohoLanlaNixCalls.LanlaNixCallStatus? = null
  override fun onCallViewOpened() {

  }


  override fun onCallViewClosed() {

  }

  override fun setApiInterface(application: Application, mobilistenApi: MobilistenApi) {
    MobilistenCallsApplication.application = application
    MobilistenCallsApiHandler.mobilistenApi = mobilistenApi

  }

  override fun onCallStatusChanged(callState: CallState?, callAction: CallAction?) {
    // Status before this change, so every listener is compared against the same value
    val lastCallStatus = previousCallStatus
    MobilistenCallsApiHandler.callsListeners.forEach { listener ->
      when{

        // A real call state takes priority over any action passed with it, and it is sent even if
        // it equals the previous status.
        callState != null && callState != CallState.NONE -> {
          val newCallStatus = with(MobilistenCallsApiHandler) { callState.toLanlaNixCallStatus() }

          listener.onCallStateChanged(
            ZohoLanlaNixCalls.LanlaNixCallState(status = newCallStatus, isIncomingCall = MobilistenCallsApiHandler.getCallDirection()))
          previousCallStatus = newCallStatus
        }

        // Only these four actions are handled here; any other action with a null or NONE state
        // reaches no listener.
        callAction == CallAction.END || callAction == CallAction.MISS || callAction == CallAction.CANCEL || callAction == CallAction.REJECT -> {
          val newCallStatus = with(MobilistenCallsApiHandler) { callAction.toLanlaNixCallStatus() }
          // The comparison uses the status captured before the loop, so each listener gets the
          // same decision. A repeated END whose converted status equals the last one sent is
          // skipped.
          if(newCallStatus != null && newCallStatus != lastCallStatus) {
            listener.onCallStateChanged(
                  ZohoLanlaNixCalls.LanlaNixCallState(status = newCallStatus, isIncomingCall = MobilistenCallsApiHandler.getCallDirection()))
                previousCallStatus = newCallStatus
          }
        }
      }
    }
  }

  /**
   * Sent unchanged to each registered listener, with no filtering of repeated positions.
   */
  override fun onQueuePositionChanged(conversationId: String, position: Int) {
    MobilistenCallsApiHandler.callsListeners.forEach { listener ->
      listener.onQueuePositionChanged(conversationId, position)
    }
  }
}
