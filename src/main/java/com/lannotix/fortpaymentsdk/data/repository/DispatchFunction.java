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
 * Routes one RxJava Function to one of many static mapping methods. The selector picks the method.
 * Each call passes the input and the held function through unchanged.
 */
public final class DispatchFunction implements Function {

    public final Function1 function;
    public final int selector;

    /**
     * Both values are fixed for the life of the object, so a single instance always goes to the
     * same mapper.
     */
    public DispatchFunction(int selector, Function1 function) {
        this.function = function;
        this.selector = selector;
    }

    @Override
    public final Object apply(Object p0) {
        // The case numbers do not follow the order of the target names. Renumbering a case changes
        // which mapper runs for every caller that was built with that number.
        switch (selector) {
            case 0:
                return FortRepositoryImpl.mapResponse(p0, function);
            case 1:
                return FortDataSourceImpl.mapTenthResult(p0, function);
            case 2:
                return FortDataSourceImpl.mapFifthResult(p0, function);
            case 3:
                return FortDataSourceImpl.mapFirstResult(p0, function);
            case 4:
                return FortDataSourceImpl.mapTwelfthResult(p0, function);
            case 5:
                return FortDataSourceImpl.mapFifteenthResult(p0, function);
            case 6:
                return FortDataSourceImpl.mapSixteenthResult(p0, function);
            case 7:
                return FortDataSourceImpl.mapFourthResult(p0, function);
            case 8:
                return FortDataSourceImpl.mapThirteenthResult(p0, function);
            case 9:
                return FortDataSourceImpl.mapFourteenthResult(p0, function);
            case 10:
                return FortDataSourceImpl.mapEighthResult(p0, function);
            case 11:
                return FortDataSourceImpl.mapNineteenthResult(p0, function);
            case 12:
                return FortDataSourceImpl.mapSixthResult(p0, function);
            case 13:
                return FortDataSourceImpl.mapSeventhResult(p0, function);
            case 14:
                return FortDataSourceImpl.mapEleventhResult(p0, function);
            case 15:
                return FortDataSourceImpl.mapSecondResult(p0, function);
            case 16:
                return FortDataSourceImpl.mapThirdResult(p0, function);
            case 17:
                return FortDataSourceImpl.mapEighteenthResult(p0, function);
            case 18:
                return FortDataSourceImpl.mapTwentiethResult(p0, function);
            case 19:
                return FortDataSourceImpl.mapNinthResult(p0, function);
            case 20:
                return FortDataSourceImpl.mapSeventeenthResult(p0, function);
            case 21:
                return CompleteThreeDsUseCase.mapResponse(p0, function);
            case 22:
                return CompleteThreeDsUseCase.mapError(p0, function);
            case 23:
                return PayUseCase.mapResponse(p0, function);
            case 24:
                return PayUseCase.mapError(p0, function);
            case 25:
                return ValidateCardNumberUseCase.mapResponse(p0, function);
            case 26:
                return ValidateCardNumberUseCase.mapError(p0, function);
            case 27:
                return ValidateDataUseCase.mapErrorToResult(p0, function);
            case 28:
                return ValidateDataUseCase.mapToResult(p0, function);
            // Any selector outside 0..28, including a negative one, lands here rather than
            // failing.
            default:
                return GenerateOtpUseCase.mapError(p0, function);
        }
    }
}
