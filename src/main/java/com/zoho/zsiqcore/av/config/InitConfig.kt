package com.zoho.zsiqcore.av.config

import com.zoho.zsiqcore.av.model.enumTypes.BannerType
import com.zoho.zsiqcore.av.model.enumTypes.ZSIQAVTheme

/**
 * Configuration model for initializing the AV library.
 *
 * This data class holds the settings that influence UI, behaviour,
 * and display modes within the SDK.
 */
public data class InitConfig(
    /** The AV theme to apply. */
    val themeType: ZSIQAVTheme,

    /** Optional custom font configuration for customizing text appearance across the SDK. */
    val fontConfig: FontConfig? = null,

    /** Whether default SDK dialogs should be enabled. */
    val enableDefaultDialogs: Boolean = true,

    /** Type of banner to display. */
    val bannerType: BannerType = BannerType.PIP_MODE,

    /** Whether debug mode is enabled. */
    val isDebug: Boolean = false,

    /**
     * Controls the visibility of the call recording consent.
     */
    val showCallRecordingConsent: Boolean = false,

    /**
     * Controls the visibility of the transfer call option within the SDK.
     */
    val showCallTransfer: Boolean = false

)
