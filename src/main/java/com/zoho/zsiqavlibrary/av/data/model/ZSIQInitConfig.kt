/*
 * Bundles a theme, font config, banner type and three Boolean switches into one value with
 * data-class equality and copy().
 */
package com.zoho.zsiqavlibrary.av.data.model

import com.zoho.zsiqcore.av.config.FontConfig
import com.zoho.zsiqcore.av.model.enumTypes.BannerType
import com.zoho.zsiqcore.av.model.enumTypes.ZSIQAVTheme

data class ZSIQInitConfig(
    val themeType: ZSIQAVTheme,
    val fontConfig: FontConfig,
    val enableDefaultDialogs: Boolean,
    val bannerType: BannerType,
    var showCallRecordingConsent: Boolean,
    var showCallTransfer: Boolean,
)
