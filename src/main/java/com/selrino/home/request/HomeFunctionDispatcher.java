package com.selrino.home.request;

import android.animation.Animator;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.unit.IntSize;

import com.selrino.data.models.request.CreateRequest;
import com.zoho.livechat.android.modules.messages.data.local.dao.MessagesDao_Impl;
import com.zoho.zsiqavlibrary.av.domain.useCase.RingingValueUseCase;
import com.zoho.zsiqavlibrary.ui.main.CallViewModel;
import com.zoho.zsiqavlibrary.ui.main.MainScreenKt;
import com.zoho.zsiqavlibrary.ui.main.callActions.IncomingActionsKt;
import com.zoho.zsiqavlibrary.ui.main.callActions.MissedCallActionsKt;
import com.zoho.zsiqavlibrary.ui.main.state.MissedCallState;

import java.util.List;
import java.util.concurrent.CompletableFuture;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.android.HandlerContext;
import kotlinx.coroutines.future.FutureKt;

/**
 * One Function1 shared by unrelated callbacks, with action choosing which target runs. receiver
 * and argument are fixed at construction, and obj is the value passed at call time.
 */
public final class HomeFunctionDispatcher implements Function1 {
    public final int action;
    public final Object receiver;
    public final Object argument;

    public HomeFunctionDispatcher(int action, Object receiver, Object argument) {
        this.action = action;
        this.receiver = receiver;
        this.argument = argument;
    }

    /**
     * All three values are cast to the types the chosen action expects. A mismatch throws
     * ClassCastException only when invoke runs, not at construction.
     */
    @Override
    public final Object invoke(Object obj) {
        Object result;
        switch (this.action) {
            case 0:
                // The only case tied to this screen. obj is the Unit passed by the caller.
                result = HomeFragment.createConfirmedRequest((HomeFragment) this.receiver, (CreateRequest) this.argument, (Unit) obj);
                break;
            case 1:
                // Cases 1–7 forward to static members in other modules with the same receiver,
                // argument and call-time layout.
                result = MessagesDao_Impl.f((MessagesDao_Impl) this.receiver, (List) this.argument, (Continuation) obj);
                break;
            case 2:
                Object animationResult = RingingValueUseCase.b((RingingValueUseCase) this.receiver, (Function2) this.argument, (Animator) obj);
                result = animationResult;
                break;
            case 3:
                result = MainScreenKt.e((CallViewModel) this.receiver, (Function0) this.argument, (String) obj);
                break;
            case 4:
                result = IncomingActionsKt.h((MutableState) this.receiver, (MutableState) this.argument, (IntSize) obj);
                break;
            case 5:
                result = MissedCallActionsKt.a((Function1) this.receiver, (MissedCallState) this.argument, (Boolean) obj);
                break;
            case 6:
                result = HandlerContext.b((HandlerContext) this.receiver, (Runnable) this.argument, (Throwable) obj);
                break;
            // Every action above 6 and every negative action falls through to this call.
            default:
                result = FutureKt.b((CompletableFuture) this.receiver, (Deferred) this.argument, (Throwable) obj);
                break;
        }
        return result;
    }
}
