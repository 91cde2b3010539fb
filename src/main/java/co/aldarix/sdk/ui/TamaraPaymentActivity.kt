/*
 * Runs the checkout screen. The view model fetches the checkout page through the repository, and
 * the activity renders its HTML in a WebView. Page addresses are matched against the merchant's
 * success, failure and cancel addresses. A match, a back press or a load error ends the screen
 * through finishWith, which packs a PaymentResult under TamaraPaymentHelper's extra key for the
 * caller.
 */
package co.aldarix.sdk.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import androidx.activity.addCallback
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import co.aldarix.sdk.PaymentResult
import co.aldarix.sdk.R
import co.aldarix.sdk.TamaraPaymentHelper

/**
 * Shows the checkout page and ends when it goes to one of the merchant's addresses: success,
 * failure or cancel. Back cancels.
 */
class TamaraPaymentActivity : AppCompatActivity() {

    private val viewModel: TamaraPaymentViewModel by viewModels()

    /**
     * Read from the intent on each access; a missing extra becomes empty, which statusFor never
     * matches.
     */
    private val successUrl get() = intent.getStringExtra(KEY_SUCCESS_URL) ?: ""
    private val failureUrl get() = intent.getStringExtra(KEY_FAILURE_URL) ?: ""
    private val cancelUrl get() = intent.getStringExtra(KEY_CANCEL_URL) ?: ""

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.tamara_activity_payment)
        val webView = findViewById<WebView>(R.id.tamara_web_view)
        val progress = findViewById<ProgressBar>(R.id.tamara_progress)

        webView.settings.javaScriptEnabled = true
        webView.webViewClient = object : WebViewClient() {
            // Returning true for a merchant address stops the WebView from loading it; other pages
            // load normally.
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean =
                finishIfMerchantUrl(request.url.toString())

            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                finishIfMerchantUrl(url)
            }
        }
        // Back always reports a cancel and never steps back through the WebView's history.
        onBackPressedDispatcher.addCallback(this) { finishWith(PaymentResult.STATUS_CANCEL) }

        viewModel.checkoutPage.observe(this) { page ->
            // A checkout the server already ended redirects straight to a merchant address.
            if (finishIfMerchantUrl(page.url)) return@observe
            progress.visibility = View.GONE
            // Using page.url as the base makes relative links resolve against the address the
            // server ended at, after redirects.
            webView.loadDataWithBaseURL(page.url, page.html, "text/html", "UTF-8", null)
        }
        viewModel.error.observe(this) { finishWith(PaymentResult.STATUS_FAILURE, it) }
        // Only on first creation; after recreation the view model already holds the page or is
        // still fetching it.
        if (savedInstanceState == null) viewModel.loadCheckout(intent.getStringExtra(KEY_CHECKOUT_URL) ?: "")
    }

    private fun finishIfMerchantUrl(url: String): Boolean {
        val status = viewModel.statusFor(url, successUrl, failureUrl, cancelUrl) ?: return false
        finishWith(status, Exception("Checkout ended at $url"))
        return true
    }

    private fun finishWith(status: Int, error: Throwable? = null) {
        // Keeps the first result: an address seen by both WebView callbacks, or a back press
        // during finishing, would otherwise set a second result.
        if (isFinishing) return
        val data = when (status) {
            PaymentResult.STATUS_SUCCESS -> PaymentResult.successIntent(TamaraPaymentHelper.EXTRA_RESULT)
            PaymentResult.STATUS_CANCEL -> PaymentResult.cancelIntent(TamaraPaymentHelper.EXTRA_RESULT)
            else -> PaymentResult.failIntent(TamaraPaymentHelper.EXTRA_RESULT, error ?: Exception("Checkout failed"))
        }
        // Failure and cancel both give RESULT_CANCELED, so callers tell them apart only through
        // the PaymentResult.
        setResult(if (status == PaymentResult.STATUS_SUCCESS) RESULT_OK else RESULT_CANCELED, data)
        finish()
    }

    companion object {
        private const val KEY_CHECKOUT_URL = "checkout_url"
        private const val KEY_SUCCESS_URL = "success_url"
        private const val KEY_FAILURE_URL = "failure_url"
        private const val KEY_CANCEL_URL = "cancel_url"

        fun getIntent(context: Context, checkoutUrl: String, successUrl: String, failureUrl: String, cancelUrl: String) =
            Intent(context, TamaraPaymentActivity::class.java)
                .putExtra(KEY_CHECKOUT_URL, checkoutUrl)
                .putExtra(KEY_SUCCESS_URL, successUrl)
                .putExtra(KEY_FAILURE_URL, failureUrl)
                .putExtra(KEY_CANCEL_URL, cancelUrl)
    }
}
