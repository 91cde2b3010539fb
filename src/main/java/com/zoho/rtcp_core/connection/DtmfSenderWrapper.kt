/*
 * Declares a wrapper built from a WebRTC DtmfSender; the constructor parameter is not kept as a
 * property.
 */
package com.zoho.rtcp_core.connection

import org.webrtc.DtmfSender

class DtmfSenderWrapper(native : DtmfSender)
