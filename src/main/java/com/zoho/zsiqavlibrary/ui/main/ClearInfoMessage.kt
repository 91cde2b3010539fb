/*
 * Asks the call repository to clear its stored info message date.
 */
package com.zoho.zsiqavlibrary.ui.main

internal fun CallViewModel.clearInfoMessage() {
    callRepository.clearInfoMessageDate()
}
