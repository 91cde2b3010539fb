package com.zoho.zsiqcore.av.model.enumTypes

/**
 * How an ongoing call is shown while its screen is not in front.
 */
public enum class BannerType {
    PIP_MODE,
    STATUS_BAR
}
