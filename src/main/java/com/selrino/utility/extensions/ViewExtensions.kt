/*
 * Holds small helpers for Android views: visibility switches, enabled or disabled styling, text
 * setters, bold fonts, a click wrapper, a bottom-sheet expander and an image loader that picks an
 * SVG-capable Coil loader from the URL suffix. Most helpers return the receiver so calls can be
 * chained. The show, remove and hide helpers and their conditional forms read the current
 * visibility before writing it. No function keeps state of its own; each one acts only on the view
 * or dialog it is called on.
 */
package com.selrino.utility.extensions

import android.graphics.Typeface
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import coil.Coil
import coil.ImageLoader
import coil.decode.SvgDecoder
import coil.request.ImageRequest
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.hbb20.CountryCodePicker
import com.selrino.R
import java.util.Locale

/**
 * Calling this replaces any OnShowListener already set on the dialog.
 */
fun BottomSheetDialog.expand(): BottomSheetDialog {
    // Open the sheet fully expanded once the dialog is shown
    this.setOnShowListener { di ->
        val dialog = di as BottomSheetDialog
        // The sheet container can only be found once the dialog is shown; if it is missing, the
        // sheet keeps its default state.
        val bottomSheet = dialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)
        if (bottomSheet != null) {
            val behavior: BottomSheetBehavior<*> = BottomSheetBehavior.from(bottomSheet)
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }
    return this
}
/**
 * enable and disable pair isEnabled with black or gray text, and they return View, so a chained
 * call loses the AppCompatTextView type.
 */
fun AppCompatTextView.enable(): View {
    setTextColor(ContextCompat.getColor(this.context, R.color.black))
    isEnabled = true
    return this
}
fun AppCompatTextView.disable(): View {
    isEnabled = false
    setTextColor(ContextCompat.getColor(this.context, R.color.gray))
    return this
}
fun AppCompatTextView.setTextAndColor(txt: String?, color:Int) {
  text = txt
    setTextColor(color)
}
fun AppCompatTextView.showText(msg: String){
    visibility = View.VISIBLE
    text = msg
}
/**
 * setVisibilityGone and setVisibilityInvisible also clear the text, so showing the view again
 * without setting new text displays nothing.
 */
fun AppCompatTextView.setVisibilityGone(){
    visibility = View.GONE
    text = ""
}
fun AppCompatTextView.setVisibilityInvisible(){
    visibility = View.INVISIBLE
    text = ""
}
/**
 * A null receiver or null text gives null, otherwise the trimmed content, e.g. "  ab " gives "ab".
 */
fun AppCompatEditText?.text(): String? {
    return this?.text?.toString()?.trim()
}
fun CountryCodePicker.setPredefinedCountries() {
    if ("google_store".equals("huawei_store", ignoreCase = true)) {
        setCustomMasterCountries("sa,ae,bh,kw,om")
    } else {
        setCountryPreference("sa")
    }
}

fun AppCompatButton.setBoldTypeface() {
    val typeface = ResourcesCompat.getFont(this.context, R.font.roboto_bold)
    this.typeface = typeface
}
fun TextView.setBold() {
    this.setTypeface(this.typeface, Typeface.BOLD)
}
fun TextView.setBold(txt: String) {
    text = txt
    this.setTypeface(this.typeface, Typeface.BOLD)
}

///////////////////--VIEW--///////////////////////
inline infix fun View.showIf(body: () -> Boolean): View {
    // The lambda runs only when the view is not already VISIBLE, so on a visible view the
    // condition is never evaluated and any side effects in it are skipped.
    if (visibility != View.VISIBLE && body()) {
        visibility = View.VISIBLE
    }
    return this
}
inline infix fun View.removeIf(body: () -> Boolean): View {
    // As with showIf, the condition is skipped entirely when the view is already GONE.
    if (this.visibility != View.GONE && body()) {
        this.visibility = View.GONE
    }
    return this
}
inline infix fun View.hideIf(body: () -> Boolean): View {
    if (this.visibility != View.INVISIBLE && body()) {
        this.visibility = View.INVISIBLE
    }
    return this
}
/**
 * GONE toggles to VISIBLE and VISIBLE toggles to INVISIBLE, so repeated toggling never returns the
 * view to GONE.
 */
fun View.toggleVisibility(): View {
    if (this.visibility == View.VISIBLE) {
        this.visibility = View.INVISIBLE
    } else {
        this.visibility = View.VISIBLE
    }
    return this
}
fun View.show(): View {
    if (this.visibility != View.VISIBLE)
        this.visibility = View.VISIBLE
    return this
}
fun View.remove(): View {
    if (this.visibility != View.GONE)
        this.visibility = View.GONE
    return this
}
fun View.hide(): View {
    if (this.visibility != View.INVISIBLE)
        this.visibility = View.INVISIBLE
    return this
}
/**
 * A null body still installs a listener, which leaves the view clickable but makes taps do
 * nothing.
 */
fun View.onClick(body: (() -> Unit)?) = setOnClickListener {
    body?.also {
        body()

    }
}
///////////////////--IMAGE--///////////////////////
fun ImageView.loadSvgOrOthers(myUrl:String?){


    // A null URL does nothing and leaves the current image in place.
    if (myUrl != null) {

        // The check lowercases the URL first, so "icon.SVG" takes the SVG path.
        if (myUrl.lowercase(Locale.ENGLISH).endsWith("svg")) {

            val context = this.context
            // A new loader with SvgDecoder is built on every SVG call instead of using the shared
            // loader from Coil.imageLoader.
            val imageLoader = ImageLoader.Builder(context)
                .components {
                    add(SvgDecoder.Factory())
                }
                .build()


            val request = ImageRequest.Builder(context)
                .data(myUrl)
                .target(this)
                .build()

            imageLoader.enqueue(request)
        } else {

            val imageLoader = Coil.imageLoader(this.context)

            val request = ImageRequest.Builder(this.context)
                .data(myUrl)
                .target(this)
                .build()

            imageLoader.enqueue(request)
        }
    }


}

/**
 * Makes the view tappable again and shows it at full strength.
 */
fun View.enableClick(): View {
    isEnabled = true
    isClickable = true
    alpha = 1f
    return this
}

/**
 * Stops the view reacting to taps and dims it to show that.
 */
fun View.disableClick(): View {
    // enableClick sets alpha back to 1f, so any other alpha set on the view is lost when it is
    // re-enabled.
    isEnabled = false
    isClickable = false
    alpha = 0.5f
    return this
}
