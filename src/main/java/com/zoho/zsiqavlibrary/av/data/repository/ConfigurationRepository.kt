/*
 * Passes configuration values through from ConfigurationDataSource: the call sound and the
 * switches for the call-end alert and the missed-call buttons. Each getter reads the current
 * source value, and clearUserData delegates clearing to the source.
 */
package com.zoho.zsiqavlibrary.av.data.repository

import com.zoho.zsiqavlibrary.av.data.dataSource.ConfigurationDataSource
import com.zoho.zsiqcore.av.model.ZSIQConfigurations

internal class ConfigurationRepository(private val dataSource: ConfigurationDataSource) {

    val sound: ZSIQConfigurations.Sound?
        get() = dataSource.sound

    fun clearUserData() {
        dataSource.clearData()
    }

    val showCallEndAlertDialog: Boolean
        get() = dataSource.showCallEndAlertDialog

    val showMissedUIChatButton: Boolean
        get() = dataSource.showMissedUIChatButton

    val showCallAgainUIButton: Boolean
        get() = dataSource.showCallAgainUIButton

}
