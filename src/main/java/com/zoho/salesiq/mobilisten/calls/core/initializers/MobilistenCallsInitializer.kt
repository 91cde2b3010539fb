/*
 * Builds the calls contract implementation by reflection and hands it to the caller's result
 * callback. Any exception from the constructor lookup or call goes to onFailure.
 */
package com.zoho.salesiq.mobilisten.calls.core.initializers

import com.zoho.salesiq.mobilisten.calls.core.contracts.MobilistenContract
import com.zoho.salesiq.mobilisten.calls.core.initializers.interfaces.MobilistenInitializerResult
import com.zoho.salesiq.mobilisten.calls.impl.MobilistenCallsContractImpl

internal object MobilistenCallsInitializer {

  fun initialize(contractImplResult: MobilistenInitializerResult<MobilistenContract>) {

    runCatching {
      with(MobilistenCallsContractImpl::class.java) {
        // When this check fails, neither callback runs, so the caller gets no result.
        if (MobilistenContract::class.java.isAssignableFrom(MobilistenCallsContractImpl::class.java)) {
          val contractImpl: MobilistenContract = this.getConstructor().newInstance() as MobilistenContract
          contractImplResult.onSuccess(contractImpl)
        }
      }
    }.onFailure { contractImplResult.onFailure(it) }
  }
}
