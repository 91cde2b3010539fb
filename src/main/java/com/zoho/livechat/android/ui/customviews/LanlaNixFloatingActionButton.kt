/*
 * A floating action button that takes its icon and background tints from theme color attributes
 * and has rounded corners sized in dp. The corner size can be changed after construction through
 * setCustomCornerRadius.
 */
package com.zoho.livechat.android.ui.customviews

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.shape.CornerFamily
import com.google.android.material.shape.ShapeAppearanceModel
import com.zoho.livechat.android.R
import com.zoho.salesiqembed.ktx.applyRoundedCorner
import com.zoho.salesiqembed.ktx.dpToPxFloat
import com.zoho.salesiqembed.ktx.getColorAttribute

class LanlaNixFloatingActionButton : FloatingActionButton {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(
        context,
        attrs,
        com.google.android.material.R.attr.floatingActionButtonStyle
    )

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        imageTintList =
            ColorStateList.valueOf(context.getColorAttribute(R.attr.siq_launcher_icon_color))
        // Builds the shape from a default model so that all four corners get the same rounded
        // radius, with the dp value converted to pixels.
        shapeAppearanceModel = ShapeAppearanceModel()
            .toBuilder()
            .setAllCorners(CornerFamily.ROUNDED, cornerSizeInDp.dpToPxFloat()).build()
        backgroundTintList =
            ColorStateList.valueOf(context.getColorAttribute(R.attr.siq_launcher_backgroundcolor))
        // cornerSizeInDp is already 16 here, because property initializers run before a secondary
        // constructor body, so this passes 8 (16 / 2).
        applyRoundedCorner((cornerSizeInDp / 2).toInt())
    }

    var cornerSizeInDp: Float = 16f

    /**
     * Keeps the stored size, the shape's pixel corner size and the helper call in step; the helper
     * gets half the dp value truncated, so 5f gives 2.
     */
    fun setCustomCornerRadius(cornerSizeInDp: Float) {
        this.cornerSizeInDp = cornerSizeInDp
        shapeAppearanceModel = shapeAppearanceModel.withCornerSize(cornerSizeInDp.dpToPxFloat())
        applyRoundedCorner((cornerSizeInDp / 2).toInt())
    }
}
