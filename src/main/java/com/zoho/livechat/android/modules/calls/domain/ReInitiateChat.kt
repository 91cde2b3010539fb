/*
 * Looks up a chat again by its chid through LiveChatUtil; a null chat passes a null chid.
 */
package com.zoho.livechat.android.modules.calls.domain

import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.utils.LiveChatUtil

internal fun reInitiateChat(chat: SalesIQChat?): SalesIQChat? = LiveChatUtil.getChat(chat?.chid)
