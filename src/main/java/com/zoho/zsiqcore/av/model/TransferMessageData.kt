package com.zoho.zsiqcore.av.model

/**
 * A call transfer: the message shown to the caller and the user the call goes to.
 */
public data class TransferMessageData(
    val message: String = "",
    val transferTo: String? = null,
    /** How long the message shows, in milliseconds; null keeps it until the next one. */
    val duration: Long? = null
) {
    public companion object {
        @get:JvmName("defaultData")
        public val default: TransferMessageData = TransferMessageData()

        public fun getDefault(): TransferMessageData = default
    }
}
