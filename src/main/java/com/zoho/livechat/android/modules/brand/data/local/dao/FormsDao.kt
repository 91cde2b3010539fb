/*
 * Room access to the forms table, with rows looked up by brand status type.
 */
package com.zoho.livechat.android.modules.brand.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.zoho.livechat.android.modules.brand.data.local.entities.FormEntity

@Dao
interface FormsDao {
    /**
     * REPLACE makes an insert with an existing primary key overwrite the stored form.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertForm(formEntity: FormEntity)

    @Query("SELECT * FROM forms WHERE brand_status_type = :brandStatusType")
    suspend fun getForm(brandStatusType: String): FormEntity?
}
