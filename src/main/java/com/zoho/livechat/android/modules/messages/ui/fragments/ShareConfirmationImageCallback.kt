package com.zoho.livechat.android.modules.messages.ui.fragments

import com.zoho.livechat.android.image.MobilistenImageUtil
import com.zoho.livechat.android.ui.customviews.ZoomableImageView

/**
 * Lets the preview be zoomed once the picture is shown.
 */
internal class ShareConfirmationImageCallback(private val imagePreview: ZoomableImageView) : MobilistenImageUtil.ImageLoadCallback {
    override fun onLoaded(isSuccess: Boolean) {
        imagePreview.restrictZoom(!isSuccess)
    }
}
