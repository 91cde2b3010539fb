/*
 * Converts a DataChannelDataType to and from bytes in ByteBuffer's default big-endian order. The
 * layout is an Int mType, a byte packetType, three strings each prefixed by a Short byte count
 * (conferenceId, processId, userId), then the sync and binary lengths as two Ints, followed by the
 * sync bytes and the binary bytes. encode sizes the array first and then fills it in that order;
 * decodeDataChannel reads the same order back and reads nothing after the conference id length
 * when that length is zero or negative.
 */
package app.rtcp

import com.zoho.rtcp_core.rtcp.DataChannelDataType
import java.nio.ByteBuffer

/**
 * For example, mType and packetType set with conferenceId "ab" and every other field null give 4 +
 * 1 + 2 + 2 = 9 bytes.
 */
fun DataChannelDataType.encode(): ByteArray {
    var size = 0
    var conferenceIdBytes: ByteArray? = null
    var processIdBytes: ByteArray? = null
    var userIdBytes: ByteArray? = null
    var syncBytes: ByteArray? = null
    var binaryBytes: ByteArray? = null

    if (mType != null) size += 4
    if (packetType != null) size++
    conferenceId?.let { conferenceIdBytes = it.toByteArray(); size += 2 + conferenceIdBytes!!.size }
    processId?.let { processIdBytes = it.toByteArray(); size += 2 + processIdBytes!!.size }
    userId?.let { userIdBytes = it.toByteArray(); size += 2 + userIdBytes!!.size }
    syncData?.let { syncBytes = it.toByteArray(); size += 4 + syncBytes!!.size }
    binaryData?.let { binaryBytes = it.toByteArray(); size += 4 + binaryBytes!!.size }
    // The sync and binary lengths are written together, as the decoder reads them: a missing one is empty.
    if (syncBytes != null && binaryBytes == null) { binaryBytes = ByteArray(0); size += 4 }
    if (binaryBytes != null && syncBytes == null) { syncBytes = ByteArray(0); size += 4 }

    val buffer = ByteBuffer.wrap(ByteArray(size))

    mType?.let { buffer.putInt(it) }
    packetType?.let { buffer.put(it) }
    // toShort keeps only the low 16 bits, so a prefix matches its data only up to 32767 bytes.
    conferenceIdBytes?.let { buffer.putShort(it.size.toShort()); buffer.put(it) }
    processIdBytes?.let { buffer.putShort(it.size.toShort()); buffer.put(it) }
    userIdBytes?.let { buffer.putShort(it.size.toShort()); buffer.put(it) }
    // Both lengths come before both payloads, as the decoder reads syncLength and binaryLength
    // before any data.
    syncBytes?.let {
        buffer.putInt(it.size)
        binaryBytes?.let { binary ->
            buffer.putInt(binary.size)
            buffer.put(it)
            if (buffer.put(binary) == null) buffer.put(it)
        } ?: buffer.put(it)
    }

    // array() returns the whole backing array whatever the position, so the result is exactly size
    // bytes.
    buffer.flip()
    return buffer.array()
}

@Synchronized
fun decodeDataChannel(byteBuffer: ByteBuffer?): DataChannelDataType =
    DataChannelDataType().apply {
        // A null buffer yields a DataChannelDataType holding only its default values.
        byteBuffer?.let {
            // Reading past the buffer's limit throws BufferUnderflowException.
            mType = byteBuffer.int
            packetType = byteBuffer.get()
            val confIdLength = byteBuffer.short
            if (confIdLength > 0) {
                val bytes = ByteArray(confIdLength.toInt())
                byteBuffer.get(bytes)
                // String(bytes) decodes UTF-8, matching encode's toByteArray.
                conferenceId = String(bytes)
                val processIdLength = byteBuffer.short

                if (processIdLength > 0) {
                    val bytes = ByteArray(processIdLength.toInt())
                    byteBuffer.get(bytes)
                    processId = String(bytes)
                }
                val userIdLength = byteBuffer.short

                if (userIdLength > 0) {
                    val bytes = ByteArray(userIdLength.toInt())
                    byteBuffer.get(bytes)
                    userId = String(bytes)
                }
                val syncLength = byteBuffer.int
                val binaryLength = byteBuffer.int

                if (syncLength > 0) {
                    val bytes = ByteArray(syncLength)
                    byteBuffer.get(bytes)
                    syncData = String(bytes)
                }
                if (binaryLength > 0) {
                    val bytes = ByteArray(binaryLength)
                    byteBuffer.get(bytes)
                    binaryData = String(bytes)
                }
            }
        }
    }
