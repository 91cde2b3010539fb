/*
 * Holds two optional display flags; both default to null, so either can be left unset.
 */
package com.zoho.zsiqavlibrary.av.data.model

data class ZSIQConfigurations (
    val showCallEndAlertDialog: Boolean? = null,
    val showMissedUIChatButton: Boolean? = null
)
