package com.zoho.livechat.android.constants

import com.zoho.livechat.android.config.DeviceConfig

/**
 * Addresses of the chat service. The base address is the one the app gave at init.
 */
object UrlUtil {

    private const val KEY_SERVER_URL = "siq_server_url"

    @JvmStatic
    fun setServerUrl(url: String?) {
        DeviceConfig.getPreferences()?.edit()?.putString(KEY_SERVER_URL, url?.trimEnd('/'))?.apply()
    }

    /**
     * The service address without a trailing slash, or "" before init.
     */
    @JvmStatic
    fun getServiceUrl(): String = DeviceConfig.getPreferences()?.getString(KEY_SERVER_URL, null) ?: ""

    @JvmStatic
    fun getApiUrl(path: String): String = getServiceUrl() + "/api/v1/" + path.trimStart('/')

    @JvmStatic
    fun getWmsUrl(path: String): String = getServiceUrl() + "/wms/" + path.trimStart('/')
}
