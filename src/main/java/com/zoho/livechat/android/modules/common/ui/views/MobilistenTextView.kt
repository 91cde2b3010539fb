/*
 * Sets the typeface once, at construction. A view whose style or attributes already made it bold
 * keeps that typeface, and every other view gets the SDK's regular font.
 */
package com.zoho.livechat.android.modules.common.ui.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.zoho.livechat.android.config.DeviceConfig

/**
 * A text view in the SDK's regular font.
 */
class MobilistenTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle,
) : AppCompatTextView(context, attrs, defStyleAttr) {
    init {
        if (typeface == null || !typeface.isBold) typeface = DeviceConfig.getRegularFont()
    }
}
