/*
 * Static helpers for the rest of the SDK. The visitor's id, sid, language, current chat ids,
 * form-context flags and badge count live in DeviceConfig's shared preferences, and writes to them
 * are skipped when those preferences are unavailable. Brand switches read the channel's settings
 * on every call and fall back to default Settings when there is no channel. Other helpers look up
 * stored chats through CursorUtility, notify the app's SalesIQChatListener, mask card numbers,
 * count down timers against server time, and handle keyboard, drawable and URL tasks.
 */
package com.zoho.livechat.android.utils

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import com.zoho.livechat.android.config.DeviceConfig
import com.zoho.livechat.android.listeners.SalesIQChatListener
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.commonpreferences.domain.entities.PreferenceKey
import com.zoho.livechat.android.modules.common.ui.utils.CommonUtil
import com.zoho.livechat.android.modules.core.domain.entities.Channel
import com.zoho.livechat.android.modules.core.ui.helpers.SalesIQPreferences
import com.zoho.livechat.android.provider.CursorUtility
import com.zoho.livechat.android.provider.MobilistenInitProvider
import com.zoho.salesiqembed.ZohoSalesIQ
import com.zoho.salesiqembed.ktx.changeColor
import java.util.UUID
import kotlinx.coroutines.launch

/**
 * Helpers used across the SDK: logging, the visitor's identity, the brand's settings, the stored
 * conversations and small view tasks.
 */
object LiveChatUtil {

    private const val TAG = "LiveChat"
    private const val KEY_ANNON_ID = "siq_annon_id"
    private const val KEY_SID = "siq_sid"
    private const val KEY_LANGUAGE = "siq_language"
    private const val KEY_CURRENT_CHAT_ID = "siq_current_chat_id"
    private const val KEY_CURRENT_CHAT_PKID = "siq_current_chat_pkid"
    private const val KEY_ACTIVE_CHAT_PKID = "siq_active_chat_pkid"
    private const val KEY_FORM_CONTEXT = "siq_form_context_started"
    private const val KEY_PROACTIVE_FORM_CONTEXT = "siq_proactive_form_context_started"
    private const val KEY_BADGE_COUNT = "siq_badge_count"

    /**
     * This is a getter, so each call reads whatever channel CommonUtil holds at that moment.
     */
    private val settings: Channel.Settings get() = CommonUtil.getChannel()?.settings ?: Channel.Settings()

    // region Logging

    @JvmStatic
    fun log(message: String?) {
        // A null message is logged as the text "null".
        Log.d(TAG, message ?: "null")
    }

    @JvmStatic
    fun log(exception: Throwable?) {
        // Logs at error level with the stack trace; when the exception or its message is null, the
        // text "error" is logged.
        Log.e(TAG, exception?.message ?: "error", exception)
    }

    // endregion

    // region Visitor

    /**
     * The visitor's own id on this device; it marks the visitor's messages as sent by them.
     */
    @JvmStatic
    fun getAnnonID(): String {
        // Without preferences no id can be stored, so an empty string is returned instead of a new
        // id.
        val preferences = DeviceConfig.getPreferences() ?: return ""
        preferences.getString(KEY_ANNON_ID, null)?.let { return it }
        // A random UUID with its four dashes removed leaves 32 hex characters; it is saved so that
        // later calls return the same id.
        val annonId = UUID.randomUUID().toString().replace("-", "")
        preferences.edit().putString(KEY_ANNON_ID, annonId).apply()
        return annonId
    }

    @JvmStatic
    fun getSID(): String? = DeviceConfig.getPreferences()?.getString(KEY_SID, null)

    @JvmStatic
    fun setSID(sid: String?) {
        // A null sid removes the key, since putString with null removes it.
        DeviceConfig.getPreferences()?.edit()?.putString(KEY_SID, sid)?.apply()
    }

    @JvmStatic
    fun getVisitorName(): String? = SalesIQPreferences.getString(PreferenceKey.VisitorName, null)

