/*
 * Runs SharingUpdateLambda for the owner in a new coroutine on the owner's scope, dispatched to
 * Dispatchers.IO.
 */
package com.zoho

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class LaunchOnIoLambda(private val owner: DownStreamConnection) : () -> Unit {
    override fun invoke() {
        owner.coroutineScope.launch(Dispatchers.IO) { SharingUpdateLambda(owner)() }
    }
}
