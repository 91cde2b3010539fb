/*
 * Holds a parcelable environment choice: a type name plus optional custom base and socket URLs.
 */
package com.selrino.environment

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class EnvironmentModel(
        var type: String,
        var customBaseUrl: String? = null,
        var customSocketUrl: String? = null
) : Parcelable {

    constructor(type: String) : this(type, null, null)
}