    @JvmStatic
    fun showVisitorName(): Boolean = settings.showVisitorName

    /**
     * Falls back to the device locale's language when no language is stored or the stored one is
     * blank.
     */
    @JvmStatic
    fun getLanguage(): String = getLanguageOrNull() ?: java.util.Locale.getDefault().language

    @JvmStatic
    fun getLanguageOrNull(): String? = DeviceConfig.getPreferences()?.getString(KEY_LANGUAGE, null)?.takeIf { it.isNotBlank() }

    @JvmStatic
    fun setLanguage(language: String?) {
        DeviceConfig.getPreferences()?.edit()?.putString(KEY_LANGUAGE, language)?.apply()
    }

    // endregion

    // region Brand settings

    @JvmStatic
    fun isChatEnabled(): Boolean = settings.chatEnabled

    @JvmStatic
    fun isConversationAllowedFromLanlaNix(): Boolean = settings.chatEnabled || settings.callsEnabled

    /**
     * Seconds a visitor waits for an operator before the chat is missed; -1 when there is no
     * limit.
     */
    @JvmStatic
    fun getChatWaitingTime(): Long = settings.waitingTime

    /**
     * True only while the brand asks for consent and the stored "chat_gdpr_consent" flag is not
     * true; missing preferences count as not consented.
     */
    @JvmStatic
    fun requireChatGDPRConsent(): Boolean =
        settings.gdprConsentRequired && DeviceConfig.getPreferences()?.getBoolean("chat_gdpr_consent", false) != true

    /**
     * 0: no consent asked; 1: asked before the first chat; 2: asked before every chat.
     */
    @JvmStatic
    fun getChatConsentConfig(): Int = settings.chatConsentConfig

    @JvmStatic
    fun getChatConsentPolicyUrl(): String? = settings.chatConsentPolicyUrl

    @JvmStatic
    fun getChatConsentContent(): String = settings.chatConsentContent ?: ""

    @JvmStatic
    fun getChatConsentPositiveButtonContent(): String? = settings.chatConsentPositiveButton

    @JvmStatic
    fun getChatConsentNegativeButttonContent(): String? = settings.chatConsentNegativeButton

    @JvmStatic
    fun getGoogleTranslateConsentConfig(): Int = settings.translateConsentConfig

    @JvmStatic
    fun getGoogleTranslateConsentPolicyUrl(): String? = settings.translateConsentPolicyUrl

    @JvmStatic
    fun isReopenEnabled(): Boolean = settings.reopenEnabled

    @JvmStatic
    fun creditCardMaskEnabled(): Boolean = settings.creditCardMaskEnabled

    @JvmStatic
    fun canShowAdvertiseBadge(): Boolean = settings.advertiseBadge

    @JvmStatic
    fun isFileSharingEnabled(): Boolean = settings.fileSharingEnabled

    @JvmStatic
    fun showFileShare(): Boolean = settings.fileSharingEnabled

    @JvmStatic
    fun canShowScreenshotOption(): Boolean = settings.screenshotEnabled

    @JvmStatic
    fun isEmailTranscriptOptionEnabled(): Boolean = settings.emailTranscriptEnabled

    @JvmStatic
    fun showEmailTranscript(): Boolean = settings.emailTranscriptEnabled

    @JvmStatic
    fun canShowOperatorImageInChat(): Boolean = settings.operatorImageEnabled

    @JvmStatic
    fun isVoiceMessageEnabled(): Boolean = settings.voiceMessageEnabled

