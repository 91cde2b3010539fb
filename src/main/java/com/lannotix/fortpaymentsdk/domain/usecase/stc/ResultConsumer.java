package com.lannotix.fortpaymentsdk.domain.usecase.stc;

import com.lannotix.fortpaymentsdk.presentation.init.ValidateViewModel;
import com.lannotix.fortpaymentsdk.presentation.stc.generate_otp.StcGenerateOtpViewModel;
import com.lannotix.fortpaymentsdk.presentation.stc.pay.StcPayViewModel;
import com.lannotix.fortpaymentsdk.presentation.stc.stc_token.RepeatStcViewModel;
import com.lannotix.fortpaymentsdk.presentation.threeds.ThreeDsViewModel;
import com.lannotix.fortpaymentsdk.presentation.viewmodel.PayViewModel;
import com.lannotix.fortpaymentsdk.views.FortCardNumberView;
import com.lannotix.fortpaymentsdk.worker.SendLogsWorker;

import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function1;

// Rx consumer that forwards to the handler selected by index, passing the wrapped function along.
public final class ResultConsumer implements Consumer {
    /**
     * This numbering is separate from ResultMapper's, so the same index selects a different
     * handler in each class.
     */
    public final int index;
    public final Function1 function;

    public ResultConsumer(int index, Function1 function1) {
        this.index = index;
        this.function = function1;
    }

    @Override
    public final void accept(Object obj) {
        // Indexes 0 to 16 each select one handler. Every other value, negative or above 16,
        // reaches SendLogsWorker.onResponse rather than throwing.
        switch (this.index) {
            case 0:
                GenerateOtpUseCase.onResponse(obj, this.function);
                // Each case returns straight after its call, so exactly one handler runs per
                // emitted item.
                return;
            case 1:
                GetCustomerAccountUseCase.onResponse(obj, this.function);
                return;
            case 2:
                ValidateViewModel.onResponse(obj, this.function);
                return;
            case 3:
                ValidateViewModel.onResult(obj, this.function);
                return;
            case 4:
                ValidateViewModel.onEvent(obj, this.function);
                return;
            case 5:
                ValidateViewModel.onValue(obj, this.function);
                return;
            case 6:
                StcGenerateOtpViewModel.onResponse(obj, this.function);
                return;
            case 7:
                StcPayViewModel.onResponse(obj, this.function);
                return;
            case 8:
                RepeatStcViewModel.onResponse(obj, this.function);
                return;
            case 9:
                RepeatStcViewModel.onResult(obj, this.function);
                return;
            case 10:
                ThreeDsViewModel.onResponse(obj, this.function);
                return;
            case 11:
                ThreeDsViewModel.onResult(obj, this.function);
                return;
            case 12:
                PayViewModel.onResponse(obj, this.function);
                return;
            case 13:
                PayViewModel.onResult(obj, this.function);
                return;
            case 14:
                PayViewModel.onEvent(obj, this.function);
                return;
            case 15:
                PayViewModel.onValue(obj, this.function);
                return;
            case 16:
                FortCardNumberView.onValue(obj, this.function);
                return;
            default:
                SendLogsWorker.onResponse(obj, this.function);
                return;
        }
    }
}
