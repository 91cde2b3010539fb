package com.zoho.rtcp_core.connection

import app.rtcp.decodeDataChannel
import app.rtcp.encode
import com.zoho.rtcp_core.rtcp.DataChannelDataType
import java.nio.ByteBuffer
import org.webrtc.DataChannel.State as NativeState

/**
 * Data Channel
 */
class DataChannel internal constructor(val android: org.webrtc.DataChannel) {
    @JvmField
    internal var dataChannelObserver: DataChannelObserver? = null
    /**
     * One native observer forwards to whichever DataChannelObserver is currently set.
     * Buffered-amount changes are ignored.
     */
    private val dcObserver = object : org.webrtc.DataChannel.Observer {
        override fun onBufferedAmountChange(previousAmount: Long) {
        }

        override fun onStateChange() {
            // Only entering Open is reported. Closing and Closed reach no observer.
            if (readyState == DataChannelState.Open) {
                dataChannelObserver?.onOpen()
            }
        }

        override fun onMessage(buffer: org.webrtc.DataChannel.Buffer) {
            // Messages the codec cannot decode come back null and are dropped silently.
            val decoded = decodeDataChannel(buffer.data)
            if (decoded != null) {
                dataChannelObserver?.onMessage(decoded)
            }
        }
    }

    /**
     * The mapping is exhaustive, so a new native state fails to compile until it is mapped.
     */
    private val NativeState.toCommon
        get() = when (this) {
            NativeState.CONNECTING -> DataChannelState.Connecting
            NativeState.OPEN -> DataChannelState.Open
            NativeState.CLOSING -> DataChannelState.Closing
            NativeState.CLOSED -> DataChannelState.Closed
        }

    /** Close the [DataChannel] */
    fun close() {
        android.dispose()
    }

    /** Returns the number of bytes of application data (UTF-8 text and binary data)
     * that have been queued using send but have not yet been transmitted to the network. */
    val bufferedAmount get() = android.bufferedAmount()

    /** Returns the ID assigned to the data channel at creation. */
    val id get() = android.id()

    /** Returns the label of the data channel. */
    val label: String get() = android.label()

    /** Returns the state of the data channel. */
    val readyState get() = android.state().toCommon

    /**
     * Send the data to the remote peer.
     * @return Indicate if the message is sent successfully or not
     */
    fun send(data: DataChannelDataType): Boolean {
        val buffer =
            org.webrtc.DataChannel.Buffer(ByteBuffer.wrap(data.encode()), true)
        return android.send(buffer)
    }

    /** Register and observer to the data channel inorder to receive state changes and new messages */
    fun setObserver(observer: DataChannelObserver) {
        // The observer is stored before registering, so early callbacks already find it. Calling
        // again replaces it and registers again.
        this.dataChannelObserver = observer
        android.registerObserver(dcObserver)
    }
}
