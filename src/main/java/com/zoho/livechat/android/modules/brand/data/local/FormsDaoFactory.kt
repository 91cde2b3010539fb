package com.zoho.livechat.android.modules.brand.data.local

import com.zoho.livechat.android.modules.brand.data.local.dao.FormsDao
import com.zoho.livechat.android.modules.brand.data.local.dao.FormsDao_Impl
import com.zoho.livechat.android.provider.LDChatDatabase

/**
 * The forms DAO of the SDK's store; the store must be open (the SDK started).
 */
internal fun createFormsDao(): FormsDao = FormsDao_Impl(requireNotNull(LDChatDatabase.getInstance()))
