/*
 * Process-wide state lives in plain fields that the chat screen sets and other code reads;
 * ChatMessageHandler, for one, uses getChatUILive and getLiveChatId to decide whether a message
 * counts as unread. Preferences are looked up from the application on every call and are null
 * until it is available. The network, size and font helpers keep no state.
 */
package com.zoho.livechat.android.config

import android.content.Context
import android.content.SharedPreferences
import android.content.res.Resources
import android.graphics.Typeface
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.zoho.livechat.android.provider.MobilistenInitProvider

/**
 * The device side of the SDK: its preferences, the network, screen sizes and whether a chat
 * screen is open.
 */
object DeviceConfig {

    /**
     * Told when the chat screen opens or closes.
     */
    interface ChatUIListener {
        fun onChatUIOpened(isOpened: Boolean)
    }

    /**
     * The file holding the keys LiveChatApi stores.
     */
    private const val PREFERENCES_NAME = "siq_session"

    private var chatUILive = false
    /**
     * Non-null only while chatUILive is true; setChatUILive keeps the two in step.
     */
    private var liveChatId: String? = null
    private var chatUiOpening = false
    private var connectedChatIdInBackground: String? = null
    private var chatUIListener: ChatUIListener? = null
    private var currentAppPageTitle: String? = null

    @JvmStatic
    fun getPreferences(): SharedPreferences? =
        MobilistenInitProvider.application()?.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)

    @JvmStatic
    fun isConnectedToInternet(): Boolean {
        val application = MobilistenInitProvider.application() ?: return false
        val manager = application.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        // No active network means false. Only the INTERNET capability is checked, not whether the
        // network was validated.
        val network = manager.activeNetwork ?: return false
        val capabilities = manager.getNetworkCapabilities(network) ?: return false
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }

    @JvmStatic
    fun dpToPx(dp: Float): Int = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

    @JvmStatic
    fun getFullDisplayWidth(): Int =
        (MobilistenInitProvider.application()?.resources ?: Resources.getSystem()).displayMetrics.widthPixels

    @JvmStatic
    fun getRegularFont(): Typeface = Typeface.DEFAULT

    @JvmStatic
    fun getMediumFont(): Typeface = Typeface.DEFAULT_BOLD

    @JvmStatic
    fun getChatUILive(): Boolean = chatUILive

    @JvmStatic
    fun getLiveChatId(): String? = liveChatId

    @JvmStatic
    @JvmOverloads
    fun setChatUILive(isLive: Boolean, chatId: String? = liveChatId) {
        chatUILive = isLive
        liveChatId = if (isLive) chatId else null
    }

    @JvmStatic
    fun setChatUiOpening(isOpening: Boolean) {
        chatUiOpening = isOpening
    }

    @JvmStatic
    fun isChatUiOpening(): Boolean = chatUiOpening

    @JvmStatic
    fun setConnectedChatIdIfChatWindowInBackground(chatId: String?) {
        connectedChatIdInBackground = chatId
    }

    @JvmStatic
    fun getConnectedChatIdIfChatWindowInBackground(): String? = connectedChatIdInBackground

    @JvmStatic
    fun setChatUIListener(listener: ChatUIListener?) {
        chatUIListener = listener
    }

    @JvmStatic
    fun getChatUIListener(): ChatUIListener? = chatUIListener

    /**
     * The title of the app screen the visitor is on, sent with a new conversation.
     */
    @JvmStatic
    fun getCurrentAppPageTitle(): String? = currentAppPageTitle

    @JvmStatic
    fun setCurrentAppPageTitle(title: String?) {
        currentAppPageTitle = title
    }
}
