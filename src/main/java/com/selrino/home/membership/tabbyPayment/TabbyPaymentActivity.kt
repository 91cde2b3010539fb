/*
 * Shows a web payment page and connects it to the app. Page scripts report the outcome through the
 * JavaScript object registered in initWebView, and only three of its messages are acted on. File
 * inputs in the page open a system image chooser. The picked images are handed back to the
 * WebView's pending callback in onActivityResult. setUpViews reads the page URL from the launching
 * intent and loads it only when the network is available.
 */
package com.selrino.home.membership.tabbyPayment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.KeyEvent
import android.webkit.JavascriptInterface
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast

import com.selrino.R
import com.selrino.base.basemembershipflow.BaseMembershipFlowActivity
import com.selrino.databinding.ActivityTabbyPaymentBinding
import com.selrino.utility.ActivityUtils
import com.selrino.utility.NetworkUtility
import com.selrino.utility.extensions.asString

class TabbyPaymentActivity : BaseMembershipFlowActivity<ActivityTabbyPaymentBinding>() {
    private var tabbyUrl: String = ""
    /**
     * Holds the WebView's file callback from onShowFileChooser until onActivityResult answers it.
     */
    private var uploadMessageCallback: ValueCallback<Array<Uri>>? = null

    private fun initWebView() = binding?.apply {
        webview.settings.javaScriptEnabled = true
        webview.settings.allowFileAccess = true
        webview.settings.domStorageEnabled = true
        // Page scripts reach TabbyAppListener under this global name; the activity reacts only
        // when the page calls postMessage on it.
        webview.addJavascriptInterface(TabbyAppListener(), "tabbyMobileSDK")
        webview.webViewClient = object : WebViewClient() {
            override fun onPageFinished(views: WebView?, url: String?) {
                super.onPageFinished(views, url)
            }
        }
        webview.webChromeClient = object : WebChromeClient() {
            override fun onShowFileChooser(
                webView: WebView?, filePathCallback: ValueCallback<Array<Uri>>?,
                fileChooserParams: FileChooserParams?
            ): Boolean {
                // Returning true below tells the WebView the app handles this request, so the
                // stored callback has to be answered later.
                uploadMessageCallback = filePathCallback
                openImageChooser()
                return true
            }

        }
        // back key navigates the web history; it is left to the activity once there is nothing to go back to
        webview.setOnKeyListener { v, keyCode, event ->
            (event.keyCode == KeyEvent.KEYCODE_BACK && webview.canGoBack())
                .also {
                    // While history exists the listener consumes the back key on both down and up
                    // but navigates only on ACTION_UP, so one press goes back one page.
                    if (it && event.keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                        webview.goBack()
                    }
                }
        }
    }

    private fun openImageChooser() {
        val i = Intent(Intent.ACTION_GET_CONTENT)
        i.addCategory(Intent.CATEGORY_OPENABLE)
        i.type = "image/*"

        // Request code 1 is the one onActivityResult checks before routing the picked images to
        // the page.
        startActivityForResult(Intent.createChooser(i, "Image Chooser"), 1)
    }

    @SuppressLint("JavascriptInterface")
    inner class TabbyAppListener {

        @JavascriptInterface
        fun postMessage(msg: String) {
            // Any other message is ignored.
            when (msg) {
                "authorized" -> {
                    Toast.makeText(this@TabbyPaymentActivity, msg, Toast.LENGTH_LONG).show()
                }
                "rejected" -> {
                    Toast.makeText(this@TabbyPaymentActivity, msg, Toast.LENGTH_LONG).show()
                }
                "close" -> {
                    // Only close ends the activity; authorized and rejected just show the raw
                    // message and leave the page open.
                    finish()
                    Toast.makeText(this@TabbyPaymentActivity, msg, Toast.LENGTH_LONG).show()
                }
            }
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        val callBack = uploadMessageCallback
        if (requestCode == 1 && callBack != null) {
            // A cancelled pick or a missing intent still reaches the callback, as an empty array.
            val results = ArrayList<Uri>()
            if (resultCode == Activity.RESULT_OK && intent != null) {
                val dataString = intent.dataString
                val clip = intent.clipData
                if (clip != null) {
                    results.clear()
                    for (i in 0 until clip.itemCount) {
                        val item = clip.getItemAt(i)
                        results.add(item.uri)
                    }
                }
                // A single data URI replaces any clip items. For example, two clip items plus a
                // dataString yield one URI.
                if (dataString != null) {
                    results.clear()
                    results.add(Uri.parse(dataString))
                }
            }
            callBack.onReceiveValue(results.toTypedArray())
            // Cleared so that a later result with code 1 cannot answer the same callback twice.
            uploadMessageCallback = null
        }
    }

    override fun onBindView(): ActivityTabbyPaymentBinding =
        ActivityTabbyPaymentBinding.inflate(layoutInflater)

    override fun setUpViews() = binding.apply {
        // With no binding, nothing is set up.
        if (this == null)
            return@apply
        ActivityUtils.setUpToolbar(
            this@TabbyPaymentActivity,
            R.id.toolbar,
            R.string.payment_title.asString()
        )

        // A missing extra gives an empty URL rather than null.
        tabbyUrl = intent?.extras?.getString("KEY_TABBY_URL").orEmpty()

        // When offline, the web view is neither configured nor loaded, and only a snackbar is
        // shown.
        if (NetworkUtility.isNetworkAvailable().not()) showMessage(
            parentView = root,
            message = getString(R.string.message_noNetwork),
            "SNACKBAR"
        ) else {
            initWebView()
            webview.loadUrl(tabbyUrl)
        }

    }
}
