/*
 * Adapts a Kotlin one-argument function to RxJava's Consumer interface, so Rx code can hand each
 * emitted item to it as a side effect. Both fields are set once in the constructor and read only
 * by accept, so an instance behaves the same for its whole life.
 */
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

// Rx consumer that passes each item to the wrapped function; every index does the same.
public final class ResultConsumer implements Consumer {
    /**
     * This numbering is separate from ResultMapper's; in both classes every index passes the item
     * to the wrapped function.
     */
    public final int index;
    /**
     * The callback that receives each item; whatever it returns is dropped because accept is void.
     */
    public final Function1 function;

    /**
     * Neither argument is checked here; a null function fails with NullPointerException only when
     * accept first runs.
     */
    public ResultConsumer(int index, Function1 function1) {
        this.index = index;
        this.function = function1;
    }

    /**
     * Runs on whichever thread calls it; an exception thrown by the function passes straight out
     * of accept to the Rx caller.
     */
    @Override
    public final void accept(Object obj) {
        // Every index, 0 to 16 or any other, passes the item to the wrapped function rather than
        // throwing.
        switch (this.index) {
            // Each case returns right after the call, so the function runs exactly once per item.
            case 0:
                this.function.invoke(obj);
                return;
            case 1:
                this.function.invoke(obj);
                return;
            case 2:
                this.function.invoke(obj);
                return;
            case 3:
                this.function.invoke(obj);
                return;
            case 4:
                this.function.invoke(obj);
                return;
            case 5:
                this.function.invoke(obj);
                return;
            case 6:
                this.function.invoke(obj);
                return;
            case 7:
                this.function.invoke(obj);
                return;
            case 8:
                this.function.invoke(obj);
                return;
            case 9:
                this.function.invoke(obj);
                return;
            case 10:
                this.function.invoke(obj);
                return;
            case 11:
                this.function.invoke(obj);
                return;
            case 12:
                this.function.invoke(obj);
                return;
            case 13:
                this.function.invoke(obj);
                return;
            case 14:
                this.function.invoke(obj);
                return;
            case 15:
                this.function.invoke(obj);
                return;
            case 16:
                this.function.invoke(obj);
                return;
            default:
                this.function.invoke(obj);
                return;
        }
    }
}
