/*
 * Wraps the forms DAO as a lazily built singleton. Each read or write runs in runCatching, so any
 * thrown exception is logged and returned inside a SalesIQResult instead of reaching callers.
 */
package com.zoho.livechat.android.modules.brand.data.local

import com.zoho.livechat.android.modules.brand.data.local.dao.FormsDao
import com.zoho.livechat.android.modules.brand.data.local.entities.FormEntity
import com.zoho.livechat.android.modules.common.result.SalesIQResult
import com.zoho.livechat.android.modules.common.result.toSalesIQResult
import com.zoho.livechat.android.utils.LiveChatUtil

internal class FormsLocalDataSource {
    /**
     * Created on the first getForm or insertForm call, not when the singleton is constructed.
     */
    private val formsDao: FormsDao by lazy { createFormsDao() }

    companion object {
        private var instance: FormsLocalDataSource? = null
        private var lock = Any()

        internal fun getInstance(): FormsLocalDataSource {
            // Holding lock lets concurrent first callers share one instance instead of each
            // creating its own.
            return synchronized(lock) {
                instance ?: FormsLocalDataSource().also { instance = it }
            }
        }
    }

    suspend fun getForm(brandStatusType: String): SalesIQResult<FormEntity?> =
        runCatching {
            formsDao.getForm(brandStatusType)
        }.onFailure {
            LiveChatUtil.log(exception = it)
        }.toSalesIQResult()

    suspend fun insertForm(formEntity: FormEntity): SalesIQResult<Unit> =
        runCatching {
            formsDao.insertForm(formEntity)
        }.onFailure {
            LiveChatUtil.log(exception = it)
        }.toSalesIQResult()
}
