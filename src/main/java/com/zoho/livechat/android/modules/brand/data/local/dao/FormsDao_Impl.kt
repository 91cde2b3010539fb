/*
 * Stores and reads pre-chat forms in the SDK's SQLite store keyed by brand status type, running
 * both operations on the IO dispatcher so callers can suspend from any thread.
 */
package com.zoho.livechat.android.modules.brand.data.local.dao

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import com.zoho.livechat.android.modules.brand.data.local.entities.FormEntity
import com.zoho.livechat.android.provider.LDChatDatabase
import com.zoho.livechat.android.provider.ZohoLDContract.Forms
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * [FormsDao] over the SDK's SQLite store.
 */
class FormsDao_Impl(private val database: LDChatDatabase) : FormsDao {

    /**
     * CONFLICT_REPLACE makes a conflicting row be replaced instead of failing the insert.
     */
    override suspend fun insertForm(formEntity: FormEntity) = withContext(Dispatchers.IO) {
        database.writableDatabase.insertWithOnConflict(
            Forms.TABLE, null,
            ContentValues().apply {
                put(Forms.BRAND_STATUS_TYPE, formEntity.brandStatusType)
                put(Forms.DATA, formEntity.data)
            },
            SQLiteDatabase.CONFLICT_REPLACE
        )
        // Discards the row id insertWithOnConflict returns, so the block yields Unit.
        Unit
    }

    /**
     * Reads the first matching row, columns in the projection's order, or null when none matches.
     */
    override suspend fun getForm(brandStatusType: String): FormEntity? = withContext(Dispatchers.IO) {
        database.readableDatabase.query(
            Forms.TABLE, arrayOf(Forms.BRAND_STATUS_TYPE, Forms.DATA), "${Forms.BRAND_STATUS_TYPE} = ?", arrayOf(brandStatusType), null, null, null
        ).use { cursor ->
            if (cursor.moveToFirst()) FormEntity(cursor.getString(0), cursor.getString(1)) else null
        }
    }
}
