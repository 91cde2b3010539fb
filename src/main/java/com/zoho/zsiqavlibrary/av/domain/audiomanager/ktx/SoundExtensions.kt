/*
 * Resolves the hold, ringtone and waiting sounds of a possibly null Sound configuration to Uris. A
 * non-empty configured string is parsed as given. A null config, a null field or "" falls back to
 * a bundled raw resource in the given package.
 */
package com.zoho.zsiqavlibrary.av.domain.audiomanager.ktx

import android.content.ContentResolver
import android.net.Uri

import androidx.core.net.toUri

import com.zoho.rtcplatform.ResourceIds
import com.zoho.zsiqcore.av.model.ZSIQConfigurations

private fun getDefaultPath(packageName: String, resourceId: Int): String =
    ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + packageName + "/" + resourceId

fun ZSIQConfigurations.Sound?.getOnHoldUri(packageName: String): Uri {
    val onHoldUri =
        this?.hold?.takeIf {
            it.isNotEmpty()
        } ?: getDefaultPath(packageName, ResourceIds.raw.lanlanix_sound_on_hold)
    return onHoldUri.toUri()
}

fun ZSIQConfigurations.Sound?.getRingtoneUri(packageName: String): Uri {
    val ringtoneUri =
        this?.ringtone?.takeIf {
            it.isNotEmpty()
        } ?: getDefaultPath(packageName, ResourceIds.raw.zohocalls_ringtone_default)
    return ringtoneUri.toUri()
}

fun ZSIQConfigurations.Sound?.getWaitingUri(packageName: String): Uri {
    val waitingUri =
        this?.waiting?.takeIf {
            it.isNotEmpty()
        } ?: getDefaultPath(packageName, ResourceIds.raw.call_feedback)
    return waitingUri.toUri()
}