    /**
     * Re-reads the forms when a conversation starts; the forms come with the channel.
     */
    /**
     * Fetches the brand's channel (with its forms) again; onSynced learns whether it changed
     * anything, on the main thread.
     */
    @JvmStatic
    @JvmOverloads
    fun syncFormConfiguration(isTriggeredChat: Boolean, onSynced: (Boolean?) -> Unit = {}) {
        // The sync runs on the application scope, so the request outlives the screen that asked
        // for it.
        com.zoho.livechat.android.coroutines.MobilistenCoroutine.applicationScope.launch {
            val result = com.zoho.livechat.android.comm.LiveChatApi.get("channel", mapOf("is_triggered_chat" to isTriggeredChat))
            val channel = result.data?.takeIf { it.isJsonObject }?.toString()
            // The reply is compared with the stored "siq_channel" text before saving, so changed
            // is true only when a JSON object came back that differs from what was stored.
            val changed = channel != null && channel != DeviceConfig.getPreferences()?.getString("siq_channel", null)
            if (channel != null) CommonUtil.saveChannel(channel)
            // onSynced gets null when the request failed, and otherwise whether the channel
            // changed; for example, a successful reply equal to the stored channel gives false.
            com.zoho.livechat.android.coroutines.MobilistenCoroutine.dispatchInMain { onSynced(if (result.isSuccess) changed else null) }
        }
    }

    // endregion

    // region Form context

    @JvmStatic
    fun isFormContextStarted(): Boolean = DeviceConfig.getPreferences()?.getBoolean(KEY_FORM_CONTEXT, false) == true

    @JvmStatic
    fun setFormContextStarted() {
        DeviceConfig.getPreferences()?.edit()?.putBoolean(KEY_FORM_CONTEXT, true)?.apply()
    }

    @JvmStatic
    fun setFormContextCompleted() {
        // Clears the normal and the proactive form-context flags, and removes the
        // requested-messages list, together, so neither form flow stays marked as started.
        DeviceConfig.getPreferences()?.edit()?.putBoolean(KEY_FORM_CONTEXT, false)?.putBoolean(KEY_PROACTIVE_FORM_CONTEXT, false)?.apply()
        SalesIQPreferences.remove(PreferenceKey.OngoingConversationContextRequestedMessages)
    }

    @JvmStatic
    fun isProActiveFormContextStarted(): Boolean = DeviceConfig.getPreferences()?.getBoolean(KEY_PROACTIVE_FORM_CONTEXT, false) == true

    @JvmStatic
    fun setProActiveFormContextStarted() {
        DeviceConfig.getPreferences()?.edit()?.putBoolean(KEY_PROACTIVE_FORM_CONTEXT, true)?.apply()
    }

    // endregion

    // region Stored conversations

    @JvmStatic
    fun getChat(chatId: String?): SalesIQChat? = chatId?.let { CursorUtility.getChat(it) }

    @JvmStatic
    fun getChatFromConvID(conversationId: String?): SalesIQChat? = conversationId?.let { CursorUtility.getChatFromConversationId(it) }

    /**
     * The conversation with the latest message.
     */
    @JvmStatic
    fun getRecentChat(): SalesIQChat? = CursorUtility.getChats().maxByOrNull { it.lastmsgtime }

    /**
     * A chat may open offline when it exists and is not a new conversation waiting to be
     * created.
     */
    @JvmStatic
    fun canAllowOpenChatActivityInOfflineState(chat: SalesIQChat?): Boolean =
        chat != null && chat.chid != null && !"temp_chid".equals(chat.chid, true) && chat.status != 4 && chat.status != 3

    @JvmStatic
    fun setCurrentChatID(chatId: String?) {
        DeviceConfig.getPreferences()?.edit()?.putString(KEY_CURRENT_CHAT_ID, chatId)?.apply()
    }

    @JvmStatic
    fun getCurrentChatID(): String? = DeviceConfig.getPreferences()?.getString(KEY_CURRENT_CHAT_ID, null)

    @JvmStatic
    fun setCurrentChatPKID(pkid: Long?) {
        // A null pkid is stored as 0 rather than removing the key; removeCurrentChatPKID is what
        // removes it.
        DeviceConfig.getPreferences()?.edit()?.putLong(KEY_CURRENT_CHAT_PKID, pkid ?: 0L)?.apply()
    }

