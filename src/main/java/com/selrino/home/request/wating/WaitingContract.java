/*
 * Defines the calls between the waiting screen and its presenter: the presenter fetches or cancels
 * a request and reports back through the view's result and error callbacks.
 */
package com.selrino.home.request.wating;

import com.selrino.base.BasePresenter;
import com.selrino.base.BaseView;
import com.selrino.data.models.NorbedorError;
import com.selrino.data.models.NorbedorResponse;
import com.selrino.data.models.request.CancellationRequest;
import com.selrino.data.models.request.Request;

public interface WaitingContract {

    interface View extends BaseView {
        /**
         * Both callbacks carry the same fetched request: the activity uses this one to start the
         * countdown and the New one to route by status.
         */
        void onGetRequestByID(Request response);

        void onGetRequestByIDNew(Request response);

        void showError(NorbedorError error);

        void showCancelRequestError(NorbedorError error);

        /**
         * Called only after the repository reports a successful cancellation.
         */
        void onCancelRequest(NorbedorResponse norbedorResponse);
    }

    interface Presenter extends BasePresenter<View> {

        void getRequestById(String requestId);

        void getRequestByIdNew(String requestId);

        void cancelRequest(String requestId, CancellationRequest cancellationReason);

    }
}
