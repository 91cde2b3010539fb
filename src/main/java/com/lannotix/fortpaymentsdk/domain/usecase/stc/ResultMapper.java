package com.lannotix.fortpaymentsdk.domain.usecase.stc;

import com.lannotix.fortpaymentsdk.presentation.viewmodel.PayViewModel;
import com.lannotix.fortpaymentsdk.worker.SendLogsWorker;

import io.reactivex.functions.Function;

import kotlin.jvm.functions.Function1;

// Rx mapper that forwards to the handler selected by index, passing the wrapped function along.
public final class ResultMapper implements Function {
    /**
     * Fixed at construction, so one instance always routes to the same handler.
     */
    public final int index;
    public final Function1 function;

    public ResultMapper(int index, Function1 function1) {
        this.index = index;
        this.function = function1;
    }

    @Override
    public final Object apply(Object obj) {
        // Indexes 0 to 6 each select one named handler. Any other value, including negatives or
        // anything above 6, falls through to SendLogsWorker.
        switch (this.index) {
            case 0:
                return GenerateOtpUseCase.mapResponse(obj, this.function);
            case 1:
                return GetCustomerAccountUseCase.mapResponse(obj, this.function);
            case 2:
                return GetCustomerAccountUseCase.mapAccount(obj, this.function);
            case 3:
                return StcPurchaseUseCase.mapResponse(obj, this.function);
            case 4:
                return StcPurchaseUseCase.mapPurchase(obj, this.function);
            case 5:
                return PayViewModel.mapResponse(obj, this.function);
            case 6:
                return PayViewModel.mapResult(obj, this.function);
            default:
                return SendLogsWorker.mapResponse(obj, this.function);
        }
    }
}
