/*
 * Creates or deletes a file only when its canonical path contains "Mobilisten". Otherwise, or on
 * any logged error, returns false. rename keeps the file in its parent directory.
 */
package com.zoho.salesiqembed.ktx

import com.zoho.livechat.android.utils.LiveChatUtil
import java.io.File

internal fun File.createNewSafe(): Boolean =
    try {
        val canonicalPath = canonicalPath
        if (canonicalPath.contains("Mobilisten")) {
            createNewFile()
        } else {
            false
        }
    } catch (e: Throwable) {
        LiveChatUtil.log(e)
        false
    }

internal fun File.deleteSafe(): Boolean =
    try {
        val canonicalPath = canonicalPath
        (canonicalPath.contains("Mobilisten") && delete())
    } catch (e: Throwable) {
        LiveChatUtil.log(e)
        false
    }

internal fun File.rename(newName: String): Boolean = renameTo(File(parent, newName))
