package com.zoho.livechat.android.utils

import com.zoho.livechat.android.config.DeviceConfig

/**
 * The SDK's request log, which the visitor may send to the brand for support.
 */
object RequestLogUtil {

    private const val MAX_ENTRIES = 200
    private val entries = ArrayDeque<String>()

    @JvmStatic
    @Synchronized
    fun add(entry: String) {
        entries.addLast(entry)
        while (entries.size > MAX_ENTRIES) entries.removeFirst()
    }

    /**
     * The log as text, one line an entry, with the device's connection state first.
     */
    @JvmStatic
    @Synchronized
    fun requestlogstring(): String =
        (listOf("connected=${DeviceConfig.isConnectedToInternet()}") + entries).joinToString("\n")

    @JvmStatic
    @Synchronized
    fun getLogs(): ArrayList<String> = ArrayList(entries)
}
