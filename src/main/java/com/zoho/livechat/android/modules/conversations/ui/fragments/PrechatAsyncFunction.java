/*
 * Single-argument function that routes invoke to one of seven actions picked by kind, feeding it
 * the stored receiver and two arguments plus the value given to invoke. Kinds 0 and 1 reach
 * pre-chat form fragment callbacks with a Boolean, 2 to 5 run DAO operations that take a
 * Continuation, and the rest bridge a Deferred into a TaskCompletionSource. Fields are cast only
 * when invoke runs, so a kind paired with arguments of other types fails there with
 * ClassCastException.
 */
package com.zoho.livechat.android.modules.conversations.ui.fragments;

import com.google.android.gms.tasks.CancellationTokenSource;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.zoho.livechat.android.modules.core.domain.entities.Channel;
import com.zoho.livechat.android.modules.knowledgebase.data.datasources.local.dao.ArticlesDao_Impl;
import com.zoho.livechat.android.modules.knowledgebase.domain.entities.ArticleAction;
import com.zoho.livechat.android.modules.messages.data.local.dao.MessagesDao_Impl;
import com.zoho.livechat.android.modules.messages.domain.entities.Message;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.Deferred;
import java.util.concurrent.CancellationException;
import kotlin.Unit;

public final class PrechatAsyncFunction implements Function1 {
    public final int kind;
    public final Object receiver;
    public final Object firstArg;
    public final Object secondArg;

    /**
     * General constructor; kinds 1, 5 and the default cast secondArg to ArrayList, Pair or
     * TaskCompletionSource, so they need this form.
     */
    public PrechatAsyncFunction(int kind, Object receiver, Object firstArg, Object secondArg) {
        this.kind = kind;
        this.receiver = receiver;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
    }

    /**
     * Takes secondArg as a String, matching kinds 0, 2, 3 and 4, which cast it to String; its
     * parameter order puts secondArg before firstArg, unlike the other constructor.
     */
    public PrechatAsyncFunction(Object receiver, String secondArg, Object firstArg, int kind) {
        this.kind = kind;
        this.receiver = receiver;
        this.secondArg = secondArg;
        this.firstArg = firstArg;
    }

    @Override
    public final Object invoke(Object value) {
        int kind = this.kind;
        Object secondArg = this.secondArg;
        Object firstArg = this.firstArg;
        Object receiver = this.receiver;
        switch (kind) {
            case 0:
                return PrechatFormFragment.onDepartmentResult((PrechatFormFragment) receiver, (Channel.Department) firstArg, (String) secondArg, (Boolean) value);
            case 1:
                return PrechatFormFragment.onMessageResult((PrechatFormFragment) receiver, (Message) firstArg, (ArrayList) secondArg, (Boolean) value);
            case 2:
                return ArticlesDao_Impl.executeArticleAction((ArticlesDao_Impl) receiver, (String) secondArg, (ArticleAction) firstArg, (Continuation) value);
            case 3:
                return MessagesDao_Impl.executeWithIdList((MessagesDao_Impl) receiver, (String) secondArg, (List) firstArg, (Continuation) value);
            case 4:
                return MessagesDao_Impl.executeWithIds((MessagesDao_Impl) receiver, (String) secondArg, (String) firstArg, (Continuation) value);
            case 5:
                return MessagesDao_Impl.executeWithPairs((MessagesDao_Impl) receiver, (Pair) firstArg, (Pair) secondArg, (Continuation) value);
            default:
                // Here value is cast to Throwable and firstArg to Deferred; a
                // CancellationException only cancels the token source held in receiver and leaves
                // the task untouched.
                Throwable throwable = (Throwable) value;
                Deferred deferred = (Deferred) firstArg;
                if (throwable instanceof CancellationException) {
                    ((CancellationTokenSource) receiver).cancel();
                    return Unit.INSTANCE;
                }
                // getCompleted throws unless the deferred has finished, so this path assumes
                // invoke runs after completion; a Throwable that is not an Exception is wrapped in
                // RuntimeException because setException accepts only Exception.
                Throwable exception = deferred.getCompletionExceptionOrNull();
                if (exception == null) {
                    ((TaskCompletionSource) secondArg).setResult(deferred.getCompleted());
                } else {
                    ((TaskCompletionSource) secondArg).setException(exception instanceof Exception ? (Exception) exception : new RuntimeException(exception));
                }
                return Unit.INSTANCE;
        }
    }
}
