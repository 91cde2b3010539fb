/*
 * Receives the outcome of an N-Genius payment from createLauncher.
 */
package com.selrino.home.sidemenu.wallet.ngenius

interface NGeniusCallback {
    fun onSuccess()
    fun onCancel()
    fun onFailure(reason: String?)
}
