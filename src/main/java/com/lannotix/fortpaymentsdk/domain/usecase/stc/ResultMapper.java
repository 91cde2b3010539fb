package com.lannotix.fortpaymentsdk.domain.usecase.stc;

import com.lannotix.fortpaymentsdk.presentation.viewmodel.PayViewModel;
import com.lannotix.fortpaymentsdk.worker.SendLogsWorker;

import io.reactivex.functions.Function;

import kotlin.jvm.functions.Function1;

// Rx mapper that returns the wrapped function's result for each item; every index does the same.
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
        // Every index, 0 to 6 or any other, maps the item through the wrapped function.
        switch (this.index) {
            case 0:
                return this.function.invoke(obj);
            case 1:
                return this.function.invoke(obj);
            case 2:
                return this.function.invoke(obj);
            case 3:
                return this.function.invoke(obj);
            case 4:
                return this.function.invoke(obj);
            case 5:
                return this.function.invoke(obj);
            case 6:
                return this.function.invoke(obj);
            default:
                return this.function.invoke(obj);
        }
    }
}
