/*
 * Routes activity results to the handler registered for each request code, using one map shared by
 * every instance. A request code with no handler returns false.
 */
package com.lannotix.fortpaymentsdk.callbacks

import android.content.Intent

class FortCallback : FortCallBackManager {

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        val callback = callbacks[requestCode]
        return callback?.onActivityResult(requestCode, resultCode, data) ?: false
    }

    /**
     * A null callback throws; registering a request code that is already present replaces the
     * earlier handler.
     */
    fun registerCallback(requestCode: Int, callback: Callback?) {
        callback?.let {
            callbacks[requestCode] = it
        } ?: throw IllegalStateException("callback")
    }

    /**
     * To handle the callback from activity result
     */
    interface Callback {
        fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean
    }

    companion object {
        /**
         * Because it lives in the companion object, registrations made through one instance are
         * visible to all others.
         */
        private val callbacks = HashMap<Int, Callback>()
    }
}
