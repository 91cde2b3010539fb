/*
 * Copies each configuration field that is set into the configuration data source. Any field left
 * null keeps its earlier stored value.
 */
package com.zoho.zsiqavlibrary.av.domain.useCase

import com.zoho.zsiqavlibrary.av.data.dataSource.ConfigurationDataSource
import com.zoho.zsiqcore.av.model.ZSIQConfigurations

internal class UpdateConfigurationUseCase(
    private val dataSource: ConfigurationDataSource
) {
    operator fun invoke(zsiqConfigurations: ZSIQConfigurations) {
        // A null field means it was not provided, so a partial update changes only the fields that
        // are given.
        zsiqConfigurations.showCallEndAlertDialog?.let {
            dataSource.showCallEndAlertDialog = it
        }

        zsiqConfigurations.showMissedUIChatButton?.let {
            dataSource.showMissedUIChatButton = it
        }

        zsiqConfigurations.showCallAgainUIButton?.let {
            dataSource.showCallAgainUIButton = it
        }

        zsiqConfigurations.sound?.let {
            dataSource.sound = it
        }
    }
}
