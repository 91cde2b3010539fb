/*
 * Runs the 3-D Secure web step. WebView URLs are checked, and a URL on the process3DsMobile
 * endpoint has its response_token query value paired with sdkToken and sent through the injected
 * use case on an IO thread. The outcome, or a stream error wrapped as Result.Failure, is posted to
 * result on the main thread. Other URLs post showWebView, and some connection error codes post
 * errorHappened. Subscriptions are held until the ViewModel is cleared.
 */
package com.lannotix.fortpaymentsdk.presentation.threeds

import android.net.Uri
import android.webkit.WebViewClient
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.lannotix.fortpaymentsdk.domain.model.Result
import com.lannotix.fortpaymentsdk.domain.model.ThreeDsRequest
import com.lannotix.fortpaymentsdk.domain.usecase.UseCase
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class ThreeDsViewModel(private val useCase: UseCase<ThreeDsRequest, Observable<Result>>) :
    ViewModel() {
    private val _errorHappened = MutableLiveData<Unit>()
    private val _showWebView = MutableLiveData<Unit>()
    private val _result = MutableLiveData<Result>()
    /**
     * Must be set before a process3DsMobile URL arrives; a null token is sent as an empty string.
     */
    var sdkToken: String? = ""
    private val disposables = CompositeDisposable()
   private fun callCompleteSdkFlow(threeDsRequest: ThreeDsRequest) {
        disposables.add(useCase.execute(threeDsRequest)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                _result.value = it
            }, {
                // Wrapping errors lets observers of result handle success and failure on one
                // LiveData.
                _result.value = Result.Failure(it)
            }))
    }

    override fun onCleared() {
        // Disposing pending calls stops them from posting to LiveData after the ViewModel is gone.
        disposables.clear()
        super.onCleared()
    }
    fun checkResponseIfExist(url: String) {
        if (url.contains("/FortAPI/sdk/process3DsMobile")) {
            val u = Uri.parse(url)
            val responseTokenParam = u.getQueryParameter(RESPONSE_TOKEN)
            // A URL without response_token still triggers the call, with an empty response token.
            callCompleteSdkFlow(ThreeDsRequest(sdkToken ?: "", responseTokenParam ?: ""))
        }
    }

    fun checkUrlNotContainsThreeDs(url: String) {
        if (!url.contains("/FortAPI/sdk/process3DsMobile"))
            _showWebView.value = Unit
    }

    val errorHappened: LiveData<Unit>
        get() = _errorHappened

    val result: LiveData<Result>
        get() = _result

    val showWebView: LiveData<Unit>
        get() = _showWebView

     fun validateErrorCode(errorCode: Int) {
        when (errorCode) {
            // Only these connection-level codes raise errorHappened; every other code is ignored.
            WebViewClient.ERROR_HOST_LOOKUP, WebViewClient.ERROR_CONNECT, WebViewClient.ERROR_IO, WebViewClient.ERROR_TIMEOUT, WebViewClient.ERROR_BAD_URL -> {
                _errorHappened.value = Unit
            }
            else -> {

            }
        }
    }

    companion object {
        private const val RESPONSE_TOKEN = "response_token"
    }
}