    @JvmStatic
    fun removeCurrentChatPKID() {
        DeviceConfig.getPreferences()?.edit()?.remove(KEY_CURRENT_CHAT_PKID)?.apply()
    }

    @JvmStatic
    fun removeActiveChatPKID() {
        DeviceConfig.getPreferences()?.edit()?.remove(KEY_ACTIVE_CHAT_PKID)?.apply()
    }

    /**
     * Tells the app's chat listener about a chat event (opened, closed, ...).
     */
    @JvmStatic
    fun triggerChatListener(action: String, chat: SalesIQChat?) {
        // When the app has registered no listener, nothing is sent.
        val listener = ZohoSalesIQ.Chat.getListener() ?: return
        notifyChatListener(chat, action, listener)
    }

    @JvmStatic
    fun notifyChatListener(chat: SalesIQChat?, action: String, listener: SalesIQChatListener) {
        // Each action maps to one listener method, which gets the chat id, or null when the chat
        // is null; unknown actions are only logged.
        when (action) {
            "CHATVIEW_OPEN" -> listener.handleChatViewOpen(chat?.chid)
            "CHATVIEW_CLOSE" -> listener.handleChatViewClose(chat?.chid)
            "CHAT_ATTENDED" -> listener.handleChatAttended(chat?.chid)
            "CHAT_CLOSED" -> listener.handleChatClosed(chat?.chid)
            else -> log("Unhandled chat listener action $action")
        }
    }

    @JvmStatic
    fun updateBadgeListener(badgeCount: Int) {
        // The count is stored before the listener hears it, so it is saved even when no listener
        // is set.
        DeviceConfig.getPreferences()?.edit()?.putInt(KEY_BADGE_COUNT, badgeCount)?.apply()
        ZohoSalesIQ.Chat.getListener()?.handleUnreadCount(badgeCount)
    }

    // endregion

    // region Text

    @JvmStatic
    fun getString(value: Any?): String = value?.toString() ?: ""

    /**
     * Numbers are truncated, and text is trimmed and then parsed; for example, 3.9 gives 3, " 42 "
     * gives 42, and "4.5" or null gives 0.
     */
    @JvmStatic
    fun getInteger(value: Any?): Int = when (value) {
        is Number -> value.toInt()
        is String -> value.trim().toIntOrNull() ?: 0
        else -> 0
    }

    /**
     * Follows the same rules as getInteger with a Long result; for example, " 9000000000 " gives
     * 9000000000.
     */
    @JvmStatic
    fun getLong(value: Any?): Long = when (value) {
        is Number -> value.toLong()
        is String -> value.trim().toLongOrNull() ?: 0L
        else -> 0L
    }

    @JvmStatic
    fun unescapeHtml(text: String?): String? = text?.let { com.zoho.salesiqembed.ktx.unEscapeHtml(it) }

    /**
     * Matches 13 to 19 digits, each optionally followed by one space or dash, with no digit
     * directly before or after, so "4111 1111 1111 1111" matches as one run.
     */
    private val cardNumberRegex = Regex("(?<!\\d)(?:\\d[ -]?){12,18}\\d(?!\\d)")

    /**
     * True when the text holds a 13 to 19 digit number that passes the Luhn check.
     */
    @JvmStatic
    fun hasCreditCardNumberOccurence(text: String?): Boolean =
        text != null && cardNumberRegex.findAll(text).any { isLuhnValid(it.value.filter(Char::isDigit)) }

    /**
     * Card numbers in the text with all but their last four digits replaced by "X".
     */
    @JvmStatic
    fun getMaskedMessage(text: String): String = cardNumberRegex.replace(text) { match ->
        val digits = match.value.filter(Char::isDigit)
        // The separators inside a match are dropped, so "4111 1111 1111 1111" becomes
        // XXXXXXXXXXXX1111; runs that fail the Luhn check are left as they were.
        if (!isLuhnValid(digits)) match.value else "X".repeat(digits.length - 4) + digits.takeLast(4)
    }

