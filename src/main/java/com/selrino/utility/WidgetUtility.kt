package com.selrino.utility

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.selrino.R
import com.selrino.data.models.quote.Quote
import com.skydoves.balloon.ArrowOrientation
import com.skydoves.balloon.Balloon
import java.io.File

/**
 * Small view helpers the screens share: web pages, tooltips, dialogs, images and texts.
 */
object WidgetUtility {

    /**
     * Tells which cancellation reason was picked from the reasons menu.
     */
    fun interface MenuCancellationListener {
        fun onCancellationReasonSelected(reason: String)
    }

    /**
     * Passes the reason at the clicked position of the reasons menu to the listener.
     */
    @JvmStatic
    fun onCancellationReasonSelected(
        reasons: Array<String>,
        listener: MenuCancellationListener,
        view: View?,
        position: Int
    ) {
        if (position in reasons.indices) listener.onCancellationReasonSelected(reasons[position])
    }

    /**
     * Loads url in the web view with JavaScript on, keeping links inside it.
     */
    @SuppressLint("SetJavaScriptEnabled")
    @JvmStatic
    fun setUpWebView(activity: Activity, webView: WebView, url: String?) {
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.webViewClient = WebViewClient()
        webView.loadUrl(url.orEmpty())
    }

    /**
     * Asks whether to call the call centre; yes opens the dialer with its number.
     */
    @JvmStatic
    fun showCallCenterDialog(activity: Activity, phoneNumber: String?) {
        AlertDialog.Builder(activity)
            .setMessage(phoneNumber.orEmpty())
            .setPositiveButton(R.string.ok) { _, _ -> ActivityUtils.goToDialer(activity, phoneNumber.orEmpty()) }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    /**
     * A tooltip showing the text, widthDp wide, dismissed by a touch outside it.
     */
    @JvmStatic
    fun getBalloon(context: Context, @StringRes textRes: Int, widthDp: Int): Balloon {
        return Balloon.Builder(context)
            .setWidth(widthDp)
            .setText(context.getString(textRes))
            .setTextColor(ContextCompat.getColor(context, R.color.white))
            .setBackgroundColor(ContextCompat.getColor(context, R.color.mornBlue))
            .setArrowOrientation(ArrowOrientation.TOP)
            .setPadding(8)
            .setDismissWhenTouchOutside(true)
            .build()
    }

    /**
     * Shows the price of a quote, e.g. "150 SAR"; the server's localized price when it has one.
     */
    @JvmStatic
    fun showRequestPrice(activity: Activity, textView: TextView, quote: Quote?) {
        if (quote == null) return
        textView.text = if (!quote.localizedPrice.isNullOrEmpty()) quote.localizedPrice
        else "${quote.price} ${quote.currency.orEmpty()}"
    }

    /**
     * Shows the file name of the chosen photo; nothing when no photo is chosen.
     */
    @JvmStatic
    fun setSelectedPhotoName(textView: TextView, photoPath: String?) {
        textView.text = if (photoPath.isNullOrEmpty()) "" else File(photoPath).name
    }

    @JvmStatic
    fun loadImage(imageView: ImageView, url: String?, context: Context?) {
        Glide.with(context ?: imageView.context).load(url).placeholder(R.drawable.ic_placeholder).into(imageView)
    }

    /**
     * Shows the layout in a dialog that a touch outside closes.
     */
    @JvmStatic
    fun showDialog(activity: Activity, @LayoutRes layoutRes: Int): AlertDialog {
        return AlertDialog.Builder(activity)
            .setView(layoutRes)
            .setCancelable(true)
            .show()
    }

    /**
     * Shows text and makes the clickablePart of it a link that runs onClick.
     */
    @JvmStatic
    fun setClickableText(textView: TextView, text: String, clickablePart: String, onClick: () -> Unit) {
        val spannable = SpannableString(text)
        val start = text.indexOf(clickablePart)
        if (start >= 0) {
            spannable.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) = onClick()
            }, start, start + clickablePart.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        textView.text = spannable
        textView.movementMethod = LinkMovementMethod.getInstance()
    }
}
