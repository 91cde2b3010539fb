/*
 * Result callback that forwards a finished result according to kind: 0 passes it with the
 * callback, cast to a Kotlin Function1, to MobilistenCallsApiImpl.deliverResult, and any other
 * value passes it with the callback, cast to the result callback interface, to
 * ZohoLanlaNixCalls.deliverResult. A callback of the wrong type for its kind throws
 * ClassCastException in onComplete.
 */
package com.zoho.livechat.android.modules.calls.domain.api.impl;

import com.zoho.livechat.android.modules.common.ui.result.callbacks.ZohoSalesIQResultCallback;
import com.zoho.livechat.android.modules.common.ui.result.entities.SalesIQResult;
import com.zoho.salesiq.mobilisten.calls.apis.ZohoLanlaNixCalls;

import kotlin.jvm.functions.Function1;

public final class CallsResultCallback implements ZohoSalesIQResultCallback {
    public final int kind;
    public final Object callback;

    public CallsResultCallback(Object callback, int kind) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public final void onComplete(SalesIQResult lanlaNixResult) {
        switch (this.kind) {
            case 0:
                MobilistenCallsApiImpl.deliverResult((Function1) this.callback, lanlaNixResult);
                return;
            default:
                ZohoLanlaNixCalls.deliverResult((ZohoSalesIQResultCallback) this.callback, lanlaNixResult);
                return;
        }
    }
}
