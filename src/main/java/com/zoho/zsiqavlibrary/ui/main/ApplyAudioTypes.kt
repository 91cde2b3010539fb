/*
 * Stores the latest audio item list on the view model's audioTypeList.
 */
package com.zoho.zsiqavlibrary.ui.main

import com.zoho.zsiqavlibrary.ui.component.dialog.AudioItem

internal fun CallViewModel.applyAudioTypes(list: List<AudioItem>) {
    audioTypeList = list
}
