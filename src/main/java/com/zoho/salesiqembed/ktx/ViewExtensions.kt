/*
 * Kotlin extensions for views and contexts: showing and hiding, dp to pixel conversion, rounded
 * outline clipping, theme colour lookup, drawable tinting, vibration and height animations. expand
 * and slideUp run a ValueAnimator whose frames go through AnimationUpdateListener.
 * onExpandAnimationUpdate and onSlideUpAnimationUpdate each copy the animated value into the
 * layout height and request a layout. Both animations leave the height at WRAP_CONTENT once they
 * end.
 */
package com.zoho.salesiqembed.ktx

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.Resources
import android.graphics.Outline
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import androidx.annotation.AttrRes
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.zoho.livechat.android.modules.conversations.ui.viewholders.AnimationUpdateListener
import com.zoho.livechat.android.utils.LiveChatUtil

fun View?.hide() {
    this?.visibility = View.GONE
}

fun View?.show() {
    this?.visibility = View.VISIBLE
}

/**
 * Uses the system display density, not the context's; for example, 16 dp at density 2.75 gives
 * 44.0 px.
 */
fun Number.dpToPxFloat(): Float = toFloat() * Resources.getSystem().displayMetrics.density

/**
 * Truncates, so 1.5 dp at density 1.0 gives 1 px.
 */
fun Number.dpToPx(): Int = dpToPxFloat().toInt()

/**
 * Clips the view to a rounded rectangle; radius is in dp.
 */
fun View.applyRoundedCorner(radius: Int) {
    // Converted once, so a later density change does not alter an outline already set.
    val radiusInPx = radius.dpToPxFloat()
    outlineProvider = object : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline) {
            // Reads the view's size each time the outline is asked for, so the rounding follows
            // resizes.
            outline.setRoundRect(0, 0, view.width, view.height, radiusInPx)
        }
    }
    // Without this the outline only shapes the shadow, and the content is drawn square.
    clipToOutline = true
}

/**
 * The colour of [attribute] at [alphaPercent] percent opacity (100 leaves it as it is).
 */
fun Context.getColorAttribute(@AttrRes attribute: Int, alphaPercent: Float): Int {
    val color = getColorAttribute(attribute)
    // Scales the colour's own alpha; for example, an opaque 255 at 40 percent gives 102.
    // Percentages outside 0 to 100 are clamped first.
    val alpha = (android.graphics.Color.alpha(color) * alphaPercent.coerceIn(0f, 100f) / 100f).toInt()
    return androidx.core.graphics.ColorUtils.setAlphaComponent(color, alpha)
}

fun Context.getColorAttribute(@AttrRes attribute: Int): Int {
    val typedValue = TypedValue()
    // An attribute the theme cannot resolve gives 0, which is fully transparent.
    if (!theme.resolveAttribute(attribute, typedValue, true)) return 0
    // A resource reference that is not an inline colour, such as a colour state list, is loaded
    // through ContextCompat; an inline colour comes straight from data.
    return if (typedValue.resourceId != 0 && typedValue.type !in TypedValue.TYPE_FIRST_COLOR_INT..TypedValue.TYPE_LAST_COLOR_INT) {
        ContextCompat.getColor(this, typedValue.resourceId)
    } else {
        typedValue.data
    }
}

/**
 * mutate gives a drawable whose state is not shared with other loads of the same resource.
 */
fun Context.changeDrawableColor(@DrawableRes drawableResId: Int, color: Int): Drawable? =
    ContextCompat.getDrawable(this, drawableResId)?.mutate().changeColor(color)

fun Toolbar.setSubTitleWithTypeface(resId: Int) {
    subtitle = context.getString(resId)
}

fun FragmentActivity.findFragmentByTag(tag: String?): Fragment? =
    supportFragmentManager.findFragmentByTag(tag)

fun Context.vibrateOneShot(milliseconds: Long) {
    try {
        // Without a vibrator service the call returns silently.
        val vibrator = getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator ?: return
        // API 26 and above use VibrationEffect at default amplitude; older versions take the plain
        // duration call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(milliseconds, VibrationEffect.DEFAULT_AMPLITUDE))
        } else {
            @Suppress("DEPRECATION")
            vibrator.vibrate(milliseconds)
        }
    } catch (e: Throwable) {
        // Any throwable is logged and not rethrown, so a vibration failure never reaches the
        // caller.
        LiveChatUtil.log(e)
    }
}

/**
 * Grows the view from no height to its measured height, then calls onEnd.
 */
fun View.expand(duration: Long = 300L, onEnd: (() -> Unit)? = null) {
    // Measuring at the parent's exact width lets wrapping content report its real height; if the
    // parent has no width yet, width is left unspecified.
    val parentWidth = (parent as? View)?.width ?: 0
    measure(
        if (parentWidth > 0) View.MeasureSpec.makeMeasureSpec(parentWidth, View.MeasureSpec.EXACTLY) else View.MeasureSpec.UNSPECIFIED,
        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
    )
    val targetHeight = measuredHeight
    // Height is zeroed before the view is made visible, so it does not show at full size for a
    // frame.
    layoutParams.height = 0
    visibility = View.VISIBLE
    ValueAnimator.ofInt(0, targetHeight).apply {
        this.duration = duration
        addUpdateListener(AnimationUpdateListener(this@expand, 2))
        addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // WRAP_CONTENT lets later content changes resize the view instead of keeping the
                // last animated pixel height.
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                requestLayout()
                onEnd?.invoke()
            }
        })
        start()
    }
}

/**
 * Shrinks the view to no height and hides it; without animation it is hidden at once.
 */
fun View.slideUp(duration: Long = 300L, shouldAnimate: Boolean = true, onEnd: (() -> Unit)? = null) {
    // A view that is not visible is hidden without animation, and onEnd still runs.
    if (!shouldAnimate || visibility != View.VISIBLE) {
        visibility = View.GONE
        onEnd?.invoke()
        return
    }
    // Starts from the current laid-out height.
    ValueAnimator.ofInt(height, 0).apply {
        this.duration = duration
        addUpdateListener(AnimationUpdateListener(this@slideUp, 3))
        addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                visibility = View.GONE
                // Resetting the height keeps a later show or expand from staying at zero.
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                onEnd?.invoke()
            }
        })
        start()
    }
}

/**
 * Frame of expand: the animated value is the view's height.
 */
fun onExpandAnimationUpdate(valueAnimator: ValueAnimator, view: View) {
    // The cast holds because expand builds its animator with ofInt.
    view.layoutParams.height = valueAnimator.animatedValue as Int
    view.requestLayout()
}

/**
 * Frame of slideUp: the animated value is the view's height.
 */
fun onSlideUpAnimationUpdate(valueAnimator: ValueAnimator, view: View) {
    view.layoutParams.height = valueAnimator.animatedValue as Int
    view.requestLayout()
}
