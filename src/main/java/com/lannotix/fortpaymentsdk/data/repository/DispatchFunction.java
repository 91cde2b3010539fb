/*
 * Adapts a Kotlin one-argument function to RxJava's Function interface so it can be handed to
 * operators such as map. The function and an int selector are fixed in the constructor, and apply
 * passes each incoming item to the function and returns its result as is.
 */
package com.lannotix.fortpaymentsdk.data.repository;

import com.lannotix.fortpaymentsdk.data.repository.datasource.FortDataSourceImpl;
import com.lannotix.fortpaymentsdk.domain.usecase.CompleteThreeDsUseCase;
import com.lannotix.fortpaymentsdk.domain.usecase.PayUseCase;
import com.lannotix.fortpaymentsdk.domain.usecase.ValidateCardNumberUseCase;
import com.lannotix.fortpaymentsdk.domain.usecase.ValidateDataUseCase;
import com.lannotix.fortpaymentsdk.domain.usecase.stc.GenerateOtpUseCase;

import io.reactivex.functions.Function;

import kotlin.jvm.functions.Function1;

/**
 * An RxJava Function that maps each input through the held function, whatever the selector.
 */
public final class DispatchFunction implements Function {

    /**
     * Raw Function1, so the compiler checks neither the type of the item passed in nor the type
     * returned; a mismatch shows up only when invoke runs.
     */
    public final Function1 function;
    /**
     * Any int is accepted; values outside 0 to 28 take the default branch, which makes the same
     * call.
     */
    public final int selector;

    /**
     * Neither argument is checked here; a null function is only noticed when apply first calls
     * invoke and throws NullPointerException.
     */
    public DispatchFunction(int selector, Function1 function) {
        this.function = function;
        this.selector = selector;
    }

    /**
     * Called by the RxJava operator for each item, on the thread that delivers it; an unchecked
     * exception from invoke leaves apply, and the operator reports it downstream as an error.
     */
    @Override
    public final Object apply(Object p0) {
        // Every selector, 0 to 28 or any other, maps the input through the held function.
        switch (selector) {
            case 0:
                return function.invoke(p0);
            case 1:
                return function.invoke(p0);
            case 2:
                return function.invoke(p0);
            case 3:
                return function.invoke(p0);
            case 4:
                return function.invoke(p0);
            case 5:
                return function.invoke(p0);
            case 6:
                return function.invoke(p0);
            case 7:
                return function.invoke(p0);
            case 8:
                return function.invoke(p0);
            case 9:
                return function.invoke(p0);
            case 10:
                return function.invoke(p0);
            case 11:
                return function.invoke(p0);
            case 12:
                return function.invoke(p0);
            case 13:
                return function.invoke(p0);
            case 14:
                return function.invoke(p0);
            case 15:
                return function.invoke(p0);
            case 16:
                return function.invoke(p0);
            case 17:
                return function.invoke(p0);
            case 18:
                return function.invoke(p0);
            case 19:
                return function.invoke(p0);
            case 20:
                return function.invoke(p0);
            case 21:
                return function.invoke(p0);
            case 22:
                return function.invoke(p0);
            case 23:
                return function.invoke(p0);
            case 24:
                return function.invoke(p0);
            case 25:
                return function.invoke(p0);
            case 26:
                return function.invoke(p0);
            case 27:
                return function.invoke(p0);
            case 28:
                return function.invoke(p0);
            default:
                return function.invoke(p0);
        }
    }
}
