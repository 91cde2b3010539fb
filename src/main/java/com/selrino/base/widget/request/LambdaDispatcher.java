/*
 * Adapts several two-argument static calls to Kotlin's one-argument Function1 interface. The
 * constructor fixes a target object and an integer kind. Each invoke uses kind to pick one call,
 * passing the stored target as the first argument and the invoke argument as the second. It then
 * returns that call's result.
 */
package com.selrino.base.widget.request;

import com.google.android.gms.tasks.CancellationTokenSource;

import kotlinx.coroutines.internal.ExceptionsConstructorKt;

public final class LambdaDispatcher implements kotlin.jvm.functions.Function1 {

    /**
     * Passed unchanged as the first argument of the chosen call, so its runtime type must match
     * what that branch casts it to.
     */
    public final Object target;
    /**
     * Selects the branch. Values 0 to 6 each map to one call, and any other value uses the default
     * branch.
     */
    public final int kind;

    public LambdaDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(final Object p) {
        // Both target and p are cast for the chosen branch, so a mismatched type fails with
        // ClassCastException only when invoke runs, not at construction.
        switch (kind) {
            case 6:
                return ExceptionsConstructorKt.b((kotlin.jvm.functions.Function1) target, (java.lang.Throwable) p);
            case 5:
                return kotlinx.coroutines.future.FutureKt.a((java.util.concurrent.CompletableFuture<?>) target, (java.lang.Throwable) p);
            case 4:
                return com.zoho.zsiqavlibrary.di.ZSIQAVApplication.a((android.app.Application) target, (org.koin.core.KoinApplication) p);
            case 3:
                return com.zoho.livechat.android.ZohoLiveChat.b((android.content.Context) target, (com.zoho.zsiqcore.av.model.enumTypes.CallAction) p);
            case 2:
                return com.selrino.login.mobileinsertation.MobileInsertionActivity.invokeChangeEnvironment((com.selrino.login.mobileinsertation.MobileInsertionActivity) target, (com.selrino.environment.EnvironmentModel) p);
            case 1:
                return com.selrino.home.request.wating.WaitingActivity.onCancelRequestConfirmed((com.selrino.home.request.wating.WaitingActivity) target, (com.selrino.data.models.request.CancellationRequest) p);
            case 0:
                return com.selrino.base.widget.request.RequestPreviewView.selectFuelOption((com.selrino.base.widget.request.RequestPreviewView) target, (com.selrino.data.models.service.Option) p);
            // Reached for any kind outside 0 to 6, negative values included.
            default:
                return kotlinx.coroutines.tasks.TasksKt.c((CancellationTokenSource) target, (Throwable) p);
        }
    }
}
