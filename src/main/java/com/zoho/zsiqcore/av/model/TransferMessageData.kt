package com.zoho.zsiqcore.av.model

/**
 * A call transfer: the message shown to the caller and the user the call goes to.
 */
public data class TransferMessageData(
    val message: String = "",
    val transferTo: String? = null
) {
    public companion object {
        @get:JvmName("defaultData")
        public val default: TransferMessageData = TransferMessageData()

        public fun getDefault(): TransferMessageData = default
    }
}
