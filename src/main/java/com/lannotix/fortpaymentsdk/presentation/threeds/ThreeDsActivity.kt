/*
 * Loads the 3-D Secure URL from its intent into a hidden WebView and forwards page-start URLs,
 * page-finish URLs and main-frame error codes to ThreeDsViewModel. The view model answers through
 * three LiveData: showWebView reveals the page, errorHappened ends with a failure built from an
 * IOException, and result ends the activity with the returned response or a converted error.
 */
package com.lannotix.fortpaymentsdk.presentation.threeds

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.viewModels
import com.lannotix.fortpaymentsdk.databinding.WebviewBinding
import com.lannotix.fortpaymentsdk.domain.model.Result
import com.lannotix.fortpaymentsdk.domain.usecase.CompleteThreeDsUseCase
import com.lannotix.fortpaymentsdk.handlers.CreatorHandler
import com.lannotix.fortpaymentsdk.presentation.base.FortActivity
import com.lannotix.fortpaymentsdk.utils.InjectionUtils
import com.lannotix.fortpaymentsdk.utils.visible
import java.io.IOException

/**
 * Shows the bank's 3-D Secure page; when it returns to the payment server's process3DsMobile
 * URL, completes the payment and ends with the final response.
 */
class ThreeDsActivity : FortActivity() {

    private val viewModel: ThreeDsViewModel by viewModels {
        ThreeDsViewModelFactory(CompleteThreeDsUseCase(InjectionUtils.provideFortRepository(environment)))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = WebviewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Set before the first page loads; null when there is no request or no sdk_token entry.
        viewModel.sdkToken = merchantRequest?.requestMap?.get("sdk_token")?.toString()

        // Kept hidden until the view model signals showWebView.
        binding.webView.visibility = View.INVISIBLE
        binding.webView.settings.javaScriptEnabled = true
        binding.webView.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                viewModel.checkResponseIfExist(url)
            }

            override fun onPageFinished(view: WebView, url: String) {
                viewModel.checkUrlNotContainsThreeDs(url)
            }

            override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
                // Failures of images or scripts inside the page are ignored; only the main
                // document counts.
                if (request.isForMainFrame) viewModel.validateErrorCode(error.errorCode)
            }
        }

        viewModel.showWebView.observe(this) { binding.webView.visible() }
        viewModel.errorHappened.observe(this) {
            failedMessage(
                CreatorHandler.convertThrowableToSdkResponse(this, IOException("3-D Secure page not loaded"), merchantRequest)
            )
        }
        viewModel.result.observe(this) { result ->
            when (result) {
                is Result.Success -> finishWithResponse(result.response)
                is Result.Failure -> finishWithResponse(
                    CreatorHandler.convertThrowableToSdkResponse(this, result.throwable, merchantRequest)
                )
                // Hides the page while the view model reports Loading.
                Result.Loading -> binding.webView.visibility = View.INVISIBLE
            }
        }
        // Loaded only on first creation; with no URL extra nothing loads.
        if (savedInstanceState == null) intent.getStringExtra(EXTRA_URL)?.let { binding.webView.loadUrl(it) }
    }

    companion object {
        /**
         * Key under which CcPaymentActivity passes the URL.
         */
        const val EXTRA_URL = "threeDsUrl"
    }
}
