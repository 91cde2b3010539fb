package com.zoho.livechat.android.constants

import java.io.File

/**
 * State of the screenshot the visitor is taking to share in a chat.
 */
object SystemUtil {
    /**
     * True from the moment the visitor asks for a screenshot until it is shared or cancelled.
     */
    @JvmStatic
    var istakescreenshot: Boolean = false

    /**
     * The captured screen, waiting to be shared.
     */
    @JvmStatic
    var screenurl: File? = null
}
