/*
 * Holds a WebRTC RtpParameters object, exposed through the public native property.
 */
package com.zoho.rtcp_core.connection

import org.webrtc.RtpParameters

class RtpParametersWrapper(val native : RtpParameters)
