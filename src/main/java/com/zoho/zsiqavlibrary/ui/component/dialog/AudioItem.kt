/*
 * A data holder for one audio source row in a dialog: its icon, shown name, checked state and
 * source.
 */
package com.zoho.zsiqavlibrary.ui.component.dialog

import com.zoho.zsiqavlibrary.av.domain.audiomanager.AudioSource

internal data class AudioItem(
    val icon: Int,
    var audioSourceName: String,
    val isChecked: Boolean,
    val audioSource: AudioSource
)
