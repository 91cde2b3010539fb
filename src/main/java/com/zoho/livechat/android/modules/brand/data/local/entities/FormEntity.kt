package com.zoho.livechat.android.modules.brand.data.local.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A pre-chat form kept on the device, by the operators' status it is for (brand_status_type,
 * e.g. "chat_online"); data is the form as JSON.
 */
@Entity(tableName = "forms")
data class FormEntity(
    @PrimaryKey @ColumnInfo(name = "brand_status_type") val brandStatusType: String,
    @ColumnInfo(name = "data") val data: String?,
)
