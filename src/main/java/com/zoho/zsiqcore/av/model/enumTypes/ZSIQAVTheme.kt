package com.zoho.zsiqcore.av.model.enumTypes

/**
 * Look of the call screens: the operator's or the visitor SDK's.
 */
public enum class ZSIQAVTheme {
    OPERATOR,
    MOBILISTEN
}
