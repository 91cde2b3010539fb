package com.zoho.rtcp_core.connection

/**
 * Create and set outcomes arrive through separate callbacks, so one observer serves both request
 * kinds.
 */
interface SdpObserverCallbacks {
    /** Called upon successful creation of a new SDP object. */
    fun onCreateSuccess(description: SessionDescription)

    /** Called upon failure to create a new SDP object. */
    fun onCreateFailure(error: String?)

    /** Called upon successful setting of a local or remote description. */
    fun onSetSuccess()

    /** Called upon failure to set a local or remote description. */
    fun onSetFailure(error: String?)
}
