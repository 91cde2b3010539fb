package com.selrino.home.request.wating;

import com.zoho.livechat.android.ZohoLiveChat;
import com.zoho.livechat.android.listeners.OpenArticleListener;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CompletableDeferred;
import kotlinx.coroutines.flow.internal.SafeCollector;
import kotlinx.coroutines.flow.internal.SafeCollector_commonKt;
import kotlinx.coroutines.future.FutureKt;

// Two-argument function that forwards to one of several targets, chosen by kind
public final class DispatchFunction2 implements Function2 {
    /**
     * Selects the branch in invoke; any value other than 0, 1 or 2 falls to the default case.
     */
    public final int kind;
    public final Object target;

    public DispatchFunction2(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        return switch (this.kind) {
            // Kind 0: p0 is the raw message and p1 is the channel name, forwarded to
            // WaitingActivity.
            case 0 ->
                    WaitingActivity.onAblyMessageReceived((WaitingActivity) this.target, (String) p0, (String) p1);
            case 1 ->
                    ZohoLiveChat.FAQ.b((OpenArticleListener) this.target, (Integer) p0, (String) p1);
            case 2 ->
                    SafeCollector_commonKt.a((SafeCollector) this.target, (Integer) p0, (CoroutineContext.Element) p1);
            default ->
                    FutureKt.c((CompletableDeferred) this.target, p0, (Throwable) p1);
        };
    }
}
