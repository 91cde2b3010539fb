/*
 * Shows a bank OTP page in a WebView and returns a tap_id to the caller once the page reaches a
 * stored redirection URL. The page URL comes from the launching intent. Both the
 * request-interception and URL-override callbacks look for the redirection prefix, and
 * markCompleted lets only the first match reach handleResult. handleResult reads tap_id from the
 * query string, sets RESULT_OK with it and finishes. A missing or blank value leaves the activity
 * open.
 */
package com.selrino.otp

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.UrlQuerySanitizer
import android.webkit.CookieManager
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import com.selrino.R
import com.selrino.base.baseactivity.BaseVBActivity
import com.selrino.databinding.ActivityOtpWebViewBinding
import com.selrino.utility.ActivityUtils
import com.selrino.utility.PreferenceUtility
import com.selrino.utility.extensions.asString

class OtpWebViewActivity : BaseVBActivity<ActivityOtpWebViewBinding>() {

    private var bankUrl : String? = null
    /**
     * Read without the lock as a quick early exit; markCompleted holds the actual check-and-set.
     */
    var isCompleted = false

    /**
     * The callbacks run on different threads, so the check and the set happen under one lock. Only
     * one caller gets true. Once set, the flag is never reset, so later redirects are ignored even
     * if handleResult found no tap_id.
     */
    private fun markCompleted(): Boolean = synchronized(this) {
        if (isCompleted) false else { isCompleted = true; true }
    }

    override fun onBindView() = ActivityOtpWebViewBinding.inflate(layoutInflater)

    @SuppressLint("SetJavaScriptEnabled")
    override fun setUpViews() = binding?.apply {
        ActivityUtils.setUpToolbar(this@OtpWebViewActivity, R.id.toolbar, R.string.otp.asString())

        // This is null when the extra is absent, and the loadUrl call below then loads an empty
        // string.
        bankUrl = intent.getStringExtra("KEY_BANK_URL")

        webView.settings.javaScriptEnabled = true

        // Enables first-party cookies and third-party cookies for this WebView.
        CookieManager.getInstance().apply {
            acceptCookie()
            setAcceptCookie(true)
            setAcceptThirdPartyCookies(webView,true)
            acceptThirdPartyCookies(webView)
        }

        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
            }

            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                super.onReceivedError(view, request, error)
            }

            // Requests may arrive off the main thread, so the result is handled on the UI thread
            override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse? {
                request?.url?.toString()?.let { url ->
                    if (isCompleted) return@let
                    // This is a prefix match, so the redirection URL followed by a query such as
                    // "?tap_id=abc" counts as a hit.
                    if (url.startsWith(PreferenceUtility.getOtpRedirectionUrl(this@OtpWebViewActivity)) && markCompleted()) {
                        runOnUiThread {
                            handleResult(url)
                        }
                    }
                }
                // Always returns the default, so the request still loads normally; this override
                // only observes URLs.
                return super.shouldInterceptRequest(view, request)
            }

            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                url?.let {
                    if (isCompleted) return@let
                    if (it.startsWith(PreferenceUtility.getOtpRedirectionUrl(this@OtpWebViewActivity)) && markCompleted()) {
                        handleResult(it)
                    }
                }
                // Returning false lets the WebView load every URL itself, including the redirect.
                return false
            }

        }

        webView.loadUrl(bankUrl ?: "")
    }

    internal fun handleResult(resultUrl: String) {
        try {
            // For a result URL ending in "?tap_id=abc&x=1" this yields "abc". An absent or blank
            // value returns without setting a result.
            val tapId = UrlQuerySanitizer(resultUrl).getValue("tap_id")?.takeIf { it.isNotBlank() } ?: return
            // The caller reads the id from the extra named "tapId".
            val intent = Intent().putExtra("tapId", tapId)
            setResult(Activity.RESULT_OK, intent)
            // Any exception is swallowed, and the activity stays open with no result set.
            finish()
        } catch (_: Exception) { }
    }

}
