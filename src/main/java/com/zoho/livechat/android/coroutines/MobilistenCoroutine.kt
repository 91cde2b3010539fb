package com.zoho.livechat.android.coroutines

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import com.zoho.livechat.android.utils.LiveChatUtil

/**
 * Scopes that live as long as the SDK: background work and main-thread work. A failure in one
 * job is logged and does not cancel the others.
 */
object MobilistenCoroutine {

    private val exceptionHandler = CoroutineExceptionHandler { _, throwable -> LiveChatUtil.log(throwable) }

    @JvmStatic
    val applicationScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO + exceptionHandler)

    @JvmStatic
    val applicationMainScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main + exceptionHandler)

    @JvmStatic
    fun dispatchInMain(block: () -> Unit) {
        applicationMainScope.launch { block() }
    }
}