    private fun isLuhnValid(digits: String): Boolean {
        var sum = 0
        // Walks the digits from the right, doubling every second one and subtracting 9 from any
        // result above 9.
        digits.reversed().forEachIndexed { index, c ->
            var d = c - '0'
            if (index % 2 == 1) {
                d *= 2
                if (d > 9) d -= 9
            }
            sum += d
        }
        // The length is checked after the sum: "79927398713" sums to 70 (42 from the unchanged
        // digits, 28 from the doubled ones) but has 11 digits, so it fails.
        return digits.length in 13..19 && sum % 10 == 0
    }

    // endregion

    // region Time

    /**
     * Seconds left of a timer that started at startTime (ms) and lasts duration seconds.
     */
    @JvmStatic
    fun getTimeRemaining(startTime: Long, duration: Int): Long {
        // Elapsed time uses server time, not the device clock, and integer division drops the
        // partial second; for example, 45500 ms gives 45.
        val elapsed = (com.zoho.livechat.android.config.LDChatConfig.getServerTime() - startTime) / 1000
        // For example, a duration of 120 s with 45 s elapsed leaves 75; a timer already past its
        // end gives 0, never a negative value.
        return (duration - elapsed).coerceAtLeast(0)
    }

    /**
     * Narrows the duration to Int and then does the same computation.
     */
    @JvmStatic
    fun getTimeRemaining(startTime: Long, duration: Long): Long = getTimeRemaining(startTime, duration.toInt())

    // endregion

    // region Views

    @JvmStatic
    fun hideKeyboard(view: View?) {
        view ?: return
        (view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
            ?.hideSoftInputFromWindow(view.windowToken, 0)
    }

    @JvmStatic
    fun showKeyboard(view: View?) {
        view ?: return
        // Focus is requested first because the input method is shown for the focused view.
        view.requestFocus()
        (view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
            ?.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    /**
     * mutate gives this drawable its own state, so recoloring it does not change other drawables
     * loaded from the same resource; without a context the result is null.
     */
    @JvmStatic
    fun changeDrawableColor(context: Context?, resId: Int, color: Int): Drawable? =
        context?.let { ContextCompat.getDrawable(it, resId)?.mutate().changeColor(color) }

    @JvmStatic
    fun applySelectableItemBackground(view: View?) {
        view ?: return
        val typedValue = TypedValue()
        // The background is set only when the theme defines selectableItemBackgroundBorderless;
        // otherwise the view keeps its current background.
        if (view.context.theme.resolveAttribute(android.R.attr.selectableItemBackgroundBorderless, typedValue, true)) {
            view.setBackgroundResource(typedValue.resourceId)
        }
    }

    @JvmStatic
    fun openUrl(url: String?) {
        // Uses the application context; without an application, nothing opens.
        val context = MobilistenInitProvider.application() ?: return
        launchUrl(context, url)
    }

    @JvmStatic
    fun launchUrl(context: Context?, url: String?) {
        if (context == null || url.isNullOrBlank()) return
        try {
            // FLAG_ACTIVITY_NEW_TASK is needed when the context is not an Activity, as with the
            // application context passed from openUrl.
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        } catch (e: Exception) {
            // Failures, such as no app handling the URL, are logged rather than thrown.
            log(e)
        }
    }

    /**
     * The rating dialog of an ended chat.
     */
    @JvmStatic
    fun showFeedbackDialog(context: Context?, chat: SalesIQChat?, rating: Int) {
        context ?: return
        com.zoho.livechat.android.ui.FeedbackDialogViewHolder.show(context, chat, rating)
    }

    @JvmStatic
    fun isOnline(context: Context?): Boolean = DeviceConfig.isConnectedToInternet()

    @JvmStatic
    fun getColorStateList(color: Int): ColorStateList = ColorStateList.valueOf(color)

    // endregion
}
