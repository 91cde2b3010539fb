/*
 * Treats the connection as up if the WMS check reports the user connected or the session holds an
 * sId.
 */
package com.zoho

internal class ConnectionStatusCheck(private val owner: ConferenceController) : () -> Boolean {

    override fun invoke(): Boolean {
        return owner.wmsConfiguration?.isWMSSessionConnected?.invoke(
            owner.state.configurations!!.userId!!
        ) == true || owner.session?.wmsDetails?.sId != null
    }
}
