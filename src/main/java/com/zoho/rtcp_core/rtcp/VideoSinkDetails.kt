/*
 * Holds a stream id; VideoSink.getVideoSinkDetails returns it.
 */
package com.zoho.rtcp_core.rtcp

class VideoSinkDetails(val streamId:String)
