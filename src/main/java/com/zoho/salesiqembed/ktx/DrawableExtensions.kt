/*
 * Tints the drawable in place with an SRC_IN filter so newColor takes over its visible pixels;
 * errors are logged and the same drawable is returned.
 */
package com.zoho.salesiqembed.ktx

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import com.zoho.livechat.android.utils.LiveChatUtil

fun Drawable?.changeColor(newColor: Int): Drawable? {
    try {
        this?.colorFilter = PorterDuffColorFilter(newColor, PorterDuff.Mode.SRC_IN)
    } catch (e: Throwable) {
        LiveChatUtil.log(e)
    }
    return this
}
