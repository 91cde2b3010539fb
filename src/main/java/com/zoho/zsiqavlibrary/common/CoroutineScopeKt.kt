/*
 * Defines a shared coroutine scope on the IO dispatcher; its SupervisorJob stops one failing child
 * from cancelling its siblings.
 */
@file:JvmName("CoroutineScopeKt")

package com.zoho.zsiqavlibrary.common

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

internal val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
