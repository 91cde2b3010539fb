/*
 * Answers whether a merchant request already carries a token, and passes transaction results to
 * StcActivity through a flow that the activity can only read.
 */
package com.lannotix.fortpaymentsdk.presentation.stc

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lannotix.fortpaymentsdk.domain.model.FortRequest
import com.lannotix.fortpaymentsdk.domain.model.ResponseState
import com.lannotix.fortpaymentsdk.domain.model.SdkResponse
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

internal class StcViewModel: ViewModel() {

    /**
     * Returns false when the request or its requestMap is null, so such requests start at the OTP
     * screen.
     */
    fun isMerchantRequestContainsTokenName(merchantRequest: FortRequest?): Boolean {
        merchantRequest?.requestMap?.let {
            return it.containsKey("token_name")
        }
        return false
    }

    /**
     * There is no replay, so a result emitted while nothing is collecting is dropped.
     */
    private val _transactionResult = MutableSharedFlow<ResponseState<SdkResponse>>()
    val transactionResult: SharedFlow<ResponseState<SdkResponse>> = _transactionResult.asSharedFlow()

    fun setTransactionResult(it: ResponseState<SdkResponse>) {
        viewModelScope.launch {
            _transactionResult.emit(it)
        }
    }

}
