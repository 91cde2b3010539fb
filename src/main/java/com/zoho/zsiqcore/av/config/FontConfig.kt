package com.zoho.zsiqcore.av.config

import com.zoho.zsiqcore.av.model.enumTypes.FontType

/**
 * Fonts used across the call screens.
 */
public data class FontConfig(
    val regularFont: FontType,
    val mediumFont: FontType
)
