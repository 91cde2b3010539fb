/*
 * Connects the waiting screen to the data repository: each call shows loading, runs one repository
 * request, then hides loading and passes the result or error to the view. The view is held only
 * through a weak reference and checked before the call and again in each callback, so a screen
 * that has been destroyed or collected receives nothing. onBind must come before the other
 * methods, since they all read mView.
 */
package com.selrino.home.request.wating;

import androidx.annotation.NonNull;

import com.selrino.data.DataRepository;
import com.selrino.data.DataSource;
import com.selrino.data.models.NorbedorError;
import com.selrino.data.models.NorbedorResponse;
import com.selrino.data.models.request.CancellationRequest;
import com.selrino.data.models.request.Request;
import com.selrino.utility.AdjustEventType;
import com.selrino.utility.LogsUtil;
import com.selrino.utility.ValidationUtil;

import java.lang.ref.WeakReference;

public class WaitingPresenter implements WaitingContract.Presenter {

    private DataRepository mRepository;
    /**
     * Weak so that a pending repository callback does not keep a finished activity in memory.
     */
    private WeakReference<WaitingContract.View> mView;

    public WaitingPresenter(@NonNull DataRepository mRepository) {
        ValidationUtil.checkNotNull(mRepository);
        this.mRepository = mRepository;
    }

    @Override
    public void onDestroy() {
        // Clearing the reference makes every later callback's null check fail, so results that
        // arrive after the screen closes are dropped.
        if (mView.get() != null)
            mView.clear();
    }

    @Override
    public void onBind(@NonNull WaitingContract.View view) {
        ValidationUtil.checkNotNull(view);
        mView = new WeakReference<>(view);
    }

    @Override
    public void getRequestById(String requestId) {
        // If the view is already gone, no request is sent at all.
        if (mView.get() != null) {
            mView.get().showLoading();
            mRepository.getRequestById(requestId, new DataSource.GetRequestByIdCallback() {
                @Override
                public void onGetRequestResponse(Request response) {
                    if (mView.get() != null) {
                        mView.get().hideLoading();
                        mView.get().onGetRequestByID(response);
                    }
                }

                @Override
                public void onFailure(NorbedorError error) {
                    if (mView.get() != null) {
                        mView.get().hideLoading();
                        mView.get().showError(error);
                    }
                }
            });
        }
    }

    @Override
    public void getRequestByIdNew(String requestId) {
        if (mView.get() != null) {
            mView.get().showLoading();
            // Uses the same repository call as getRequestById; only the view callback it reports
            // to differs.
            mRepository.getRequestById(requestId, new DataSource.GetRequestByIdCallback() {
                @Override
                public void onGetRequestResponse(Request response) {
                    if (mView.get() != null) {
                        mView.get().hideLoading();
                        mView.get().onGetRequestByIDNew(response);
                    }
                }

                @Override
                public void onFailure(NorbedorError error) {
                    if (mView.get() != null) {
                        mView.get().hideLoading();
                        mView.get().showError(error);
                    }
                }
            });
        }
    }

    @Override
    public void cancelRequest(String requestId, CancellationRequest cancellationReason) {
        if (mView.get() != null) {
            mView.get().showLoading();
            mRepository.cancelRequest(requestId, cancellationReason, new DataSource.CancelRequestCallback() {
                @Override
                public void onCancelRequestResponse(NorbedorResponse response, Request request) {
                    if (mView.get() != null) {
                        // The cancel event is logged only while the view is still present.
                        LogsUtil.logEvent(AdjustEventType.SERVICE_CANCEL);
                        mView.get().hideLoading();
                        mView.get().onCancelRequest(response);
                    }
                }

                @Override
                public void onFailure(NorbedorError error) {
                    if (mView.get() != null) {
                        mView.get().hideLoading();
                        // Cancellation failures go to the dialog-specific callback, not showError,
                        // so the message stays with the reason picker.
                        mView.get().showCancelRequestError(error);
                    }
                }

            });
        }
    }
}
