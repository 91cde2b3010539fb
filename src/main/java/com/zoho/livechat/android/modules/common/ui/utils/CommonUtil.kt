/*
 * Keeps the channel configuration as JSON in the device preferences and reads it back. getChannel
 * parses only when the stored string differs from the one last parsed, and returns the cached
 * object otherwise.
 */
package com.zoho.livechat.android.modules.common.ui.utils

import com.google.gson.Gson
import com.zoho.livechat.android.config.DeviceConfig
import com.zoho.livechat.android.modules.core.domain.entities.Channel
import com.zoho.livechat.android.utils.LiveChatUtil

/**
 * The brand channel the server configured, kept in the preferences between launches.
 */
object CommonUtil {

    private const val KEY_CHANNEL = "siq_channel"

    private var cachedJson: String? = null
    private var cachedChannel: Channel? = null

    @JvmStatic
    fun getChannel(): Channel? {
        // Missing preferences or no saved channel gives null without touching the cache.
        val json = DeviceConfig.getPreferences()?.getString(KEY_CHANNEL, null) ?: return null
        if (json == cachedJson) return cachedChannel
        return try {
            // A parse failure is logged and gives null, and the cache keeps its old pair, so the
            // next call tries again.
            Gson().fromJson(json, Channel::class.java).also {
                cachedJson = json
                cachedChannel = it
            }
        } catch (e: Exception) {
            LiveChatUtil.log(e)
            null
        }
    }

    @JvmStatic
    fun saveChannel(channelJson: String?) {
        // A null JSON removes the key, so getChannel then returns null. apply writes to disk in
        // the background, but a read right after sees the new value.
        DeviceConfig.getPreferences()?.edit()?.putString(KEY_CHANNEL, channelJson)?.apply()
    }
}
